/*
 * Holds a product list typed as List<Object>, so entries have no field types here, beside a Long
 * totalCount; toString prints the list via List.toString.
 */
package th.co.lorlelin.app.models.search.moreproductlistsearch;

import java.util.List;

import unnamed.JsonField;

public class Response {

    @JsonField(name = "productList")
    public List<Object> productList;

    @JsonField(name = "totalCount")
    public Long totalCount;

    @Override
    public String toString() {
        return String.format("productList: %s\ntotalCount: %s\n",
                productList, totalCount);
    }
}
