/*
 * Exposes an ImageView and a LinearLayout as public final fields, both set once through the
 * protected constructor that subclasses call after locating the views; ViewDataBinding holds the
 * rest.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class ImageLinearBinding extends ViewDataBinding {

    public final ImageView image;
    public final LinearLayout container;

    protected ImageLinearBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount,
                                 ImageView image, LinearLayout container) {
        super(bindingComponent, root_, localFieldCount);
        this.image = image;
        this.container = container;
    }

}
