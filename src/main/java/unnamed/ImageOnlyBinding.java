/*
 * Exposes one ImageView and two static factories: the short inflate fills in the default
 * DataBindingComponent and delegates, and the long one inflates item_billboard through
 * DataBindingUtil and casts the result.
 */
package unnamed;

import android.view.View;

/**
 * Binding for the item_billboard layout that exposes a single image view.
 */
public abstract class ImageOnlyBinding extends ViewDataBinding {

    protected ImageOnlyBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.ImageView image
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.image = image;
    }
    public final android.widget.ImageView image;
    public static ImageOnlyBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ImageOnlyBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast on the next line holds only while this resource id names a layout whose binding
        // type is ImageOnlyBinding.
        final int resource = R.layout.item_billboard;
        return (ImageOnlyBinding)DataBindingUtil.inflate(inflater,resource, root, attachToRoot, bindingComponent);
    }

}
