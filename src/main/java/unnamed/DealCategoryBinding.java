/*
 * Exposes the layout's DealCategory view through a final field that the subclass constructor
 * supplies once, alongside the state kept by ViewDataBinding.
 */
package unnamed;

import android.view.View;

public abstract class DealCategoryBinding extends ViewDataBinding {

    protected DealCategoryBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , th.co.lorlelin.app.view.DealCategory category
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.category = category;
    }
    public final th.co.lorlelin.app.view.DealCategory category;

}
