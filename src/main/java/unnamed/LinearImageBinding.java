/*
 * Exposes a LinearLayout and an ImageView as public final fields, both assigned once by the
 * protected constructor that subclasses call with the views they found.
 */
package unnamed;

import android.view.View;

public abstract class LinearImageBinding extends ViewDataBinding {

    protected LinearImageBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.LinearLayout container
        , android.widget.ImageView image
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.container = container;
        this.image = image;
    }
    public final android.widget.LinearLayout container;
    public final android.widget.ImageView image;

}
