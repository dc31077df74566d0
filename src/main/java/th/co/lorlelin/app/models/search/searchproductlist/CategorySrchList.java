/*
 * One entry of Response.categorySrchList, holding two Strings and two boxed Long values that can
 * be null; toString prints all four fields in declaration order, one per line.
 */
package th.co.lorlelin.app.models.search.searchproductlist;

import unnamed.JsonField;

public class CategorySrchList {

    @JsonField(name = "categoryName")
    public String categoryName;

    @JsonField(name = "categoryNo")
    public Long categoryNo;

    @JsonField(name = "categorySearchUrl")
    public String categorySearchUrl;

    @JsonField(name = "prdCount")
    public Long prdCount;

    @Override
    public String toString() {
        return String.format("categoryName: %s\ncategoryNo: %s\ncategorySearchUrl: %s\nprdCount: %s\n",
                categoryName, categoryNo, categorySearchUrl, prdCount);
    }
}
