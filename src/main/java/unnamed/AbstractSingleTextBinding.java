/*
 * Base binding for a layout with one text view, exposed as titleView. Its static inflate methods
 * build the binding from R.layout.view_network_error, and the three-argument form supplies the
 * default binding component before delegating to the four-argument one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public  abstract class AbstractSingleTextBinding extends ViewDataBinding {

    public final android.widget.TextView titleView;

    protected AbstractSingleTextBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }
    /**
     * Uses the component from DataBindingUtil.getDefaultComponent(). Pass one explicitly through the overload below to use a
     * different one.
     */
    public static AbstractSingleTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AbstractSingleTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast assumes view_network_error yields a subclass of this type; with attachToRoot
        // false, the caller must add the returned root view itself.
        return (AbstractSingleTextBinding)DataBindingUtil.inflate(inflater, R.layout.view_network_error, root, attachToRoot, bindingComponent);
    }
}
