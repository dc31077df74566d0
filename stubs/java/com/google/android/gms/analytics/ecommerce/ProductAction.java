// Stand-in for Google Analytics (com.google.android.gms.analytics.ecommerce.ProductAction): the ecommerce action of a hit.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    private final Map<String, String> fields = new HashMap<>();

    public ProductAction(String action) {
        fields.put("&pa", action);
    }

    public ProductAction setProductActionList(String list) {
        if (list != null) {
            fields.put("&pal", list);
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
