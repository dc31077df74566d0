package unnamed;

import com.google.android.gms.analytics.ecommerce.Product;

import java.util.Map;

/**
 * The analytics product that GaProduct builds: a library product that also carries the promotion
 * code of the tracking data.
 */
public class CustomDimension extends Product {
    private String promotionCode;

    public CustomDimension setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
        return this;
    }

    @Override
    public Map<String, String> build(String prefix) {
        Map<String, String> out = super.build(prefix);
        if (promotionCode != null) {
            out.put(prefix + "pc", promotionCode);
        }
        return out;
    }
}
