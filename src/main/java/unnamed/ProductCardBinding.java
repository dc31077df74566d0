/*
 * Exposes sixteen views of the item_best_item layout as public final fields, all set once through
 * one positional constructor. The three-argument inflate supplies DataBindingUtil's default
 * component and delegates to the four-argument inflate, which inflates item_best_item and casts
 * the returned binding to this type.
 */
package unnamed;

import android.view.View;

public abstract class ProductCardBinding extends ViewDataBinding {

    /**
     * All sixteen view parameters are positional: eight are TextViews, five ImageViews and two
     * LinearLayouts. Two arguments of one type swapped in a subclass call still compile and
     * silently swap fields, so only the argument order ties each view to its field.
     */
    protected ProductCardBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.TextView title
        , android.widget.TextView dealLabel
        , android.widget.ImageView thumbnail
        , android.widget.TextView price
        , android.widget.TextView originalPrice
        , android.widget.RelativeLayout container
        , android.widget.TextView discount
        , android.widget.LinearLayout discountLayout
        , android.widget.ImageView dealIcon
        , android.widget.TextView rankView
        , android.widget.TextView reviewCount
        , android.widget.ImageView gradeIcon
        , android.widget.LinearLayout footer
        , android.widget.ImageView installmentIcon
        , android.widget.ImageView overseaShippingIcon
        , android.widget.TextView shippingLabel
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.title = title;
        this.dealLabel = dealLabel;
        this.thumbnail = thumbnail;
        this.price = price;
        this.originalPrice = originalPrice;
        this.container = container;
        this.discount = discount;
        this.discountLayout = discountLayout;
        this.dealIcon = dealIcon;
        this.rankView = rankView;
        this.reviewCount = reviewCount;
        this.gradeIcon = gradeIcon;
        this.footer = footer;
        this.installmentIcon = installmentIcon;
        this.overseaShippingIcon = overseaShippingIcon;
        this.shippingLabel = shippingLabel;
    }
    public final android.widget.TextView title;
    public final android.widget.TextView dealLabel;
    public final android.widget.ImageView thumbnail;
    public final android.widget.TextView price;
    public final android.widget.TextView originalPrice;
    public final android.widget.RelativeLayout container;
    public final android.widget.TextView discount;
    public final android.widget.LinearLayout discountLayout;
    public final android.widget.ImageView dealIcon;
    public final android.widget.TextView rankView;
    public final android.widget.TextView reviewCount;
    public final android.widget.ImageView gradeIcon;
    public final android.widget.LinearLayout footer;
    public final android.widget.ImageView installmentIcon;
    public final android.widget.ImageView overseaShippingIcon;
    public final android.widget.TextView shippingLabel;
    /**
     * Delegates with DataBindingUtil's default component, so callers need not pass one.
     */
    public static ProductCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProductCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast on the next line succeeds only while this layout's binding, as created by
        // DataBindingUtil, is a ProductCardBinding; otherwise it throws ClassCastException.
        final int resource = R.layout.item_best_item;
        return (ProductCardBinding)DataBindingUtil.inflate(inflater,resource, root, attachToRoot, bindingComponent);
    }

}
