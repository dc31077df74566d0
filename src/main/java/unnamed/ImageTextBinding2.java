/*
 * Exposes an ImageView and a TextView as final fields and offers two inflate factories; the
 * three-argument one supplies DataBindingUtil's default component and forwards to the
 * four-argument one, which inflates item_best_item_filter.
 */
package unnamed;

import android.view.View;

/**
 * Binding for the item_best_item_filter layout, holding an image and a caption. Both inflate overloads return
 * this abstract type.
 */
public abstract class ImageTextBinding2 extends ViewDataBinding {

    protected ImageTextBinding2(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.ImageView image
        , android.widget.TextView caption
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.image = image;
        this.caption = caption;
    }
    public final android.widget.ImageView image;
    public final android.widget.TextView caption;
    public static ImageTextBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ImageTextBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast on the next line holds only while DataBindingUtil builds an ImageTextBinding2
        // subclass for this layout; any other binding type throws ClassCastException.
        final int resource = R.layout.item_best_item_filter;
        return (ImageTextBinding2)DataBindingUtil.inflate(inflater,resource, root, attachToRoot, bindingComponent);
    }

}
