/*
 * One entry of Response's categorySrchList, with a category number, name, search URL and count.
 */
package th.co.lorlelin.app.models.product.productlist;

import unnamed.JsonField;

public class CategorySearch {
    @JsonField(name = "categoryNo")
    public String categoryNo;

    @JsonField(name = "categoryName")
    public String categoryName;

    @JsonField(name = "categorySearchUrl")
    public String categorySearchUrl;

    /**
     * Kept as a String, so callers must parse it before doing any arithmetic.
     */
    @JsonField(name = "prdCount")
    public String prdCount;

}
