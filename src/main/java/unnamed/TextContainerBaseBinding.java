/*
 * Exposes a title TextView and a LinearLayout container as final fields, assigned once in the
 * protected constructor after ViewDataBinding is initialized.
 */
package unnamed;

import android.view.View;

public abstract class TextContainerBaseBinding extends ViewDataBinding {

    public final android.widget.TextView titleView;
    public final android.widget.LinearLayout container;

    protected TextContainerBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleView
        , android.widget.LinearLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.container = container;
    }

}
