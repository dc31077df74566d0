/*
 * Holds seven views of a price display as final public fields: two RelativeLayout containers and
 * five text views. The protected constructor initializes ViewDataBinding, then assigns each field
 * in parameter order.
 */
package unnamed;

import android.view.View;

public abstract class PriceBaseBinding extends ViewDataBinding {

    public final android.widget.RelativeLayout rootLayout;
    public final th.co.lorlelin.app.view.CustomFontTextView priceLabel;
    public final android.widget.RelativeLayout discountContainer;
    public final th.co.lorlelin.app.view.CustomFontTextView originalPrice;
    public final th.co.lorlelin.app.view.CustomFontTextView salePrice;
    public final th.co.lorlelin.app.view.CustomFontTextView shippingText;
    public final th.co.lorlelin.app.view.CustomFontTextView badgeText;

    /**
     * Five parameters share the CustomFontTextView type, so their order against the fields is the
     * only thing that ties each text view to its name.
     */
    protected PriceBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rootLayout
        , th.co.lorlelin.app.view.CustomFontTextView priceLabel
        , android.widget.RelativeLayout discountContainer
        , th.co.lorlelin.app.view.CustomFontTextView originalPrice
        , th.co.lorlelin.app.view.CustomFontTextView salePrice
        , th.co.lorlelin.app.view.CustomFontTextView shippingText
        , th.co.lorlelin.app.view.CustomFontTextView badgeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.priceLabel = priceLabel;
        this.discountContainer = discountContainer;
        this.originalPrice = originalPrice;
        this.salePrice = salePrice;
        this.shippingText = shippingText;
        this.badgeText = badgeText;
    }

}
