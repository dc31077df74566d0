/*
 * Exposes the layout's single ImageView as a final field, assigned once in the protected
 * constructor after the base class is set up.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

public abstract class ImageBaseBinding extends ViewDataBinding {

    public final ImageView imageView;

    protected ImageBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

}
