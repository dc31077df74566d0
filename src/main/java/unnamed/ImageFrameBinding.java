package unnamed;

import android.view.View;

/**
 * Binding for the item_exclusive layout, whose root is the image itself.
 */
public abstract class ImageFrameBinding extends ViewDataBinding {

    protected ImageFrameBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.ImageView image
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.image = image;
    }
    public final android.widget.ImageView image;
    public static ImageFrameBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ImageFrameBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast holds only while this resource is the item_exclusive layout.
        final int resource = R.layout.item_exclusive;
        return (ImageFrameBinding)DataBindingUtil.inflate(inflater,resource, root, attachToRoot, bindingComponent);
    }

}
