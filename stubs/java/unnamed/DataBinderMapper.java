// Stand-in for android.databinding.DataBinderMapper (data-binding runtime): maps a layout id to its binding.
package unnamed;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** Other mappers whose layouts this one's bindings may use. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
