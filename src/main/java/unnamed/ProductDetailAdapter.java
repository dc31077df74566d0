/*
 * Turns one product JSON response into the ordered rows of a ListView, held as two parallel lists:
 * viewTypes has each row's type and items has the JSON that row shows. buildItems fills both lists
 * and must run before the list draws. getView then hands each row to PCellCreator to create and
 * bind, and remembers the latest view drawn for a few key types. The indices of the status and tab
 * rows are captured during the build, and the after-product helpers copy or cut the rows that
 * follow the tab row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductDetailAdapter extends BaseAdapter {

    Context context;
    JSONObject product;
    CellCreator.CellActionListener listener;

    /**
     * Every add and remove in this class touches both lists together, so index i in viewTypes
     * describes the item at index i in items.
     */
    List<Integer> viewTypes = new ArrayList<Integer>();
    List<Object> items = new ArrayList<Object>();

    View categoryView = null;
    /**
     * The index fields stay -1 until buildItems runs; the view fields are set by getView when a
     * row of the matching type is drawn and stay null until then.
     */
    int categoryIndex = -1;

    View statusView = null;
    int statusIndex = -1;

    View productView = null;
    int productIndex = -1;

    View lastView = null;
    int lastIndex = -1;

    public ProductDetailAdapter(Context c, CellCreator.CellActionListener listener) {
        this.context = c;
        this.listener = listener;

    }

    public List<Integer> getViewTypes() {
        return viewTypes;
    }

    public List<Object> getItems() {
        return items;
    }

    public JSONObject getProduct() {
        return product;
    }



    View getStatusView() {
        return statusView;
    }

    int getStatusIndex() {
        return statusIndex;
    }

    public View getCategoryView() {
        return productView;
    }

    public int getProductIndex() {
        return productIndex;
    }



    public View getLastView() {
        return lastView;
    }

    /**
     * Rebuilds both lists from scratch for the given product. product must contain prdInfo,
     * prdStatus and prdDetail objects, because optJSONObject returns null for a missing key and
     * the chained calls would then throw. Rows are added in a fixed order: the gallery, detail and
     * tab rows always, and each other row only when its key is present.
     */
    public void buildItems(JSONObject product) {
        this.product = product;

        viewTypes.clear();
        items.clear();

        // The lists were just cleared, so categoryIndex is always 0, which is where the tour intro
        // row goes when category info exists.
        categoryIndex = viewTypes.size();
        //카테고리정보가 있으면
        if (product.optJSONObject("prdInfo").has("ctgrInfo") && product.optJSONObject("prdInfo").optJSONArray("ctgrInfo").length() > 0) {
            viewTypes.add(ProductCellViewTypes.VIEW_TYPE_TOUR_INTRO);
            items.add(product.optJSONObject("prdInfo"));
        }
        // statusIndex is 1 when a tour intro row was added and 0 when it was not.
        statusIndex = viewTypes.size();

        //상태표시자리
        viewTypes.add(ProductCellViewTypes.VIEW_TYPE_TOP_GALLERY);
        // The gallery row gets prdInfo only when the status code is exactly "103". Any other code,
        // or a missing one (optString gives an empty string), stores null as the row's item.
        if (!product.optJSONObject("prdStatus").optString("code").equals("103")) {
            items.add(null);
        } else {
            items.add(product.optJSONObject("prdInfo"));
        }


        viewTypes.add(ProductCellViewTypes.VIEW_TYPE_DETAIL);
        items.add(product.optJSONObject("prdInfo"));


        if (product.optJSONObject("prdInfo").has("shockingDeal")) {
            viewTypes.add(ProductCellViewTypes.VIEW_TYPE_SHOCKING_DEAL);
            items.add(product.optJSONObject("prdInfo").optJSONObject("shockingDeal"));
        }

        // optInt returns 0 for a missing rating, so this row needs both the prdReviews object and
        // a prdSatisfy of at least 4; for example 4 or 5 adds the row and 3 does not.
        if (product.optJSONObject("prdInfo").has("prdReviews")
                && product.optJSONObject("prdInfo").optJSONObject("prdReviews").optInt("prdSatisfy") >= 4) {
            viewTypes.add(ProductCellViewTypes.VIEW_TYPE_PRD_SATISFY);
            items.add(product.optJSONObject("prdInfo").optJSONObject("prdReviews"));
        }

        if (product.optJSONObject("prdInfo").has("benefit")) {
            viewTypes.add(ProductCellViewTypes.VIEW_TYPE_BENEFIT);
            items.add(product.optJSONObject("prdInfo").optJSONObject("benefit"));
        }
        if (product.optJSONObject("prdInfo").has("preOrder")) {
            viewTypes.add(ProductCellViewTypes.VIEW_TYPE_PREORDER);
            items.add(product.optJSONObject("prdInfo").optJSONObject("preOrder"));
        }

        if (product.optJSONObject("prdInfo").has("shipping")) {
            viewTypes.add(ProductCellViewTypes.VIEW_TYPE_PRD_DELIVERY);
            items.add(product.optJSONObject("prdInfo").optJSONObject("shipping"));
        }
        // The undelivery row reuses the same shipping object as the delivery row above and is
        // always placed right after it.
        if (product.optJSONObject("prdInfo").has("shipping")
                && product.optJSONObject("prdInfo").optJSONObject("shipping").has("undelivery")) {
            viewTypes.add(ProductCellViewTypes.VIEW_TYPE_UNDELIVERY);
            items.add(product.optJSONObject("prdInfo").optJSONObject("shipping"));
        }

        if (product.has("postSnsSet")) {
            viewTypes.add(ProductCellViewTypes.VIEW_TYPE_WISH_LIST);
            items.add(product.optJSONArray("postSnsSet"));
        }

        // productIndex marks the tab row, which is the boundary the after-product helpers use; the
        // tab row's item is the whole product.
        productIndex = viewTypes.size();
        viewTypes.add(ProductCellViewTypes.VIEW_TYPE_TAB);
        items.add(product);

        if (product.optJSONObject("prdDetail").has("prdBanner")) {
            viewTypes.add(ProductCellViewTypes.VIEW_TYPE_PRD_DESC_IMG_BNR);
            items.add(product.optJSONObject("prdDetail").optJSONObject("prdBanner"));
        }

        if (product.optJSONObject("prdDetail").has("viewDetailLink")) {
            viewTypes.add(ProductCellViewTypes.VIEW_TYPE_REFUND_NOTICE);
            items.add(product.optJSONObject("prdDetail"));
        }

        // 상품정보 고시
        if (product.optJSONObject("prdDetail").has("detailInfo")) {
            viewTypes.add(ProductCellViewTypes.VIEW_TYPE_PRD_DESC_INFO);
            items.add(product);
        }

        if (product.optJSONObject("prdDetail").has("sellerInfo")) {
            viewTypes.add(ProductCellViewTypes.VIEW_TYPE_PARTNER_LAUNCHER);
            items.add(product.optJSONObject("prdDetail").optJSONObject("sellerInfo"));
        }
    }

    @Override
    public int getCount() {
        return viewTypes.size();
    }

    @Override
    public int getViewTypeCount() {
        return ProductCellViewTypes.getCellViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        int itemViewType = getItemViewType(position);

        if (v == null && items != null && items.size() > 0) {
            v = PCellCreator.createListCell(parent, context, itemViewType, product, items.get(position), listener);
        }

        if (items != null && items.size() > 0) {
            PCellCreator.bindListCell(context, itemViewType, product, items.get(position), v, position, listener);
        }

        // Records the view most recently drawn for a tour intro, tab, gallery or web view row, so
        // callers can reach those cells directly.
        if (itemViewType == ProductCellViewTypes.VIEW_TYPE_TOUR_INTRO) {
            categoryView = v;
        } else if (itemViewType == ProductCellViewTypes.VIEW_TYPE_TAB) {
            productView = v;
        } else if (itemViewType == ProductCellViewTypes.VIEW_TYPE_TOP_GALLERY) {
            statusView = v;
        } else if (itemViewType == ProductCellViewTypes.VIEW_TYPE_WEB_VIEW) {
            lastView = v;
        }

        return v;
    }

    /**
     * Returns a new list of the view types that come after the tab row; while productIndex is
     * still -1, before buildItems, it copies every row.
     */
    public List<Integer> getViewTypesAfterProduct() {
        List<Integer> viewTypesAfterProduct = new ArrayList<Integer>();
        List<Object> itemsAfterProduct = new ArrayList<Object>();

        for (int n = productIndex + 1; n < viewTypes.size(); n++) {
            viewTypesAfterProduct.add(viewTypes.get(n));
            itemsAfterProduct.add(items.get(n));
        }

        return viewTypesAfterProduct;

    }

    /**
     * Walks the same range as getViewTypesAfterProduct but returns the items; the returned list is
     * a new list, so adding to or removing from it does not change the adapter's rows.
     */
    public List<Object> getItemsAfterProduct() {
        List<Integer> viewTypesAfterProduct = new ArrayList<Integer>();
        List<Object> itemsAfterProduct = new ArrayList<Object>();

        for (int n = productIndex + 1; n < viewTypes.size(); n++) {
            viewTypesAfterProduct.add(viewTypes.get(n));
            itemsAfterProduct.add(items.get(n));
        }

        return itemsAfterProduct;

    }

    /**
     * Removes every row after the tab row, always at index productIndex + 1 so that the following
     * rows shift into that slot. Example: 12 rows with productIndex 8 give productAfterCount 4, so
     * the loop runs for n = 1 to 3 and removes three rows, leaving 9 that end with the tab.
     * Nothing here calls notifyDataSetChanged, so the list redraws only when the caller triggers
     * it.
     */
    public void trimItemsAfterProduct() {
        int productAfterCount = viewTypes.size() - productIndex;
        for (int n = 1; n < productAfterCount; n++) {
            viewTypes.remove(productIndex + 1);
            items.remove(productIndex + 1);
        }
    }

}
