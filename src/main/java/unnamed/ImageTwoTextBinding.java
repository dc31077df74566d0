/*
 * Holds an ImageView and two CustomFontTextView views in final fields and offers two inflate
 * factories; the three-argument form supplies DataBindingUtil's default component and calls the
 * four-argument form, which does the inflation and the cast.
 */
package unnamed;

import android.view.View;

/**
 * Binding for the item_shake_big_package layout: one image and two CustomFontTextView fields.
 */
public abstract class ImageTwoTextBinding extends ViewDataBinding {

    /**
     * Both text parameters share one type, so swapping title and wishButton in a subclass call
     * still compiles; the argument order alone decides which view each field gets, and nothing
     * checks it at runtime.
     */
    protected ImageTwoTextBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.ImageView image
        , th.co.lorlelin.app.view.CustomFontTextView title
        , th.co.lorlelin.app.view.CustomFontTextView wishButton
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.image = image;
        this.title = title;
        this.wishButton = wishButton;
    }
    public final android.widget.ImageView image;
    public final th.co.lorlelin.app.view.CustomFontTextView title;
    public final th.co.lorlelin.app.view.CustomFontTextView wishButton;
    public static ImageTwoTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ImageTwoTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast below holds only while this resource is the item_shake_big_package layout.
        final int resource = R.layout.item_shake_big_package;
        return (ImageTwoTextBinding)DataBindingUtil.inflate(inflater,resource, root, attachToRoot, bindingComponent);
    }

}
