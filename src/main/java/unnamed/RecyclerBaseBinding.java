/*
 * Exposes the layout's single RecyclerView as a final field, assigned once by the protected
 * constructor after the base class is initialized.
 */
package unnamed;

import android.view.View;

public abstract class RecyclerBaseBinding extends ViewDataBinding {

    public final android.support.v7.widget.RecyclerView recyclerView;

    protected RecyclerBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.support.v7.widget.RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

}
