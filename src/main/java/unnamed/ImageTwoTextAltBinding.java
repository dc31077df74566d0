/*
 * Exposes one ImageView and two CustomFontTextView views as final fields set once by the protected
 * constructor, with two inflate factories. The short one fills in DataBindingUtil's default
 * component and forwards to the long one, which inflates item_shake_package and casts the result
 * to this type.
 */
package unnamed;

import android.view.View;

public abstract class ImageTwoTextAltBinding extends ViewDataBinding {

    protected ImageTwoTextAltBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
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
    public static ImageTwoTextAltBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ImageTwoTextAltBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast on the next line throws ClassCastException if DataBindingUtil produces a
        // binding of another type for this layout.
        final int resource = R.layout.item_shake_package;
        return (ImageTwoTextAltBinding)DataBindingUtil.inflate(inflater,resource, root, attachToRoot, bindingComponent);
    }

}
