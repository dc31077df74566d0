// Stand-in for the generated Sentinel shuttle (com.skplanet.pdp.sentinel.shuttle): the fields of one Rake log.
package com.skplanet.pdp.sentinel.shuttle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Thai11stSentinelShuttle {
    private static final String[] HEADER = {"page_id", "action_id", "poc"};
    private final Map<String, String> fields = new LinkedHashMap<>();

    private Thai11stSentinelShuttle put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public Thai11stSentinelShuttle page_id(String v) { return put("page_id", v); }
    public Thai11stSentinelShuttle action_id(String v) { return put("action_id", v); }
    public Thai11stSentinelShuttle poc(String v) { return put("poc", v); }
    public Thai11stSentinelShuttle search_call_id(String v) { return put("search_call_id", v); }
    public Thai11stSentinelShuttle search_query(String v) { return put("search_query", v); }
    public Thai11stSentinelShuttle user_query(String v) { return put("user_query", v); }
    public Thai11stSentinelShuttle search_result_num(String v) { return put("search_result_num", v); }
    public Thai11stSentinelShuttle search_in_result(String v) { return put("search_in_result", v); }
    public Thai11stSentinelShuttle display_order(String v) { return put("display_order", v); }
    public Thai11stSentinelShuttle prod_id(String v) { return put("prod_id", v); }
    public Thai11stSentinelShuttle prod_type(String v) { return put("prod_type", v); }
    public Thai11stSentinelShuttle tr_display_cd(String v) { return put("tr_display_cd", v); }
    public Thai11stSentinelShuttle page_num(String v) { return put("page_num", v); }
    public Thai11stSentinelShuttle page_size(String v) { return put("page_size", v); }
    public Thai11stSentinelShuttle sort_cd(String v) { return put("sort_cd", v); }
    public Thai11stSentinelShuttle smart_filter(String v) { return put("smart_filter", v); }
    public Thai11stSentinelShuttle sf_brand(String v) { return put("sf_brand", v); }
    public Thai11stSentinelShuttle sf_location(String v) { return put("sf_location", v); }
    public Thai11stSentinelShuttle sf_price(String v) { return put("sf_price", v); }
    public Thai11stSentinelShuttle sf_satisf_level(String v) { return put("sf_satisf_level", v); }
    public Thai11stSentinelShuttle sf_shipping(String v) { return put("sf_shipping", v); }
    public Thai11stSentinelShuttle l_ctgr_no(String v) { return put("l_ctgr_no", v); }
    public Thai11stSentinelShuttle m_ctgr_no(String v) { return put("m_ctgr_no", v); }
    public Thai11stSentinelShuttle s_ctgr_no(String v) { return put("s_ctgr_no", v); }

    /** Each setBodyOf_ method starts the body of its page and action afresh: the header fields stay. */
    private Thai11stSentinelShuttle clearBody() {
        Map<String, String> header = new LinkedHashMap<>();
        for (String key : HEADER) {
            if (fields.containsKey(key)) {
                header.put(key, fields.get(key));
            }
        }
        fields.clear();
        fields.putAll(header);
        return this;
    }

    public Thai11stSentinelShuttle setBodyOf_search_popular__tab_tap_recent() { return clearBody(); }
    public Thai11stSentinelShuttle setBodyOf_search_recent__tab_tap_popular() { return clearBody(); }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                json.put(field.getKey(), field.getValue() == null ? JSONObject.NULL : field.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
