// Stand-in for Google Analytics (com.google.android.gms.analytics.HitBuilders): builds the parameter map of a hit.
package com.google.android.gms.analytics;

import android.net.Uri;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hits are only assembled as parameter maps here, and the SDK's HitBuilder has further setters,
 * such as setNonInteraction, setNewSession and setCustomMetric, that are absent.
 */
public class HitBuilders {
    private static final String[][] CAMPAIGN_KEYS = {{"utm_campaign", "&cn"}, {"utm_source", "&cs"},
            {"utm_medium", "&cm"}, {"utm_term", "&ck"}, {"utm_content", "&cc"}, {"utm_id", "&ci"},
            {"gclid", "&gclid"}, {"dclid", "&dclid"}, {"aclid", "&aclid"}};

    @SuppressWarnings("unchecked")
    protected static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> params = new HashMap<>();
        private final List<Product> products = new ArrayList<>();
        private final Map<String, List<Product>> impressions = new LinkedHashMap<>();
        private final List<Promotion> promotions = new ArrayList<>();
        private ProductAction productAction;

        /**
         * A null name is stored as a null key in this stub, whereas the SDK logs a warning and
         * skips the put.
         */
        public final T set(String name, String value) {
            params.put(name, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        public T setCampaignParamsFromUrl(String utmParams) {
            String query = utmParams == null ? "" : utmParams.contains("?") ? utmParams : "?" + utmParams;
            Uri uri = Uri.parse("http://referrer/" + query.substring(query.indexOf('?')));
            for (String[] key : CAMPAIGN_KEYS) {
                String value = uri.getQueryParameter(key[0]);
                if (value != null) {
                    set(key[1], value);
                }
            }
            return (T) this;
        }

        public T addProduct(Product product) {
            products.add(product);
            return (T) this;
        }

        public T addImpression(Product product, String impressionList) {
            String list = impressionList == null ? "" : impressionList;
            if (!impressions.containsKey(list)) {
                impressions.put(list, new ArrayList<Product>());
            }
            impressions.get(list).add(product);
            return (T) this;
        }

        public T setProductAction(ProductAction action) {
            productAction = action;
            return (T) this;
        }

        public T addPromotion(Promotion promotion) {
            promotions.add(promotion);
            return (T) this;
        }

        public T setPromotionAction(String action) {
            return set("&promoa", action);
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>(params);
            if (productAction != null) {
                hit.putAll(productAction.build());
            }
            for (int i = 0; i < products.size(); i++) {
                hit.putAll(products.get(i).build("&pr" + (i + 1)));
            }
            for (int i = 0; i < promotions.size(); i++) {
                hit.putAll(promotions.get(i).build("&promo" + (i + 1)));
            }
            int list = 1;
            for (Map.Entry<String, List<Product>> entry : impressions.entrySet()) {
                String prefix = "&il" + list++;
                hit.put(prefix + "nm", entry.getKey());
                for (int i = 0; i < entry.getValue().size(); i++) {
                    hit.putAll(entry.getValue().get(i).build(prefix + "pi" + (i + 1)));
                }
            }
            return hit;
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }
}
