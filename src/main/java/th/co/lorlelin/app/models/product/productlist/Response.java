/*
 * Top-level payload for a product listing. It holds URL patterns and a view type, the current
 * category path, the products and their count, the sort options and their count, the smart
 * filters, and a category search list.
 */
package th.co.lorlelin.app.models.product.productlist;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonField;

public class Response {

    @JsonField(name = "addProductUrl")
    public String addProductUrl;

    @JsonField(name = "basePattern")
    public String basePattern;

    @JsonField(name = "displayCategoryPath")
    public DisplayCategoryPath displayCategoryPath;

    @JsonField(name = "productList")
    public List<Product> productList;

    /**
     * Read from its own key, not computed from productList.size().
     */
    @JsonField(name = "productListCount")
    public int productListCount;

    @JsonField(name = "selSortList")
    public List<SelSort> selSortList;

    @JsonField(name = "selSortListCount")
    public int selSortListCount;

    @JsonField(name = "smartFilters")
    public SmartFilters smartFilters;

    @JsonField(name = "thumbPattern")
    public String thumbPattern;

    @JsonField(name = "viewType")
    public String viewType;

    /**
     * Typed as ArrayList, while productList and selSortList are declared as List.
     */
    @JsonField(name = "categorySrchList")
    public ArrayList<CategorySearch> categorySrchList;

    @Override
    public String toString() {

        // Nested values print through their own toString, so the product list becomes a bracketed,
        // comma-separated series of multi-line blocks; null fields print as "null".
        return String.format(""
                        + "addProductUrl: %s\n"
                        + "basePattern: %s\n"
                        + "displayCategoryPath: %s\n"
                        + "productList: %s\n"
                        + "productListCount: %s\n"
                        + "selSortList: %s\n"
                        + "selSortListCount: %s\n"
                        + "smartFilters: %s\n"
                        + "thumbPattern: %s\n"
                        + "viewType: %s\n"
                , addProductUrl
                , basePattern
                , displayCategoryPath
                , productList
                , productListCount
                , selSortList
                , selSortListCount
                , smartFilters
                , thumbPattern
                , viewType);
    }
}
