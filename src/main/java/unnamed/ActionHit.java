/*
 * Collects first-product and transaction fields as parameter strings in its own map, then merges
 * them into the map that ProductAction builds. Each setter returns this so calls can chain, and a
 * later call to the same setter replaces the earlier value.
 */
package unnamed;

import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

/**
 * The product action that ProductBuilder builds: the action with its one product's fields and the
 * transaction's revenue, tax and coupon.
 */
public class ActionHit extends ProductAction {
    private final Map<String, String> fields = new HashMap<>();

    public ActionHit(String action) {
        super(action);
    }

    private ActionHit put(String key, Object value) {
        // String.valueOf turns a null value into the text "null" rather than dropping the key.
        fields.put(key, String.valueOf(value));
        return this;
    }

    public ActionHit setName(String name) { return put("&pr1nm", name); }
    public ActionHit setBrand(String brand) { return put("&pr1br", brand); }
    public ActionHit setCategory(String category) { return put("&pr1ca", category); }
    public ActionHit setVariant(String variant) { return put("&pr1va", variant); }
    public ActionHit setQuantity(Integer quantity) { return put("&pr1qt", quantity); }
    public ActionHit setUnitPrice(Double unitPrice) { return put("&pr1pr", unitPrice); }
    public ActionHit setCouponCode(String couponCode) { return put("&tcc", couponCode); }
    public ActionHit setRevenue(Double revenue) { return put("&tr", revenue); }
    public ActionHit setTax(Double tax) { return put("&tt", tax); }

    @Override
    public Map<String, String> build() {
        Map<String, String> out = super.build();
        // putAll runs after super.build, so a key set here overrides the same key from
        // ProductAction.
        out.putAll(fields);
        return out;
    }
}
