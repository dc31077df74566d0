/*
 * Exposes a single ImageView through a final field that the subclass constructor fills once; the
 * dirty state lives in ViewDataBinding.
 */
package unnamed;

import android.view.View;

public abstract class ImageLinearCardBinding extends ViewDataBinding {

    protected ImageLinearCardBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.ImageView image
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.image = image;
    }
    public final android.widget.ImageView image;

}
