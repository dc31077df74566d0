/*
 * Carries a product list search result: lists of categories, products and sort options, each
 * beside a Long count, plus smart filters, two pattern strings, a URL string and an untyped
 * categoryPath.
 */
package th.co.lorlelin.app.models.search.searchproductlist;

import java.util.List;

import unnamed.JsonField;

public class Response {

    @JsonField(name = "addProductUrl")
    public String addProductUrl;

    @JsonField(name = "basePattern")
    public String basePattern;

    /**
     * categoryPath is typed Object, so callers must check its runtime type before casting.
     */
    @JsonField(name = "categoryPath")
    public Object categoryPath;

    /**
     * Each count is a separately stored value, not derived from its list's size(), so the two can
     * differ and either can be null.
     */
    @JsonField(name = "categorySrchList")
    public List<CategorySrchList> categorySrchList;

    @JsonField(name = "categorySrchListCount")
    public Long categorySrchListCount;

    @JsonField(name = "productList")
    public List<ProductList> productList;

    @JsonField(name = "productListCount")
    public Long productListCount;

    @JsonField(name = "selSortList")
    public List<SelSortList> selSortList;

    @JsonField(name = "selSortListCount")
    public Long selSortListCount;

    @JsonField(name = "smartFilters")
    public SmartFilters smartFilters;

    @JsonField(name = "thumbPattern")
    public String thumbPattern;

    @Override
    public String toString() {
        return String.format("addProductUrl: %s\nbasePattern: %s\ncategoryPath: %s\ncategorySrchList: %s\ncategorySrchListCount: %s\nproductList: %s\nproductListCount: %s\nselSortList: %s\nselSortListCount: %s\nsmartFilters: %s\nthumbPattern: %s\n",
                addProductUrl, basePattern, categoryPath, categorySrchList, categorySrchListCount, productList, productListCount, selSortList, selSortListCount, smartFilters, thumbPattern);
    }
}
