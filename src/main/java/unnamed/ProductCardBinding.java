package unnamed;

import android.view.View;

/**
 * Binding for the product_card layout that exposes sixteen views as final fields. The subclass
 * passes views in this constructor's parameter order, so any reordering here must be matched in
 * its super call.
 */
public abstract class ProductCardBinding extends ViewDataBinding {

    protected ProductCardBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.TextView title
        , android.widget.TextView subtitle
        , android.widget.ImageView thumbnail
        , android.widget.TextView price
        , android.widget.TextView originalPrice
        , android.widget.RelativeLayout container
        , android.widget.TextView discount
        , android.widget.LinearLayout badgeLayout
        , android.widget.ImageView badge
        , android.widget.TextView rating
        , android.widget.TextView reviewCount
        , android.widget.ImageView icon
        , android.widget.LinearLayout footer
        , android.widget.ImageView arrow
        , android.widget.ImageView divider
        , android.widget.TextView label
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.title = title;
        this.subtitle = subtitle;
        this.thumbnail = thumbnail;
        this.price = price;
        this.originalPrice = originalPrice;
        this.container = container;
        this.discount = discount;
        this.badgeLayout = badgeLayout;
        this.badge = badge;
        this.rating = rating;
        this.reviewCount = reviewCount;
        this.icon = icon;
        this.footer = footer;
        this.arrow = arrow;
        this.divider = divider;
        this.label = label;
    }
    public final android.widget.TextView title;
    public final android.widget.TextView subtitle;
    public final android.widget.ImageView thumbnail;
    public final android.widget.TextView price;
    public final android.widget.TextView originalPrice;
    public final android.widget.RelativeLayout container;
    public final android.widget.TextView discount;
    public final android.widget.LinearLayout badgeLayout;
    public final android.widget.ImageView badge;
    public final android.widget.TextView rating;
    public final android.widget.TextView reviewCount;
    public final android.widget.ImageView icon;
    public final android.widget.LinearLayout footer;
    public final android.widget.ImageView arrow;
    public final android.widget.ImageView divider;
    public final android.widget.TextView label;
    /**
     * Uses whatever DataBindingComponent is registered as the default through DataBindingUtil,
     * which may be null.
     */
    public static ProductCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProductCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast below holds only while this resource is the product_card layout. Another layout
        // yields a different binding class and the cast throws ClassCastException.
        final int resource = R.layout.item_best_item;
        return (ProductCardBinding)DataBindingUtil.inflate(inflater,resource, root, attachToRoot, bindingComponent);
    }

}
