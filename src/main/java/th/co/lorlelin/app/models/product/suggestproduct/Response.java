/*
 * Holds the suggest-product response: a basePattern string, the list of ProductList entries and a
 * totalCount, printed as labelled text.
 */
package th.co.lorlelin.app.models.product.suggestproduct;

import java.util.List;

import unnamed.JsonField;

public class Response {
    @JsonField(value = "basePattern")
    public String basePattern;
    @JsonField(value = "productList")
    public List<ProductList> productList;
    /**
     * Nothing here ties totalCount to productList.size(); the two are set and read independently.
     */
    @JsonField(value = "totalCount")
    public Long totalCount;

    @Override
    public String toString() {
        return String.format(
                "basePattern: %s\n" +
                        "productList: %s\n" +
                        "totalCount: %s\n",
                basePattern,
                productList,
                totalCount
        );
    }
}
