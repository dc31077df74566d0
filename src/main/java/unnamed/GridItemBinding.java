/*
 * Holds the views of one deal cell in the shocking deal grid as final public fields, so an adapter
 * can set price, discount, sales, shipping and sold-out states directly. A concrete subclass maps
 * the inflated layout into an array and passes each view to the protected constructor in parameter
 * order, which stores them once. The base ViewDataBinding keeps the binding component, root and
 * observed-field count.
 */
package unnamed;

import android.view.View;

/**
 * Views of item_small_deal, a deal cell of the shocking deal grid.
 */
public abstract class GridItemBinding extends ViewDataBinding {

    public final android.widget.TextView almostSoldOutView;
    public final android.widget.TextView dealPriceText;
    public final android.widget.TextView discountRateText;
    /**
     * discountView is the only LinearLayout among the cell's fields: a container, not a text or
     * image view.
     */
    public final android.widget.LinearLayout discountView;
    public final android.widget.TextView freeInstallmentView;
    public final android.widget.TextView lowSalesView;
    public final android.widget.TextView noDiscountView;
    public final android.widget.TextView originalPriceText;
    public final android.widget.TextView overseaShippingLabel;
    public final android.widget.ImageView overseaShippingView;
    public final android.widget.ImageView productImage;
    public final android.widget.TextView productNameText;
    public final android.widget.ImageView ratingImage;
    public final android.widget.TextView shippingBadgeText;
    public final android.widget.TextView soldOutView;
    public final android.widget.TextView totalSoldLabel;
    public final android.widget.TextView totalSoldText;

    /**
     * Thirteen of the seventeen views are TextViews and three are ImageViews, so a subclass that
     * passes two views in swapped order still compiles but fills the wrong field.
     * ItemSmallDealBinding's slot numbers 1 to 17 follow this parameter order one to one.
     */
    protected GridItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView almostSoldOutView
        , android.widget.TextView dealPriceText
        , android.widget.TextView discountRateText
        , android.widget.LinearLayout discountView
        , android.widget.TextView freeInstallmentView
        , android.widget.TextView lowSalesView
        , android.widget.TextView noDiscountView
        , android.widget.TextView originalPriceText
        , android.widget.TextView overseaShippingLabel
        , android.widget.ImageView overseaShippingView
        , android.widget.ImageView productImage
        , android.widget.TextView productNameText
        , android.widget.ImageView ratingImage
        , android.widget.TextView shippingBadgeText
        , android.widget.TextView soldOutView
        , android.widget.TextView totalSoldLabel
        , android.widget.TextView totalSoldText
    ) {
        // The base receives only the binding-wide arguments; every view is stored by this class.
        super(_bindingComponent, _root, _localFieldCount);
        this.almostSoldOutView = almostSoldOutView;
        this.dealPriceText = dealPriceText;
        this.discountRateText = discountRateText;
        this.discountView = discountView;
        this.freeInstallmentView = freeInstallmentView;
        this.lowSalesView = lowSalesView;
        this.noDiscountView = noDiscountView;
        this.originalPriceText = originalPriceText;
        this.overseaShippingLabel = overseaShippingLabel;
        this.overseaShippingView = overseaShippingView;
        this.productImage = productImage;
        this.productNameText = productNameText;
        this.ratingImage = ratingImage;
        this.shippingBadgeText = shippingBadgeText;
        this.soldOutView = soldOutView;
        this.totalSoldLabel = totalSoldLabel;
        this.totalSoldText = totalSoldText;
    }
}
