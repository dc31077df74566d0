/*
 * Abstract holder of the item_big_deal row views of a deal list. These are the price, discount,
 * name, sold and point texts; the product, rating, badge and brand images; and the sold-out,
 * almost-sold-out, installment, highlight, overseas-shipping and low-sales markers. A subclass
 * passes the found views to the protected constructor, which keeps them in public final fields
 * that callers use directly.
 */
package unnamed;

import android.view.View;

/**
 * Views of item_big_deal (SearchResultBindingImpl), a deal row of the shocking deal list.
 */
public abstract class SearchResultBinding extends ViewDataBinding {

    /**
     * The deal price, original price and discount rate are held as separate TextViews, and
     * discountText is yet another one.
     */
    public final android.widget.TextView dealPriceText;
    public final android.widget.TextView discountRateText;
    public final android.widget.TextView originalPriceText;
    public final android.widget.TextView productNameText;
    public final android.widget.TextView shippingBadgeText;
    public final android.widget.ImageView productImage;
    public final android.widget.ImageView ratingImage;
    public final android.widget.TextView totalSoldText;
    /**
     * discountView and noDiscountView are held as two separate LinearLayouts.
     */
    public final android.widget.LinearLayout discountView;
    public final android.widget.LinearLayout noDiscountView;
    public final android.widget.TextView totalSoldLabel;
    public final android.widget.RelativeLayout soldOutView;
    /**
     * almostSoldOutView is a TextView while soldOutView is a RelativeLayout, so only the first can
     * take text directly.
     */
    public final android.widget.TextView almostSoldOutView;
    public final android.widget.LinearLayout freeInstallmentView;
    public final android.widget.ImageView highlightView;
    public final android.widget.ImageView overseaShippingView;
    /**
     * lowSalesView is typed only as View, so any view type in the layout fits it, and code that
     * needs a subtype must cast.
     */
    public final View lowSalesView;
    public final android.widget.ImageView badgeImage;
    public final android.widget.ImageView brandImage;
    public final android.widget.TextView discountText;
    public final android.widget.TextView pointText;

    protected SearchResultBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView dealPriceText
        , android.widget.TextView discountRateText
        , android.widget.TextView originalPriceText
        , android.widget.TextView productNameText
        , android.widget.TextView shippingBadgeText
        , android.widget.ImageView productImage
        , android.widget.ImageView ratingImage
        , android.widget.TextView totalSoldText
        , android.widget.LinearLayout discountView
        , android.widget.LinearLayout noDiscountView
        , android.widget.TextView totalSoldLabel
        , android.widget.RelativeLayout soldOutView
        , android.widget.TextView almostSoldOutView
        , android.widget.LinearLayout freeInstallmentView
        , android.widget.ImageView highlightView
        , android.widget.ImageView overseaShippingView
        , View lowSalesView
        , android.widget.ImageView badgeImage
        , android.widget.ImageView brandImage
        , android.widget.TextView discountText
        , android.widget.TextView pointText
    ) {
        // Base state is set before the views are stored, and the final fields then keep the same
        // references for the life of the binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.dealPriceText = dealPriceText;
        this.discountRateText = discountRateText;
        this.originalPriceText = originalPriceText;
        this.productNameText = productNameText;
        this.shippingBadgeText = shippingBadgeText;
        this.productImage = productImage;
        this.ratingImage = ratingImage;
        this.totalSoldText = totalSoldText;
        this.discountView = discountView;
        this.noDiscountView = noDiscountView;
        this.totalSoldLabel = totalSoldLabel;
        this.soldOutView = soldOutView;
        this.almostSoldOutView = almostSoldOutView;
        this.freeInstallmentView = freeInstallmentView;
        this.highlightView = highlightView;
        this.overseaShippingView = overseaShippingView;
        this.lowSalesView = lowSalesView;
        this.badgeImage = badgeImage;
        this.brandImage = brandImage;
        this.discountText = discountText;
        this.pointText = pointText;
    }
}
