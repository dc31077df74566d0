package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binding for view_footer, with a root LinearLayout and five text views.
 */
public  abstract class AbstractSixTextBinding extends ViewDataBinding {

    public final android.widget.TextView badgeView;
    public final android.widget.TextView dateView;
    public final android.widget.TextView priceView;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView subtitleView;
    public final android.widget.TextView titleView;

    protected AbstractSixTextBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.TextView titleView, android.widget.LinearLayout rootLayout, android.widget.TextView subtitleView, android.widget.TextView priceView, android.widget.TextView dateView, android.widget.TextView badgeView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.rootLayout = rootLayout;
        this.subtitleView = subtitleView;
        this.priceView = priceView;
        this.dateView = dateView;
        this.badgeView = badgeView;
    }
    /**
     * Uses the binding component returned by DataBindingUtil.getDefaultComponent(). Call the overload below to pass another one.
     */
    public static AbstractSixTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AbstractSixTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The result is cast, so R.layout.view_footer must produce this binding type or the cast
        // throws.
        return (AbstractSixTextBinding)DataBindingUtil.inflate(inflater, R.layout.view_footer, root, attachToRoot, bindingComponent);
    }
}
