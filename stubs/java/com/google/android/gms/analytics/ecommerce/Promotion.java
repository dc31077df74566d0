// Stand-in for Google Analytics (com.google.android.gms.analytics.ecommerce.Promotion): one internal promotion of a hit.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Promotion {
    private final Map<String, String> fields = new HashMap<>();

    private Promotion put(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
        return this;
    }

    public Promotion setId(String id) { return put("id", id); }
    public Promotion setName(String name) { return put("nm", name); }
    public Promotion setCreative(String creative) { return put("cr", creative); }
    public Promotion setPosition(String position) { return put("ps", position); }

    /** The fields under the hit keys that start with prefix, e.g. "&promo1". */
    public Map<String, String> build(String prefix) {
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            out.put(prefix + field.getKey(), field.getValue());
        }
        return out;
    }
}
