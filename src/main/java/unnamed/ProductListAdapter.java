package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.elevenst.R;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.models.product.productlist.Attribute;
import th.co.lorlelin.app.models.product.productlist.AttributeList;
import th.co.lorlelin.app.models.product.productlist.CategorySearch;
import th.co.lorlelin.app.models.product.productlist.DisplayCategoryPath;
import th.co.lorlelin.app.models.product.productlist.LocationList;
import th.co.lorlelin.app.models.product.productlist.Product;
import th.co.lorlelin.app.models.product.productlist.ProductListData;
import th.co.lorlelin.app.subfragment.ProductListFragment;

/**
 * Every callback reads listData without checking it for null, so setListData must be called before
 * the RecyclerView asks for the item count.
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "ProductListAdapter";

    /**
     * Used for dialogs, strings, colors, header row inflation and every spinner adapter;
     * onCreateViewHolder inflates from the parent's context instead.
     */
    private Context context;
    /**
     * Current data: request holds the parameters behind this page, and response holds the
     * products, filters, sort options and category paths. setListData replaces it, and
     * appendProducts adds products into its response list.
     */
    private ProductListData listData;
    /**
     * The fragment given to the constructor; each call site checks it for null before use.
     */
    private ProductListListener listener;

    /**
     * Built by setListData from the response lists in the same order, so a spinner position
     * indexes the matching entry of selSortList, brandList, shipTypeList or locationList.
     */
    private ArrayAdapter<String> sortAdapter;
    private ArrayAdapter<String> brandAdapter;
    private ArrayAdapter<String> shipTypeAdapter;
    private ArrayAdapter<String> locationAdapter;

    /**
     * Absolute form of the response's thumbPattern; each product image URL is this prefix plus the
     * product's baseImgUrl. When it is null, bindItem loads the empty placeholder image.
     */
    private String thumbBaseUrl;
    /**
     * Absolute form of the response's basePattern, set together with thumbBaseUrl in setListData.
     */
    private String baseUrl;

    /**
     * How the current results were reached; on an empty page bindHeader shows the filter title
     * only for BY_FILTER.
     */
    public ProductListFragment.ResultListType resultListType;
    /**
     * Read by onCreateViewHolder to pick the grid or 2d card layout, by bindItem for the points
     * and satisfaction views, and by bindHeader for the layout icon.
     */
    private boolean gridMode = true;
    /**
     * Equal to ProductListFragment.productListType, it selects the category-browsing header; any
     * other value gives the search-result header. defaultListType also resets categoryExpanded in
     * setListData.
     */
    private int listType;
    /**
     * Whether search categories after the fourth are shown. The header's expand and collapse
     * buttons flip it, and setListData resets it to false for defaultListType.
     */
    private boolean categoryExpanded = false;
    /**
     * The one header holder, kept from onCreateViewHolder so setListData can rebind it and click
     * handlers can read its keyword field and sort spinner. It stays null until the header row is
     * first created.
     */
    private FilterViewHolder filterHolder = null;

    /**
     * Index into selSortList of the active sort, or -1 when nothing matched. The sort spinner
     * ignores any selection equal to it.
     */
    private int selectedSortIndex;

    /**
     * Holds the bottom row's five text buttons, which all share toggleClickListener.
     */
    public class ActionBarViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout buttonContainer;

        public TextView searchButton;
        public TextView wishlistButton;
        public TextView historyButton;
        public TextView cartButton;
        public TextView groupButton;

        public ActionBarViewHolder(View view) {
            super(view);
            this.buttonContainer = (LinearLayout) view.findViewById(com.elevenst.R.id.ll_actionbar_linear);

            this.searchButton = (TextView) view.findViewById(com.elevenst.R.id.tv_actionbar_search);
            this.wishlistButton = (TextView) view.findViewById(com.elevenst.R.id.tv_actionbar_wishlist);
            this.historyButton = (TextView) view.findViewById(com.elevenst.R.id.tv_actionbar_history);
            this.cartButton = (TextView) view.findViewById(com.elevenst.R.id.tv_actionbar_scart);
            this.groupButton = (TextView) view.findViewById(com.elevenst.R.id.tv_actionbar_group);
        }
    }

    /**
     * Holds every header control: result count, category path, category list with expand and
     * collapse, sort spinner, collapsible filter panel and empty-result message. bindHeader fills
     * it, not onBindViewHolder.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout resultCountLayout;
        public TextView resultCountText;
        public TextView keywordText;
        public LinearLayout categoryPathLayout;
        public LinearLayout categoryListLayout;
        public LinearLayout expandLayout;
        public LinearLayout expandButton;
        public LinearLayout collapseLayout;
        public LinearLayout collapseButton;
        public LinearLayout filterTitleLayout;
        public Spinner sortSpinner;
        public RelativeLayout filterToggleLayout;
        public TextView filterToggleText;
        public View filterArrow;
        public ImageView layoutChangeButton;
        public ViewGroup filterPanel;
        public LinearLayout brandLayout;
        public Spinner brandSpinner;
        public TextView minPriceInput;
        public TextView maxPriceInput;
        public Spinner shipTypeSpinner;
        public Spinner locationSpinner;
        public LinearLayout attributeLayout;
        public EditText keywordInput;
        public View resetButton;
        public View searchButton;
        public View listDivider;
        public RelativeLayout emptyLayout;
        public TextView emptyMessage;

        public FilterViewHolder(View view) {
            super(view);
            this.resultCountLayout = (RelativeLayout) view.findViewById(com.elevenst.R.id.rl_deals_rightbutton_relative);
            this.resultCountText = (TextView) view.findViewById(com.elevenst.R.id.tv_cate_filter_all_item_count);
            this.keywordText = (TextView) view.findViewById(com.elevenst.R.id.tv_deals_rightbutton_text);
            this.categoryPathLayout = (LinearLayout) view.findViewById(com.elevenst.R.id.ll_cate_filter_path_list);
            this.categoryListLayout = (LinearLayout) view.findViewById(com.elevenst.R.id.ll_cate_filter_category_list);
            this.expandLayout = (LinearLayout) view.findViewById(com.elevenst.R.id.ll_cate_filter_category_open);
            this.expandButton = (LinearLayout) view.findViewById(com.elevenst.R.id.ll_cate_filter_category_close);
            this.listDivider = view.findViewById(com.elevenst.R.id.vw_cate_filter_category_divider);
            this.collapseLayout = (LinearLayout) view.findViewById(com.elevenst.R.id.ll_cate_filter_category_more);
            this.collapseButton = (LinearLayout) view.findViewById(com.elevenst.R.id.ll_cate_filter_price);
            this.filterTitleLayout = (LinearLayout) view.findViewById(com.elevenst.R.id.ll_cate_filter_price_title);
            this.sortSpinner = (Spinner) view.findViewById(com.elevenst.R.id.sp_cate_filter_sort);
            this.filterToggleLayout = (RelativeLayout) view.findViewById(com.elevenst.R.id.rl_cate_filter_price_open);
            this.filterToggleText = (TextView) view.findViewById(com.elevenst.R.id.tv_cate_filter_price_title);
            this.filterArrow = view.findViewById(com.elevenst.R.id.vw_cate_filter_price_divider);
            this.layoutChangeButton = (ImageView) view.findViewById(com.elevenst.R.id.iv_deals_layout_change);
            this.filterPanel = (ViewGroup) view.findViewById(com.elevenst.R.id.vgroup_cate_filter_all);
            this.brandLayout = (LinearLayout) view.findViewById(com.elevenst.R.id.ll_to_brand);
            this.brandSpinner = (Spinner) view.findViewById(com.elevenst.R.id.sp_cate_filter_brand);
            this.minPriceInput = (EditText) view.findViewById(com.elevenst.R.id.et_cate_filter_price_min);
            this.maxPriceInput = (EditText) view.findViewById(com.elevenst.R.id.et_cate_filter_price_max);
            // Both price fields refuse typing that would take the amount outside 0 to
            // 1,000,000,000; see PriceRangeFilter.
            this.minPriceInput.setFilters(new InputFilter[] {new PriceRangeFilter(0L, 1000000000L)});
            this.maxPriceInput.setFilters(new InputFilter[] {new PriceRangeFilter(0L, 1000000000L)});
            this.shipTypeSpinner = (Spinner) view.findViewById(com.elevenst.R.id.sp_cate_filter_ship_type);
            this.locationSpinner = (Spinner) view.findViewById(com.elevenst.R.id.sp_cate_filter_location);
            this.attributeLayout = (LinearLayout) view.findViewById(com.elevenst.R.id.ll_cate_filter_category_spinner_list);
            this.keywordInput = (EditText) view.findViewById(com.elevenst.R.id.et_cate_filter_search);
            // Caps the refine keyword at 100 characters.
            this.keywordInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
            this.resetButton = view.findViewById(com.elevenst.R.id.tv_cate_filter_reset);
            this.searchButton = view.findViewById(com.elevenst.R.id.tv_cate_filter_search);
            this.emptyLayout = (RelativeLayout) view.findViewById(com.elevenst.R.id.rl_deals_layout);
            this.emptyMessage = (TextView) view.findViewById(com.elevenst.R.id.tv_cate_filter_no_search);
        }
    }

    /**
     * Implemented by the fragment passed to the constructor. The adapter never loads data itself:
     * every navigation, filter and sort request leaves through these calls, and getEmptyText
     * supplies the message for an empty list.
     */
    public interface ProductListListener {
        void onFilterToggle(View view, boolean selected);
        void onCategoryClick(View view, String url);
        void onCategoryViewClick(View view, String url);
        void onCategoryClickWithType(View view, String url, int position);
        void onFilterApplied(Map<String, String> map, ProductListData productListData);
        void onSortSelected(String sortCd, ProductListData productListData);
        String getEmptyText();
    }

    /**
     * The fragment doubles as the listener, so it must implement ProductListListener. No data is
     * set here, so setListData must follow.
     */
    public ProductListAdapter(ProductListFragment productListFragment, Context context) {
        this.context = context;
        this.listener = productListFragment;
    }

    /**
     * Only stores the flag. onCreateViewHolder reads it when it creates product holders, so cards
     * that already exist keep their current layout.
     */
    public void setGridMode(boolean grid) {
        gridMode = grid;
    }

    /**
     * Replaces the data and brings all derived state in line with it. listData is assigned first
     * because findSortIndex and the adapter builders read it. The method ends with
     * notifyDataSetChanged so every row rebinds.
     */
    public void setListData(ProductListData plData, int type, ProductListFragment.ResultListType resultListType) {
        this.listType = type;
        this.listData = plData;

        // Example: a request sortCd of "b" with sort codes ["A","B"] gives index 1 after
        // upper-casing.
        this.selectedSortIndex = findSortIndex(plData.request.sortCd);

        buildSortAdapter();
        buildBrandAdapter();
        buildShipTypeAdapter();
        buildLocationAdapter();

        // A new default-type result starts with the category list collapsed; other types keep the
        // current expand state.
        if (type == ProductListFragment.defaultListType) {
            this.categoryExpanded = false;
        }

        this.resultListType = resultListType;
        // Resolved once per data set so bindItem only has to append each product's baseImgUrl.
        this.thumbBaseUrl = ApiHelper.toAbsoluteUrl(plData.response.thumbPattern);
        this.baseUrl = ApiHelper.toAbsoluteUrl(plData.response.basePattern);
        // onBindViewHolder does not rebind the header, so an existing header must be refreshed
        // here. Before the first header exists, onCreateViewHolder binds it instead.
        if (filterHolder != null) {
            bindHeader(filterHolder);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the next page's products to the current list without touching filters, sort or header.
     * Nothing happens when the new page has no response or product list. When no data is set yet,
     * the products are dropped but the adapter is still notified.
     */
    public void appendProducts(ProductListData plData) {
        if (plData.response != null && plData.response.productList != null) {
            if (this.listData != null && this.listData.response != null) {
                // Creates the list when the first page had none, so getItemCount goes from 2 to
                // size + 2.
                if (this.listData.response.productList == null) this.listData.response.productList = new ArrayList<>();
                this.listData.response.productList.addAll(plData.response.productList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns -1 when the response has no sort list or the code matches nothing, and 0 (the first
     * option) for an empty code. Otherwise it returns the first index whose selSortCd equals the
     * code in upper case.
     */
    private int findSortIndex(String sortCode) {
        if (listData.response == null || listData.response.selSortList == null) return -1;
        if (TextUtils.isEmpty(sortCode)) return 0;
        for (int i = 0; i < listData.response.selSortList.size(); i++) {
            // Only the request code is upper-cased, so a list code matches only if it is already
            // in upper case.
            if (TextUtils.equals(sortCode.toUpperCase(), listData.response.selSortList.get(i).selSortCd)) return i;
        }
        return -1;
    }

    /**
     * Type 0 is the header, 2 the action bar after the last product, and 1 a product. Example with
     * three products: positions 0, 1 to 3 and 4 give types 0, 1, 1, 1, 2.
     */
    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ?
                0 : isLastPosition(position) ?
                2 : 1;
    }

    public boolean isHeaderPosition(int pos) {
        return pos == 0;
    }

    /**
     * The action bar sits one past the last product, at position size + 1, or at position 1 when
     * there is no product list.
     */
    public boolean isLastPosition(int pos) {
        if (listData.response.productList == null) {
            return pos == 1 ? true : false;
        } else if (pos == listData.response.productList.size() + 1) {
            return true;
        }
        return false;
    }

    /**
     * Product cards use the grid or 2d layout according to gridMode at the moment the holder is
     * created.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.elevenst.R.layout.adapter_product_list_filter, parent, false);
            // The header holder is kept so click handlers elsewhere can read its keyword field and
            // sort spinner. Its content is filled here, when the holder is created, and again in
            // setListData whenever new results arrive.
            this.filterHolder = new FilterViewHolder(view);
            bindHeader(this.filterHolder);
            return this.filterHolder;
        } else if (type == 2) {
            return new ActionBarViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.elevenst.R.layout.adapter_product_list_action_bar, parent, false));
        } else if (type == 1) {
            // Both layouts bind into ProductViewHolder, so each must hold the view ids that
            // bindItem uses in its mode.
            View view = gridMode ? LayoutInflater.from(parent.getContext()).inflate(com.elevenst.R.layout.adapter_product_list_grid, parent, false)
                    : LayoutInflater.from(parent.getContext()).inflate(com.elevenst.R.layout.adapter_product_list_2d, parent, false);
            return new ProductViewHolder(view);
        }
        // Reached only for a type other than 0, 1 or 2, which getItemViewType never returns.
        return null;
    }

    /**
     * The header branch does nothing; its content comes from bindHeader, called on creation and
     * from setListData, so a reused header keeps whatever the user has entered.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
        if (vh instanceof FilterViewHolder) {
        } else if (vh instanceof ActionBarViewHolder) {
            bindActionBar(vh);
        } else if (vh instanceof ProductViewHolder) {
            bindItem(vh, pos);
        }
    }

    /**
     * Returns the panel controls to their first entry or to empty text without sending anything;
     * the search button still has to be pressed. Spinners whose adapter is missing or empty are
     * left alone.
     */
    private void resetFilters(FilterViewHolder holder) {
        if (brandAdapter != null && brandAdapter.getCount() > 0) {
            holder.brandSpinner.setSelection(0);
        }

        holder.minPriceInput.setText("");
        holder.maxPriceInput.setText("");

        if (shipTypeAdapter != null && shipTypeAdapter.getCount() > 0) {
            holder.shipTypeSpinner.setSelection(0);
        }
        if (locationAdapter != null && locationAdapter.getCount() > 0) {
            holder.locationSpinner.setSelection(0);
        }

        holder.keywordInput.setText("");

        for (int i = 0; i < holder.attributeLayout.getChildCount(); i++) {
            // Each child is a row inflated in setupAttributeFilters. The tag that applyFilters
            // reads is set by the row's selection listener, not here.
            Spinner spinner = (Spinner) holder.attributeLayout.getChildAt(i).findViewById(com.elevenst.R.id.ll_cate_filter_spinner_parent).findViewById(com.elevenst.R.id.sp_cate_filter_spinner_unit);
            spinner.setSelection(0);
        }
    }

    /**
     * Reads the panel, checks the price pair, builds the request parameter map and passes it with
     * the current data to onFilterApplied. An invalid pair shows a dialog and sends nothing.
     * Without a listener, nothing happens after the check.
     */
    private void applyFilters(FilterViewHolder holder) {
        long minPrice = 0;
        try {
            // Separators are stripped before parsing, and an empty or unparsable field counts as
            // 0. Example: "1,500" becomes "1500", then 1500.
            minPrice = Long.parseLong(NumberFormatUtil.toNumericString(holder.minPriceInput.getEditableText().toString()));
        } catch (NumberFormatException e) {
        }

        long maxPrice = 0;
        try {
            maxPrice = Long.parseLong(NumberFormatUtil.toNumericString(holder.maxPriceInput.getEditableText().toString()));
        } catch (NumberFormatException e) {
        }

        // Checked on the parsed values, so a filled minimum with an empty maximum fails here:
        // minimum 500 and maximum empty give 0 < 500 and the pairing message.
        if (maxPrice < minPrice) {
            new AlertDialog.Builder(context, R.style.WhiteishDialogTheme)
                    .setMessage(R.string.msg_product_list_filter_error_price_pairing)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
            return;
        } else if (minPrice > 1000000000L || maxPrice > 1000000000L) {
            new AlertDialog.Builder(context, R.style.WhiteishDialogTheme)
                    .setMessage(R.string.msg_product_list_filter_error_price_range)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
            return;
        }

        if (listener != null) {
            Map<String, String> params = new HashMap<>();

            // When a brand adapter exists, the spinner position indexes brandList directly,
            // because brandAdapter was built from it in order. Otherwise any brand in the current
            // request is carried over unchanged.
            if (brandAdapter != null && brandAdapter.getCount() > 0) {
                int brandIdx = holder.brandSpinner.getSelectedItemPosition();
                if (brandIdx != Spinner.INVALID_POSITION) {
                    params.put("brandCode", listData.response.smartFilters.brandList.get(brandIdx).brandCode);
                }
            } else {
                DebugLog2.debug(TAG,"req brandCode: " + listData.request.brandCode);
                if (!TextUtils.isEmpty(listData.request.brandCode)) {
                    params.put("brandCode", listData.request.brandCode);
                }
            }

            // prices are sent to the server in hundredths
            params.put("minPrice", String.valueOf(minPrice * 100));
            params.put("maxPrice", String.valueOf(maxPrice * 100));

            // A spinner with no selection reports INVALID_POSITION, and then no shippingCd is
            // sent. shipType keeps the display name for the analytics event only.
            String shipType = "";
            int shipTypeIdx = holder.shipTypeSpinner.getSelectedItemPosition();
            if (shipTypeIdx != Spinner.INVALID_POSITION) {
                params.put("shippingCd", listData.response.smartFilters.shipTypeList.get(shipTypeIdx).shippingCd);
                if (listData.response.smartFilters.shipTypeList != null && listData.response.smartFilters.shipTypeList.get(shipTypeIdx) != null){
                    shipType = listData.response.smartFilters.shipTypeList.get(shipTypeIdx).shippingNm;
                }
            }


            // Same pattern as shipping: province goes into the request, and provinceNm only into
            // the analytics event.
            String locationNm = "";
            int locationIdx = holder.locationSpinner.getSelectedItemPosition();
            if (locationIdx != Spinner.INVALID_POSITION) {
                params.put("province", listData.response.smartFilters.locationList.get(locationIdx).province);
                if (listData.response.smartFilters.locationList != null && listData.response.smartFilters.locationList.get(locationIdx) != null){
                    locationNm = listData.response.smartFilters.locationList.get(locationIdx).provinceNm;
                }
            }

            // The keyword is trimmed; an empty field still sends previousKwd as an empty string.
            params.put("previousKwd", holder.keywordInput.getEditableText().toString().trim());
            String attrs = "";



            // Builds smtAttr from each attribute row's selected valueCd, joined by "@"; rows
            // tagged "A1" and "B2" give "A1@B2". Untagged rows are skipped, but the separator test
            // uses the row index, so an untagged last row leaves a trailing "@", as in "A1@".
            for (int i = 0; i < holder.attributeLayout.getChildCount(); i++) {
                Spinner spinner = (Spinner) holder.attributeLayout.getChildAt(i).findViewById(com.elevenst.R.id.ll_cate_filter_spinner_parent).findViewById(com.elevenst.R.id.sp_cate_filter_spinner_unit);
                String avc = (String) spinner.getTag();
                if (!TextUtils.isEmpty(avc)) {
                    attrs += avc;
                    if (i < holder.attributeLayout.getChildCount() - 1) attrs += "@";
                }
            }

            params.put("smtAttr", attrs);

            // Everything up to the event is analytics only; any exception is logged, and the
            // filter request still goes out below.
            try {



                String sortNm = null;
                String kwd = null;

                if(filterHolder != null) {
                  if(filterHolder.keywordInput != null) kwd = filterHolder.keywordInput.getText().toString();
                  if(filterHolder.sortSpinner != null) sortNm = filterHolder.sortSpinner.getSelectedItem().toString();
                }

                // The category numbers for the event come from the lCtgrNo, mCtgrNo and sCtgrNo
                // query values of the response's addProductUrl.
                String addProductUrl = listData.response.addProductUrl;
                String lCtgrNo = UrlUtils.getQueryValue(addProductUrl, "lCtgrNo");
                String mCtgrNo = UrlUtils.getQueryValue(addProductUrl, "mCtgrNo");
                String sCtgrNo = UrlUtils.getQueryValue(addProductUrl, "sCtgrNo");

                String isFilteringExist = "Y";
                // "N" only when both prices are "0" and the shipping, keyword, province and brand
                // values are empty strings; any chosen filter gives "Y". Attribute filters play no
                // part in this test.
                if(params.get("maxPrice").equals("0") && params.get("minPrice").equals("0") &&
                        params.get("shippingCd").equals("") && params.get("previousKwd").equals("") &&
                        params.get("province").equals("")&& params.get("brandCode").equals("")){
                    isFilteringExist = "N";
                }

                // Converts hundredths back to entered units for the event. Example: 1,500 to 3,000
                // is sent as 150000 and 300000 and logged as "1500~3000". When both are zero, an
                // empty string is logged.
                String keywordPrice = params.get("maxPrice").equals("0") && params.get("minPrice").equals("0") ? "" :
                        Integer.parseInt(params.get("minPrice"))/100 + "~" + Integer.parseInt(params.get("maxPrice"))/100;

                // Event code 12, carrying the searched keyword, result count, refine keyword and
                // sort name, then the filter details.
                RakeHelper.getInstance().sendEvent(
                        12,
                        listData.request.kwd,
                        listData.response.productListCount,
                        kwd,
                        sortNm,
                        1,
                        30,
                        lCtgrNo,
                        mCtgrNo,
                        sCtgrNo,
                        isFilteringExist,
                        ValueUtil.toStringOrEmpty(params.get("brandCode")),
                        keywordPrice,
                        shipType,
                        locationNm,
                        "");
            } catch (Exception e) {
                DebugLog2.error(TAG, e.getMessage());
                DebugLog.logException(e);
            }

            // The adapter itself changes nothing here; new results reach it only through a later
            // setListData call.
            listener.onFilterApplied(params, listData);
        }
    }

    /**
     * Never returns null, so setText always gets a value.
     */
    private CharSequence getKeyword() {
        if (TextUtils.isEmpty(listData.request.kwd)) {
            return "";
        }
        return listData.request.kwd;
    }

    /**
     * The listener's text wins; the resource message is used only when there is no listener.
     */
    private String getEmptyText() {
        String emptyText = context.getString(R.string.msg_product_list_filter_no_results);
        return listener != null ? listener.getEmptyText() : emptyText;
    }

    /**
     * InputFilter for the price fields. It refuses an edit, by returning an empty string, when the
     * digits after the edit fall outside the range, and then shows the range dialog.
     */
    public class PriceRangeFilter implements InputFilter {
        private long minPrice, maxPrice;

        public PriceRangeFilter(long minPrice, long maxPrice) {
            super();
            this.minPrice = minPrice;
            this.maxPrice = maxPrice;
        }

        /**
         * Checks the old field's digits followed by the new input's digits, whatever the cursor
         * position or replaced selection. Example: field "999,999,999" plus a typed "9" gives
         * 9999999999, above 1,000,000,000, so the dialog appears and the "9" is dropped. A
         * deletion passes an empty source, so only the old amount is checked and the deletion is
         * kept. Returning null keeps the edit.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                String startWith = NumberFormatUtil.toNumericString(dest.toString());
                String concat = startWith + NumberFormatUtil.toNumericString(source.toString());
                long amount = Long.parseLong(concat);
                if (inRange(minPrice, maxPrice, amount)) {
                    return null;
                }
                new AlertDialog.Builder(context, R.style.WhiteishDialogTheme)
                        .setMessage(R.string.msg_product_list_filter_error_price_range)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            } catch (NumberFormatException nfe) {
            }
            // Reached after the dialog, or without a dialog when the digits do not parse: for
            // example none at all, or more than a long can hold. Either way the edit is dropped.
            return "";
        }

        /**
         * Accepts c between a and b inclusive, in either order, so swapped bounds still work:
         * inRange(10, 0, 5) is true.
         */
        private boolean inRange(long a, long b, long c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    /**
     * Fills the whole header from listData and wires its controls; it runs when the header is
     * created and from setListData. Each call sets the listeners again, replacing the previous
     * ones, and the anonymous listeners capture this holder.
     */
    private void bindHeader(RecyclerView.ViewHolder holder) {
        final FilterViewHolder h = (FilterViewHolder) holder;
        DebugLog2.debug(TAG,"BindHeader");
        // Category browsing: no result count and no category list, only the path built from
        // displayCategoryPath.
        if (listType == ProductListFragment.productListType) {
            h.resultCountLayout.setVisibility(View.GONE);
            h.expandLayout.setVisibility(View.GONE);
            h.collapseLayout.setVisibility(View.GONE);


                List<View> pathViews = buildCategoryPathViews(context);
                if (pathViews.size() > 0) {
                    flowCategoryViews(h.categoryPathLayout, pathViews, context);
                    h.categoryPathLayout.setVisibility(View.VISIBLE);
                } else {
                    h.categoryPathLayout.setVisibility(View.GONE);
                }

        } else {
            // Search results: result count, searched keyword, search category path, the category
            // list and its expand state.
            h.resultCountLayout.setVisibility(View.VISIBLE);
            // Formatted with US grouping, so 12345 shows as "12,345".
            String count = NumberFormat.getNumberInstance(Locale.US).format(listData.response.productListCount);
            h.resultCountText.setText(count);
            h.keywordText.setText(getKeyword());

            List<View> pathViews = buildSearchCategoryPathViews(context);
            if (pathViews.size() > 0) {
                flowCategoryViews(h.categoryPathLayout, pathViews, context);
                h.categoryPathLayout.setVisibility(View.VISIBLE);
            } else {
                h.categoryPathLayout.setVisibility(View.GONE);
            }
            // The list must be filled before updateCategoryToggle, which shows and hides its
            // children by index.
            populateCategorySearch(h, context);
            updateCategoryToggle(h);

            // Both buttons only set the shared flag and apply it again; the rows stay in the
            // layout either way.
            h.expandButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    categoryExpanded = true;
                    updateCategoryToggle(h);
                }
            });
            h.collapseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    categoryExpanded = false;
                    updateCategoryToggle(h);
                }
            });
        }
        // Uses the selectedSortIndex that setListData computed.
        setupSortSpinner(h, selectedSortIndex);

        // Shows or hides the filter panel and swaps the text style, background and arrow to match.
        // The panel's visibility is the only state kept.
        h.filterToggleText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (h.filterPanel.getVisibility() == View.GONE) {
                    h.filterPanel.setVisibility(View.VISIBLE);
                    DimenUtil.setTextAppearanceCompat(context, h.filterToggleText, R.style.T9_NNN_444);
                    h.filterToggleLayout.setBackgroundResource(R.drawable.deals_top_button_background);
                    h.filterArrow.setBackgroundResource(R.drawable.deals_arrowdown_button_background);
                } else {
                    h.filterPanel.setVisibility(View.GONE);
                    DimenUtil.setTextAppearanceCompat(context, h.filterToggleText, R.style.T9_RNN_444);
                    h.filterToggleLayout.setBackgroundResource(R.drawable.deals_single_button_background);
                    h.filterArrow.setBackgroundResource(R.drawable.deals_arrowup_button_background);
                }
            }
        });

        // Each spinner gets its adapter and the entry that matches the request, so the panel shows
        // the filters behind this page.
        setupBrandSpinner(h);
        setupShipTypeSpinner(h);
        setupLocationSpinner(h);

        // Rebuilds the attribute rows from scratch on every bind.
        setupAttributeFilters(h, context);

        // Request prices are in hundredths; missing or unparsable values count as 0 and leave the
        // field empty. Example: "150000" shows as 1500 with thousand separators.
        long minPrice = 0;
        try {
            minPrice = Long.parseLong(listData.request.minPrice);
        } catch (NumberFormatException ignore) {
        }
        long maxPrice = 0;
        try {
            maxPrice = Long.parseLong(listData.request.maxPrice);
        } catch (NumberFormatException ignore) {
        }
        h.minPriceInput.setText(minPrice == 0 ? "" : NumberFormatUtil.addThousandSeparators(String.valueOf(minPrice/100)));
        h.maxPriceInput.setText(maxPrice == 0 ? "" : NumberFormatUtil.addThousandSeparators(String.valueOf(maxPrice/100)));
        // The prices show with separators while unfocused and as plain digits while being edited;
        // see priceFocusListener.
        h.minPriceInput.setOnFocusChangeListener(priceFocusListener);
        h.maxPriceInput.setOnFocusChangeListener(priceFocusListener);

        // The keyword is URL-decoded for display; if decoding throws, the raw value is shown.
        String previousKwd = listData.request.previousKwd;
        try {
            previousKwd = URLDecoder.decode(previousKwd, "utf-8");
        } catch (Exception e) {
        }
        h.keywordInput.setText(previousKwd);
        h.keywordInput.setOnFocusChangeListener(keyboardFocusListener);

        // Reset only clears the controls; the search button applies them.
        h.resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetFilters(h);
            }
        });
        h.searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebugLog2.debug(TAG,"vFilterSearch");
                applyFilters(h);
            }
        });

        h.layoutChangeButton.setImageResource(gridMode ? R.drawable.ic_deals_button_gridphoto : R.drawable.ic_prd_dp2);

        // Sends event 8 when grid mode is on and 9 otherwise, then calls onCategoryClick with a
        // null URL. gridMode itself changes only through setGridMode.
        h.layoutChangeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DebugLog2.debug(TAG,"ivChangeLayout onClick");


                try {
                    String sortNm = null;
                    String kwd = null;

                    if(filterHolder != null) {
                        if(filterHolder.keywordInput != null) kwd = filterHolder.keywordInput.getText().toString();
                        if(filterHolder.sortSpinner != null) sortNm = filterHolder.sortSpinner.getSelectedItem().toString();
                    }

                    String addProductUrl = listData.response.addProductUrl;
                    String lCtgrNo = UrlUtils.getQueryValue(addProductUrl, "lCtgrNo");
                    String mCtgrNo = UrlUtils.getQueryValue(addProductUrl, "mCtgrNo");
                    String sCtgrNo = UrlUtils.getQueryValue(addProductUrl, "sCtgrNo");

                    String isFilteringExist = "Y";
                    // Unlike applyFilters, this test reads the current request, so it reflects the
                    // filters behind the page on screen, not unsent panel input.
                    if(listData.request.maxPrice.equals("0") && listData.request.minPrice.equals("0") &&
                            listData.request.shippingCd.equals("") && listData.request.previousKwd.equals("") &&
                            listData.request.province.equals("")&& listData.request.brandCode.equals("")){
                        isFilteringExist = "N";
                    }

                    RakeHelper.getInstance().sendEvent(
                            gridMode ? 8 : 9,
                            listData.request.kwd,
                            listData.response.productListCount,
                            kwd,
                            sortNm,
                            1,
                            30,
                            lCtgrNo,
                            mCtgrNo,
                            sCtgrNo,
                            isFilteringExist);
                } catch (Exception e) {
                    DebugLog2.error(TAG, e.getMessage());
                }

                if (listener != null) {
                    listener.onCategoryClick(view, null);
                }
            }
        });

        // Empty results: the message from getEmptyText takes the place of the divider.
        if (listData.response == null || listData.response.productList == null || listData.response.productList.size() == 0) {
            h.listDivider.setVisibility(View.GONE);
            h.emptyLayout.setVisibility(View.VISIBLE);
            h.emptyMessage.setText(getEmptyText());

            // On an empty page, the filter title row shows only for BY_FILTER results; a non-empty
            // page always shows it.
            if (this.resultListType == ProductListFragment.ResultListType.BY_FILTER) {
                h.filterTitleLayout.setVisibility(View.VISIBLE);
            } else {
                h.filterTitleLayout.setVisibility(View.GONE);
            }
        } else {
            h.listDivider.setVisibility(View.VISIBLE);
            h.emptyLayout.setVisibility(View.GONE);
            h.filterTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by all five action bar buttons. select is true only for the search button when its
     * text differs from the search label, as after bindActionBar sets the wishlist label for a
     * logged-in member. Every other button passes false.
     */
    View.OnClickListener toggleClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (listener != null) {
                boolean select = false;
                if (view.getId() == R.id.tv_actionbar_search) {
                    CharSequence text = ((TextView) view).getText();
                    select = !text.equals(context.getString(R.string.action_bar_button_search));
                }
                listener.onFilterToggle(view, select);
            }
        }
    };

    /**
     * Sets the button row to full width with no margins, attaches the shared click listener and
     * picks the search button's label.
     */
    private void bindActionBar(RecyclerView.ViewHolder holder) {
        final ActionBarViewHolder h = (ActionBarViewHolder) holder;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.setMargins(0, 0, 0, 0);
        h.buttonContainer.setLayoutParams(lParams);


        h.searchButton.setOnClickListener(toggleClickListener);
        h.wishlistButton.setOnClickListener(toggleClickListener);
        h.historyButton.setOnClickListener(toggleClickListener);
        h.cartButton.setOnClickListener(toggleClickListener);
        h.groupButton.setOnClickListener(toggleClickListener);

        // Members see the wishlist label on this button and others see the search label;
        // toggleClickListener reads the label back to set select.
        if (DimenUtil.isMemberLoggedIn()) {
            h.searchButton.setText(context.getString(R.string.action_bar_button_wishlist));
        } else {
            h.searchButton.setText(context.getString(R.string.action_bar_button_search));
        }


    }

    /**
     * Binds one product card. dataPos is the adapter position, so the product index is dataPos - 1
     * because the header takes position 0.
     */
    private void bindItem(RecyclerView.ViewHolder holder, final int dataPos) {
        final ProductViewHolder h = (ProductViewHolder) holder;
        final Product product = listData.response.productList.get(dataPos - 1);

        // A row click logs event 10 with the product index and its prdNo, then opens the product
        // through onCategoryClickWithType.
        h.itemLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                DebugLog2.debug(TAG,"bindItemViewHolder vgItem onClick");
                try {
                    String sortNm = null;
                    String kwd = null;

                    if(filterHolder != null) {
                        if(filterHolder.keywordInput != null) kwd = filterHolder.keywordInput.getText().toString();
                        if(filterHolder.sortSpinner != null) sortNm = filterHolder.sortSpinner.getSelectedItem().toString();
                    }

                    String addProductUrl = listData.response.addProductUrl;
                    String lCtgrNo = UrlUtils.getQueryValue(addProductUrl, "lCtgrNo");
                    String mCtgrNo = UrlUtils.getQueryValue(addProductUrl, "mCtgrNo");
                    String sCtgrNo = UrlUtils.getQueryValue(addProductUrl, "sCtgrNo");
                    // prdNo is read from the query of the product's detail URL.
                    String prdNo = UrlUtils.getQueryValue(product.prdDtUrl, "prdNo");

                    String isFilteringExist = "Y";
                    if(listData.request.maxPrice.equals("0") && listData.request.minPrice.equals("0") &&
                            listData.request.shippingCd.equals("") && listData.request.previousKwd.equals("") &&
                            listData.request.province.equals("")&& listData.request.brandCode.equals("")){
                        isFilteringExist = "N";
                    }

                    RakeHelper.getInstance().sendEvent(
                            10,
                            listData.request.kwd,
                            listData.response.productListCount,
                            kwd,
                            sortNm,
                            1,
                            30,
                            lCtgrNo,
                            mCtgrNo,
                            sCtgrNo,
                            isFilteringExist,
                            dataPos - 1,
                            prdNo,
                            "common");
                } catch (Exception e) {
                    DebugLog2.error(TAG, e.getMessage());
                }

                if (listener != null) {
                    String prdDtUrl = product.prdDtUrl;
                    // The request keyword is appended as a kwd value only when it is non-empty;
                    // the index passed along is the same dataPos - 1.
                    if(listData.request != null && !ValueUtil.toStringOrEmpty(listData.request.kwd).equals("")) {
                        prdDtUrl = prdDtUrl + "&kwd=" + listData.request.kwd;
                    }
                    listener.onCategoryClickWithType(view, prdDtUrl, dataPos - 1);


                }
            }
        });

        // With a base URL, the image loads from base plus baseImgUrl, with the placeholder shown
        // while loading and on error; fit() sizes it to the ImageView.
        if (thumbBaseUrl != null) {
            String url = thumbBaseUrl + product.baseImgUrl;
            if (url != null && !url.isEmpty()) {
                Picasso
                        .with(h.productImage.getContext())
                        .load(url)
                        .placeholder(R.drawable.dmrwidg_thumb_product_empty)
                        .error(R.drawable.dmrwidg_thumb_product_empty)
                        .fit()
                        .into(h.productImage);
            }
        } else {
            // Without a base URL the placeholder drawable itself is loaded, which also replaces
            // any image left on a recycled card.
            Picasso
                    .with(h.productImage.getContext())
                    .load(R.drawable.dmrwidg_thumb_product_empty)
                    .placeholder(R.drawable.dmrwidg_thumb_product_empty)
                    .error(R.drawable.dmrwidg_thumb_product_empty)
                    .fit()
                    .into(h.productImage);
        }


        String dealYn = product.dealYn;
        // The deal badge shows only when dealYn is exactly "Y".
        h.dealBadge.setVisibility(TextUtils.equals(dealYn, "Y") ? View.VISIBLE : View.GONE);

        // A null or empty name shows as empty text; the long-press toast below uses product.prdNm
        // directly.
        String prdNm = product.prdNm;
        if (TextUtils.isEmpty(prdNm)) prdNm = "";

        h.productName.setText(prdNm);

        // The click target stores the row, and a click forwards performClick to it, which opens the
        // product. A long press shows the full product name.
        h.clickTarget.setTag(h.itemLayout);

        h.clickTarget.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(v.getContext(), product.prdNm, Toast.LENGTH_LONG).show();
                return true;
            }
        });
        h.clickTarget.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                Object tag = view.getTag();

                if (tag != null && tag instanceof View) {
                    ((View) tag).performClick();
                }
            }
        });


        // Strike-through for the original price. OR-ing the flag in keeps it set across rebinds
        // without stacking anything.
        h.originalPrice.setPaintFlags(h.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // Deal products always show the price area; the discount rate shows as a number only from
        // 5 upward.
        if (TextUtils.equals(product.dealYn, "Y")) {
            h.priceContainer.setVisibility(View.VISIBLE);

            // Rates of 0 or below, and rates above 0 but below 5, are handled the same way: the
            // rate badge instead of the discount box, no original price, final price only.
            // Example: dcRate 3 shows just the badge and finalDscPrc.
            if (product.dcRate <= 0) {
                h.discountContainer.setVisibility(View.INVISIBLE);
                h.dcRateBadge.setVisibility(View.VISIBLE);
                h.originalPrice.setVisibility(View.INVISIBLE);
                h.finalPrice.setText(product.finalDscPrc);
            } else if (product.dcRate > 0 && product.dcRate < 5) {
                h.discountContainer.setVisibility(View.INVISIBLE);
                h.dcRateBadge.setVisibility(View.VISIBLE);
                h.originalPrice.setVisibility(View.INVISIBLE);
                h.finalPrice.setText(product.finalDscPrc);
            } else {
                // Rate 5 or more: discount box with the rate, struck-through selPrc and final
                // price; dcRate 20 shows "20" beside both prices.
                h.discountContainer.setVisibility(View.VISIBLE);
                h.dcRateBadge.setVisibility(View.INVISIBLE);
                h.dcRateText.setText(String.valueOf(product.dcRate));
                h.originalPrice.setVisibility(View.VISIBLE);
                h.originalPrice.setText(product.selPrc);
                h.finalPrice.setText(product.finalDscPrc);
            }
        } else {

            // Non-deal product with a rate below 1: the price container is hidden, and the
            // original price shows only when its text differs from the final price.
            if (product.dcRate < 1) {
                h.priceContainer.setVisibility(View.GONE);
                h.discountContainer.setVisibility(View.INVISIBLE);
                h.dcRateBadge.setVisibility(View.INVISIBLE);

                if (product.selPrc.equals(product.finalDscPrc)) {
                    h.originalPrice.setVisibility(View.INVISIBLE);
                } else {
                    h.originalPrice.setText(product.selPrc);
                    h.originalPrice.setVisibility(View.VISIBLE);
                }
                h.finalPrice.setText(product.finalDscPrc);
            } else {
                // Non-deal product with a rate of 1 or more: the same full display as a deal at 5
                // or more, without the rate badge.
                h.priceContainer.setVisibility(View.VISIBLE);
                h.discountContainer.setVisibility(View.VISIBLE);
                h.dcRateBadge.setVisibility(View.INVISIBLE);
                h.dcRateText.setText(String.valueOf(product.dcRate));
                h.originalPrice.setVisibility(View.VISIBLE);
                h.originalPrice.setText(product.selPrc);
                h.finalPrice.setText(product.finalDscPrc);
            }
        }


        // Case-insensitive "y"; null or empty hides the badge.
        if (!TextUtils.isEmpty(product.isOverseaShipping) && product.isOverseaShipping.equalsIgnoreCase("y")) {
            h.overseasBadge.setVisibility(View.VISIBLE);
        } else {
            h.overseasBadge.setVisibility(View.GONE);
        }

        // Same rule for the free-installment badge.
        if (product.freeInstallmentYn != null && product.freeInstallmentYn.equalsIgnoreCase("y")) {
            h.installmentBadge.setVisibility(View.VISIBLE);
        } else {
            h.installmentBadge.setVisibility(View.GONE);
        }

        // Free shipping comes first: with freeShippingYn "Y", the conditional-free label does not
        // show even when appCdtFreeYn is also "Y". Both tests are case-sensitive.
        if (TextUtils.equals(product.freeShippingYn, "Y")) {
            h.shippingBadge.setVisibility(View.VISIBLE);
            h.shippingBadge.setText(context.getString(R.string.msg_product_detail_shipping_free));
            h.shippingBadge.setTextColor(context.getResources().getColor(R.color.b_productlist_shipping));
            h.shippingBadge.setBackgroundResource(R.drawable.filter_point_background);
        } else if (TextUtils.equals(product.appCdtFreeYn, "Y")) {
            h.shippingBadge.setVisibility(View.VISIBLE);
            h.shippingBadge.setText(context.getString(R.string.msg_product_detail_shipping_free2));
            h.shippingBadge.setTextColor(context.getResources().getColor(R.color.b_productlist_ship_c));
            h.shippingBadge.setBackgroundResource(R.drawable.filter_shipping_background);
 } else {
            h.shippingBadge.setVisibility(View.GONE);
        }

        // The points and satisfaction views are touched only in grid mode; 2d cards leave them as
        // inflated.
        if (gridMode) {
            if (TextUtils.equals(product.mallPntYn, "Y")) {
                // mallPnt is shown with commas. INVISIBLE keeps the space the points row takes,
                // unlike GONE.
                h.pointsText.setText(CellCreator.formatWithCommas(product.mallPnt));
                h.pointsLayout.setVisibility(View.VISIBLE);
            } else {
                h.pointsLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (gridMode) {
            h.satisfactionBadge.setVisibility(View.VISIBLE);
            // Only buySatisfy "4" and "5" show a badge, with the sattisfaction5 and sattisfaction6
            // drawables respectively; any other value hides it.
            if (TextUtils.equals(product.buySatisfy, "4")) {
                h.satisfactionBadge.setBackgroundResource(R.drawable.sattisfaction5);
            } else if (TextUtils.equals(product.buySatisfy, "5")) {
                h.satisfactionBadge.setBackgroundResource(R.drawable.sattisfaction6);
            } else {
                h.satisfactionBadge.setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * Products plus the header and action bar rows, or 2 when there is no response or product
     * list. Example: 20 products give 22 rows.
     */
    @Override
    public int getItemCount() {
        return listData.response != null && listData.response.productList != null ? listData.response.productList.size() + 2 : 2;
    }

    /**
     * Hides the soft keyboard when the keyword field loses focus.
     */
    View.OnFocusChangeListener keyboardFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                ScreenUtil.hideKeyboard(view);
            }
        }
    };

    /**
     * Switches the price text between display form and edit form. On losing focus, "1500" becomes
     * "1,500" and the keyboard hides; on gaining focus, "1,500" goes back to "1500". Text that
     * already has a comma is not reformatted on losing focus.
     */
    View.OnFocusChangeListener priceFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                EditText editText = (EditText)view;
                String editTextValue = editText.getText().toString();

                if (!editTextValue.contains(",")) {
                    editTextValue = NumberFormatUtil.addThousandSeparators(editTextValue);
                    editText.setText(editTextValue);
                }

                ScreenUtil.hideKeyboard(view);
            } else {
                EditText editText = (EditText)view;
                String editTextValue = editText.getText().toString();

                if (editTextValue.contains(",")) {
                    editTextValue = NumberFormatUtil.toNumericString(editTextValue);
                    editText.setText(editTextValue);
                }
            }
        }
    };

    /**
     * Built for both the grid and the 2d layout; any view id missing from the inflated layout
     * leaves its field null.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public View clickTarget;
        public ViewGroup imageContainer;
        public ImageView productImage;
        public View dealBadge;
        public TextView productName;
        public RelativeLayout priceContainer;
        public TextView dcRateText;
        public View dcRateBadge;
        public RelativeLayout discountContainer;
        public TextView originalPrice;
        public TextView finalPrice;
        public TextView shippingBadge;
        public ImageView overseasBadge;
        public LinearLayout pointsLayout;
        public TextView pointsText;
        public TextView installmentBadge;
        public RelativeLayout itemLayout;
        public View satisfactionBadge;

        public ProductViewHolder(View itemView) {
            super(itemView);
            clickTarget = itemView.findViewById(R.id.vgroup_product_item_click_target);
            imageContainer = (ViewGroup) itemView.findViewById(R.id.vgroup_product_item_image_container);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_item_image);
            dealBadge = itemView.findViewById(R.id.tv_product_list_item_deal_badge);
            productName = (TextView) itemView.findViewById(R.id.tv_product_item_name);
            priceContainer = (RelativeLayout) itemView.findViewById(R.id.rl_product_item_price_container);
            dcRateText = (TextView) itemView.findViewById(R.id.tv_product_item_dc_rate_text);
            dcRateBadge = itemView.findViewById(R.id.iv_product_item_dc_rate_badge);
            discountContainer = (RelativeLayout) itemView.findViewById(R.id.rl_product_item_dc_container);
            originalPrice = (TextView) itemView.findViewById(R.id.tv_product_item_original_price);
            finalPrice = (TextView) itemView.findViewById(R.id.tv_product_item_final_price);
            shippingBadge = (TextView) itemView.findViewById(R.id.tx_product_item_shipping_badge);
            overseasBadge = (ImageView) itemView.findViewById(R.id.iv_overseas_shipping_badge);
            pointsLayout = (LinearLayout) itemView.findViewById(R.id.ll_product_item_points);
            pointsText = (TextView) itemView.findViewById(R.id.tv_product_item_points_text);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_product_item);
            installmentBadge = (TextView) itemView.findViewById(R.id.tv_installment_badge);
            satisfactionBadge  = itemView.findViewById(R.id.iv_sattisfaction_badge);
        }
    }

    /**
     * Attaches the sort adapter and current selection, then reports real changes through GaWrapper
     * and the listener.
     */
    private void setupSortSpinner(final FilterViewHolder h, int selectedIndex) {
        // Skips setup when there is no sort list or the index is past its end. Example: three
        // options and index 3 give 2 < 3, so the spinner keeps what it had.
        if (listData.response.selSortList == null || listData.response.selSortList.size() - 1 < selectedIndex) return;
        h.sortSpinner.setAdapter(sortAdapter);
        h.sortSpinner.setSelection(selectedIndex);
        h.sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DebugLog2.debug(TAG,"setSortSpinner spinSort onClick");
                // The spinner also reports the entry it starts on. Because that entry was set from
                // selectedSortIndex, the report is ignored and does not start a second load.
                if (position == selectedSortIndex) return;

                if (listener != null) {
                    // selectedSortIndex is updated before the request goes out, so later reports
                    // of the new entry are ignored as well.
                    String sortCd = listData.response.selSortList.get(position).selSortCd;
                    selectedSortIndex = position;

                    // Both kinds of list call onSortSelected; search results also send the Rake
                    // event.
                    if (listType == ProductListFragment.productListType) {
                        GaWrapper.getInstance().sendEventWithScreen("ListOfProduct", "Product", "ChangeSort", listData.response.selSortList.get(position).selSortNm);
                    } else {
                        GaWrapper.getInstance().sendEventWithScreen("SearchResultOfProduct", "SearchResult", "ChangeSort", listData.response.selSortList.get(position).selSortNm);
                        try {
                            String sortNm = null;
                            String kwd = null;

                            if(filterHolder != null) {
                                if(filterHolder.keywordInput != null) kwd = filterHolder.keywordInput.getText().toString();
                                // Here the name comes from selSortList at the new position, not
                                // from the spinner's selected item as in the other events.
                                if(filterHolder.sortSpinner != null) sortNm = listData.response.selSortList.get(position).selSortNm;
                            }

                            String addProductUrl = listData.response.addProductUrl;
                            String lCtgrNo = UrlUtils.getQueryValue(addProductUrl, "lCtgrNo");
                            String mCtgrNo = UrlUtils.getQueryValue(addProductUrl, "mCtgrNo");
                            String sCtgrNo = UrlUtils.getQueryValue(addProductUrl, "sCtgrNo");

                            String isFilteringExist = "Y";
                            if(listData.request.maxPrice.equals("0") && listData.request.minPrice.equals("0") &&
                                    listData.request.shippingCd.equals("") && listData.request.previousKwd.equals("") &&
                                    listData.request.province.equals("")&& listData.request.brandCode.equals("")){
                                isFilteringExist = "N";
                            }

                            RakeHelper.getInstance().sendEvent(
                                    11,
                                    listData.request.kwd,
                                    listData.response.productListCount,
                                    kwd,
                                    sortNm,
                                    1,
                                    30,
                                    lCtgrNo,
                                    mCtgrNo,
                                    sCtgrNo,
                                    isFilteringExist);
                        } catch (Exception e) {
                            DebugLog2.error(TAG, e.getMessage());
                            Crashlytics.logException(e);
                        }
                    }
                    // Runs for both list kinds, after the analytics, whose failure is caught.
                    listener.onSortSelected(sortCd, listData);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * One entry per sort option holding selSortNm, so spinner positions equal selSortList indices.
     * A null list leaves the previous adapter in place, and setupSortSpinner then returns early.
     */
    private void buildSortAdapter() {
        if (listData.response.selSortList == null) {
            return;
        }
        List<String> sortList = new ArrayList<>();
        for (int i = 0; i < listData.response.selSortList.size(); i++) {
            sortList.add(listData.response.selSortList.get(i).selSortNm);
        }
        sortAdapter = new ArrayAdapter<>(context, R.layout.ll_check_list_filter_spinner_item, sortList);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
    }

    /**
     * Hides the brand row when there is no adapter, the adapter is empty, or the response has no
     * brand list. Otherwise it selects the last brand whose code equals the request's brandCode,
     * or the first brand when none matches.
     */
    private void setupBrandSpinner(FilterViewHolder h) {
        if (brandAdapter == null || brandAdapter.getCount() <= 0 || listData.response.smartFilters == null
                || listData.response.smartFilters.brandList == null) {
            h.brandLayout.setVisibility(View.GONE);
        } else {
            h.brandLayout.setVisibility(View.VISIBLE);
            h.brandSpinner.setAdapter(brandAdapter);
            int selected = 0;

            for (int i = 0; i < listData.response.smartFilters.brandList.size(); i++) {
                if (TextUtils.equals(listData.request.brandCode, listData.response.smartFilters.brandList.get(i).brandCode)) {
                    selected = i;
                }
            }
            h.brandSpinner.setSelection(selected);
        }
    }

    /**
     * Lists brandName values in brandList order. Returns false without building when the brand
     * list is absent, and true otherwise.
     */
    private boolean buildBrandAdapter() {
        if (listData.response.smartFilters == null || listData.response.smartFilters.brandList == null) {
            return false;
        }
        List<String> brandList = new ArrayList<>();
        for (int i = 0; i < listData.response.smartFilters.brandList.size(); i++) {
            brandList.add(listData.response.smartFilters.brandList.get(i).brandName);
        }

        brandAdapter = new ArrayAdapter<>(context, R.layout.ll_check_list_filter_spinner_item_center, brandList);
        brandAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        return true;
    }

    /**
     * Same matching as the brand spinner, on shippingCd, but with no row to hide: missing data
     * leaves the spinner as it is.
     */
    private void setupShipTypeSpinner(FilterViewHolder h) {
        if (shipTypeAdapter == null || shipTypeAdapter.getCount() <= 0 || listData.response.smartFilters == null
                || listData.response.smartFilters.shipTypeList == null) {
            return;
        }

        h.shipTypeSpinner.setAdapter(shipTypeAdapter);
        int selected = 0;
        for (int i = 0; i < listData.response.smartFilters.shipTypeList.size(); i++) {
            if (TextUtils.equals(listData.request.shippingCd, listData.response.smartFilters.shipTypeList.get(i).shippingCd))
                selected = i;
        }
        h.shipTypeSpinner.setSelection(selected);
    }

    /**
     * The display names are the shippingNm values, in shipTypeList order.
     */
    private void buildShipTypeAdapter() {
        if (listData.response.smartFilters == null || listData.response.smartFilters.shipTypeList == null) {
            return;
        }
        List<String> shipTypeList = new ArrayList<>();
        for (int i = 0; i < listData.response.smartFilters.shipTypeList.size(); i++) {
            shipTypeList.add(listData.response.smartFilters.shipTypeList.get(i).shippingNm);
        }

        shipTypeAdapter = new ArrayAdapter<>(context, R.layout.ll_check_list_filter_spinner_item_center, shipTypeList);
        shipTypeAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
    }

    /**
     * Matches the request's province the same way; missing data leaves the spinner as it is.
     */
    private void setupLocationSpinner(FilterViewHolder h) {
        if (locationAdapter == null || locationAdapter.getCount() <= 0 || listData.response == null || listData.response.smartFilters == null
                || listData.response.smartFilters.locationList == null) {
            return;
        }

        h.locationSpinner.setAdapter(locationAdapter);
        int selected = 0;
        for (int i = 0; i < listData.response.smartFilters.locationList.size(); i++) {
            if (TextUtils.equals(listData.request.province, listData.response.smartFilters.locationList.get(i).province))
                selected = i;
        }
        h.locationSpinner.setSelection(selected);
    }

    /**
     * The display names are the provinceNm values in locationList order; the subclass below reads
     * isDisabled from the same list by position.
     */
    private void buildLocationAdapter() {
        if (listData.response == null || listData.response.smartFilters == null || listData.response.smartFilters.locationList == null) {
            return;
        }
        List<String> locationList = new ArrayList<>();
        for (int i = 0; i < listData.response.smartFilters.locationList.size(); i++) {
            locationList.add(listData.response.smartFilters.locationList.get(i).provinceNm);
        }

        locationAdapter = new ArrayAdapter<String>(context, R.layout.ll_check_list_filter_spinner_item_center, locationList) {
            // Disabled entries cannot be picked in the dropdown; without location data every entry
            // counts as enabled.
            @Override
            public boolean isEnabled(int position) {
                if (listData.response == null || listData.response.smartFilters == null || listData.response.smartFilters.locationList == null) {
                    return true;
                }
                LocationList loc = listData.response.smartFilters.locationList.get(position);
                // An entry is selectable unless isDisabled is true; null counts as enabled.
                return loc.isDisabled == null || !loc.isDisabled;
            }

            // Colors the dropdown text to match isEnabled: black for selectable entries, gray for
            // disabled ones, null entries or missing data.
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;

                if (listData.response != null && listData.response.smartFilters != null && listData.response.smartFilters.locationList != null) {
                    LocationList loc = listData.response.smartFilters.locationList.get(position);
                    if (loc != null && (loc.isDisabled == null || loc.isDisabled != true)) {
                        tv.setTextColor(Color.BLACK);
                    } else {
                        tv.setTextColor(Color.GRAY);
                    }
                } else {
                    tv.setTextColor(Color.GRAY);
                }
                return view;
            }
        };

        locationAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
    }

    /**
     * Clears the container and builds one row for each attribute group with a non-empty attrName,
     * each with a spinner of valueNm names. Groups with an empty name get no row, so a row's index
     * in the container can differ from its group's index in smartFilters.list.
     */
    private void setupAttributeFilters(FilterViewHolder h, Context context) {
        LinearLayout container = h.attributeLayout;
        container.removeAllViews();
        container.setOrientation(LinearLayout.VERTICAL);
        if (listData.response.smartFilters == null || listData.response.smartFilters.list == null) {
            return;
        }

        ArrayList<AttributeList> targetAttrList = listData.response.smartFilters.list;
        for (int i = 0; i < targetAttrList.size(); i++) {
            if (!TextUtils.isEmpty(targetAttrList.get(i).attrName)) {
                View v = LayoutInflater.from(context).inflate(R.layout.ll_check_list_filter_spinner, null);

                TextView nm = (TextView) v.findViewById(R.id.tv_cate_filter_spinner_title);
                nm.setText(targetAttrList.get(i).attrName);

                final ArrayList<Attribute> attributes = targetAttrList.get(i).list;
                List<String> attributeList = new ArrayList<>();
                for (int j = 0; j < attributes.size(); j++) {
                    attributeList.add(attributes.get(j).valueNm);
                }
                ArrayAdapter<String> attrAdapter = new ArrayAdapter<>(ProductListAdapter.this.context, R.layout.ll_check_list_filter_spinner_item_center, attributeList);
                attrAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

                Spinner sp = (Spinner) v.findViewById(R.id.sp_cate_filter_spinner_unit);
                sp.setAdapter(attrAdapter);

                // Stores the selected entry's valueCd as the spinner's tag; applyFilters reads
                // these tags to build smtAttr.
                sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        parent.setTag(attributes.get(position).valueCd);
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Preselects from the request before the row is added to the container.
                selectAttributes(sp, attributes);
                container.addView(v);
            }
        }
    }

    /**
     * Selects the last attribute in the group whose valueCd appears among the request's
     * "@"-separated smtAttr codes, or the first one if none does. Example: smtAttr "A1@B2" and a
     * group with codes A0, A1 select index 1. An empty smtAttr leaves the spinner at its default.
     */
    private void selectAttributes(Spinner sp, ArrayList<Attribute> attributes) {
        if (TextUtils.isEmpty(listData.request.smtAttr)) {
            return;
        }
        String[] chosenAttrs = listData.request.smtAttr.split("\\@");
        int selected = 0;
        for (int i = 0; i < attributes.size(); i++) {
            for (int j = 0; j < chosenAttrs.length; j++) {
                if (TextUtils.equals(chosenAttrs[j], attributes.get(i).valueCd)) {
                    selected = i;
                }
            }
        }
        sp.setSelection(selected);
    }

    /**
     * Path for category browsing: big and middle levels always, plus the small level when its name
     * is non-null. Each level except the last becomes a clickable chip; the last uses a different
     * layout and has no click handler.
     */
    private List<View> buildCategoryPathViews(Context context) {
        List<View> pathViews = new ArrayList<>();
        if (listData.response == null || listData.response.displayCategoryPath == null) {
            return pathViews;
        }
        List<String> pathNames = new ArrayList<>();
        List<String> pathUrls = new ArrayList<>();
        List<String> ctgrKeys = new ArrayList<>();
        DisplayCategoryPath ctgrPath = listData.response.displayCategoryPath;

        pathNames.add("upper");
        pathUrls.add(ctgrPath.curCtgrBigNm);
        ctgrKeys.add(buildCategoryUrl(ctgrPath.curCtgrBigUrl, 0, false));

        pathNames.add("middle");
        pathUrls.add(ctgrPath.curCtgrMiddleNm);
        ctgrKeys.add(buildCategoryUrl(ctgrPath.curCtgrMiddleUrl, 1, false));


            if (ctgrPath.curCtgrSmallNm != null) {
            pathNames.add("under");
            pathUrls.add(ctgrPath.curCtgrSmallNm);
            // The small level's URL is stored as given, not wrapped; it is always the last entry,
            // so it never gets a click handler.
            ctgrKeys.add(ctgrPath.curCtgrSmallUrl);
        }

        for (int i = 0; i < pathUrls.size(); i++) {
            String pathName = pathNames.get(i);
            String pathNameDisplay = pathUrls.get(i);
            String ctgrKey = ctgrKeys.get(i);
            View v;
            if (i < pathUrls.size() - 1) {
                v = LayoutInflater.from(context).inflate(R.layout.ll_check_list_filter_path_category, null);
                TextView tv = (TextView) v.findViewById(R.id.tv_cate_filter_path_title_box);
                tv.setText(pathNameDisplay);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.ll_check_list_filter_path, null);
                TextView tv = (TextView) v.findViewById(R.id.tv_cate_filter_path_title_box);
                tv.setText(pathNameDisplay);
            }
            pathViews.add(v);

            // The GA label is the fixed label, a slash and the display name, for example "middle/"
            // followed by the name.
            final String pathName2 = pathName + "/" + pathNameDisplay;
            if (i < pathUrls.size() - 1) {
                v.setTag(ctgrKey);
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DebugLog2.debug(TAG,"getCtgrPathListView onClick");
                        String pathName = (String) view.getTag();
                        if (listener != null) {
                            // Marks the view with productListType under the showImage tag key
                            // before handing the link to onCategoryViewClick.
                            view.setTag(R.id.cmd_golistproduct_showImage_tag, ProductListFragment.productListType);
                            listener.onCategoryViewClick(view, pathName);
                            GaWrapper.getInstance().sendEventWithScreen("ListOfProduct", "Product", "ViewCategory", pathName2);
                        }
                    }
                });
            }
        }

        return pathViews;
    }

    /**
     * Path for search results. Levels are added in the order meta, big, middle, small, each only
     * when the one before it has a name, so a missing level ends the path. All are golistproduct
     * links, and every level except meta carries the current filters.
     */
    private List<View> buildSearchCategoryPathViews(Context context) {
        List<View> pathViews = new ArrayList<>();
        if (listData.response == null || listData.response.displayCategoryPath == null) {
            return pathViews;
        }
        List<String> pathNames = new ArrayList<>();
        List<String> pathUrls = new ArrayList<>();
        List<String> ctgrKeys = new ArrayList<>();
        DisplayCategoryPath ctgrPath = listData.response.displayCategoryPath;
        int pathCount = 0;

        if (!TextUtils.isEmpty(ctgrPath.curCtgrMetaNm)) {
            pathNames.add("all");
            pathUrls.add(ctgrPath.curCtgrMetaNm);
            ctgrKeys.add(buildCategoryUrl(ctgrPath.curCtgrMetaUrl, 1, false));
            pathCount++;

            if (!TextUtils.isEmpty(ctgrPath.curCtgrBigNm)) {
                pathNames.add("upper");
                pathUrls.add(ctgrPath.curCtgrBigNm);
                ctgrKeys.add(buildCategoryUrl(ctgrPath.curCtgrBigUrl, 1, true));
                pathCount++;

                String middle = ctgrPath.curCtgrMiddleNm;
                if (!TextUtils.isEmpty(middle)) {
                    pathNames.add("middle");
                    pathUrls.add(ctgrPath.curCtgrMiddleNm);
                    ctgrKeys.add(buildCategoryUrl(ctgrPath.curCtgrMiddleUrl, 1, true));
                    pathCount++;

                    String under = ctgrPath.curCtgrSmallNm;
                    if (!TextUtils.isEmpty(under)) {
                        pathNames.add("under");
                        pathUrls.add(ctgrPath.curCtgrSmallNm);
                        ctgrKeys.add(buildCategoryUrl(ctgrPath.curCtgrSmallUrl, 1, true));
                        pathCount++;
                    }
                }
            }
        }

        // pathCount always equals the list sizes, so here too the last chip is the one without a
        // click handler.
        for (int i = 0; i < pathCount; i++) {
            String pathName = pathNames.get(i);
            String pathNameDisplay = pathUrls.get(i);
            String ctgrKey = ctgrKeys.get(i);
            View v;
            if (i < pathUrls.size() - 1) {
                v = LayoutInflater.from(context).inflate(R.layout.ll_check_list_filter_path_category, null);
                TextView tv = (TextView) v.findViewById(R.id.tv_cate_filter_path_title_box);
                tv.setText(pathNameDisplay);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.ll_check_list_filter_path, null);
                TextView tv = (TextView) v.findViewById(R.id.tv_cate_filter_path_title_box);
                tv.setText(pathNameDisplay);
            }
            pathViews.add(v);

            final String pathName2 = pathName + "/" + pathNameDisplay;
            if (i < pathCount - 1) {
                v.setTag(ctgrKey);
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DebugLog2.debug(TAG,"getCtgrPathSrchListView onClick");
                        String pathName = (String) view.getTag();
                        if (listener != null) {
                            // Clicks from the search path are marked with defaultListType.
                            view.setTag(R.id.cmd_golistproduct_showImage_tag, ProductListFragment.defaultListType);
                            listener.onCategoryViewClick(view, pathName);
                            GaWrapper.getInstance().sendEventWithScreen("WebView/SearchResult", "SearchResult", "ViewCategory", pathName2);
                        }
                    }
                });
            }
        }

        return pathViews;
    }

    // Lays the views out in rows, starting a new row when the screen width is used up
    private void flowCategoryViews(LinearLayout container, List<View> children, Context context) {
        // Rebuilds the container each time as a vertical stack of horizontal rows, with each child
        // wrapped in its own horizontal LinearLayout.
        container.removeAllViews();
        container.setOrientation(LinearLayout.VERTICAL);
        // applyDimension with COMPLEX_UNIT_PX returns the pixel size unchanged, so the width is
        // the screen width minus twice padding_container; for example 1080 − 2 × 32 = 1016.
        int containerWidth = context.getResources().getDisplayMetrics().widthPixels -
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize
                                (R.dimen.padding_container), context.getResources().getDisplayMetrics()) * 2;

        int currentWidth = 0;
        LinearLayout currentContainer = new LinearLayout(context);
        currentContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.WRAP_CONTENT));
        currentContainer.setGravity(Gravity.LEFT);
        currentContainer.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < children.size(); i++) {
            LinearLayout childContainer = new LinearLayout(context);
            childContainer.setOrientation(LinearLayout.HORIZONTAL);
            childContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            childContainer.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT));
            // Measured without limits to find its natural width, which is then capped at
            // ScreenMetrics' maximum width.
            children.get(i).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int maxWidth = ScreenMetrics.getInstance().getMaxWidth() < children.get(i).getMeasuredWidth() ? ScreenMetrics.getInstance().getMaxWidth() : children.get(i).getMeasuredWidth();
            LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            childContainer.addView(children.get(i), childLayoutParams);

            childContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            // Row fill is tracked by child width; when a new row starts, the wrapper's measured
            // width is used instead.
            currentWidth += children.get(i).getMeasuredWidth();
            // Example: an available width of 1000 and children 400, 400 and 300. Totals of 400 and
            // 800 stay in the first row; 1100 reaches the limit, so the first row closes and the
            // 300 child starts the second row with a 1 dp top margin. A first child already at the
            // limit closes an empty first row.
            if (currentWidth >= containerWidth) {
                container.addView(currentContainer);
                currentContainer = new LinearLayout(context);
                currentContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                currentContainer.setOrientation(LinearLayout.HORIZONTAL);
                currentContainer.setGravity(Gravity.LEFT);

                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(childContainer.getMeasuredWidth(), childContainer.getMeasuredHeight());
                lParams.setMargins(0, DimenUtil.dipToPixels(context, 1.0F), 0, 0);
                currentContainer.addView(childContainer, lParams);

                currentWidth = childContainer.getMeasuredWidth();
            } else {
                currentContainer.addView(childContainer);
            }
        }

        // Adds the row still open after the loop; with no children, this is an empty row.
        container.addView(currentContainer);
    }

    /**
     * One row per categorySrchList entry, showing its name and prdCount. Each row keeps its raw
     * categorySearchUrl as its tag. A click builds the golistproduct link with the current
     * filters, logs GA and event 7, marks the view with defaultListType and calls
     * onCategoryViewClick.
     */
    private void populateCategorySearch(FilterViewHolder h, Context context) {
        LinearLayout container = h.categoryListLayout;
        container.removeAllViews();
        container.setOrientation(LinearLayout.VERTICAL);
        ArrayList<CategorySearch> cpList = listData.response.categorySrchList;

        if (cpList == null) {
            return;
        }
        int count = cpList.size();
        for (int i = 0; i < count; i++) {
            final String categoryName;

            View v = LayoutInflater.from(context).inflate(R.layout.ll_check_list_filter_all_category, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_cate_filter_all_item1_name);
            tv.setText(cpList.get(i).categoryName);
            categoryName = cpList.get(i).categoryName;
            String prdCount = cpList.get(i).prdCount;
            tv = (TextView) v.findViewById(R.id.tv_cate_filter_all_item1_count);
            tv.setText(prdCount);

            String categoryUrl = cpList.get(i).categorySearchUrl;
            v.setTag(categoryUrl);
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DebugLog2.debug(TAG,"populateCtgrSrchList");
                    if (listener != null) {
                        String categoryUrl = buildCategoryUrl((String) view.getTag(), 1, true);
                        GaWrapper.getInstance().sendEventWithScreen("WebView/SearchResult", "SearchResult", "View", categoryName);
                        try {
                            String sortNm = null;
                            String kwd = null;

                            if(filterHolder != null) {
                                if(filterHolder.keywordInput != null) kwd = filterHolder.keywordInput.getText().toString();
                                if(filterHolder.sortSpinner != null) sortNm = filterHolder.sortSpinner.getSelectedItem().toString();
                            }

                            // The category numbers for this event come from the row's own URL,
                            // while the other RakeHelper events read addProductUrl.
                            String categoryUrl1 = (String) view.getTag();
                            String lCtgrNo = UrlUtils.getQueryValue(categoryUrl1, "lCtgrNo");
                            String mCtgrNo = UrlUtils.getQueryValue(categoryUrl1, "mCtgrNo");
                            String sCtgrNo = UrlUtils.getQueryValue(categoryUrl1, "sCtgrNo");

                            String isFilteringExist = "Y";
                            if(listData.request.maxPrice.equals("0") && listData.request.minPrice.equals("0") &&
                                    listData.request.shippingCd.equals("") && listData.request.previousKwd.equals("") &&
                                    listData.request.province.equals("")&& listData.request.brandCode.equals("")){
                                isFilteringExist = "N";
                            }

                            RakeHelper.getInstance().sendEvent(
                                    7,
                                    listData.request.kwd,
                                    listData.response.productListCount,
                                    kwd,
                                    sortNm,
                                    1,
                                    30,
                                    lCtgrNo,
                                    mCtgrNo,
                                    sCtgrNo,
                                    isFilteringExist);
                        } catch (Exception e) {
                            DebugLog2.error(TAG, e.getMessage());
                        }
                        // The keyed setTag does not replace the plain tag, so a second click still
                        // reads the URL.
                        view.setTag(R.id.cmd_golistproduct_showImage_tag, ProductListFragment.defaultListType);
                        listener.onCategoryViewClick(view, categoryUrl);

                    }
                }
            });

            container.addView(v);
        }
    }

    /**
     * The first four category rows always show. With more than four, the rest are shown or hidden
     * by categoryExpanded, along with the matching control. Example: six categories while
     * collapsed hide rows 4 and 5 and show the expand layout.
     */
    private void updateCategoryToggle(FilterViewHolder h) {
        ArrayList<CategorySearch> cpList = listData.response.categorySrchList;
        if (cpList == null || cpList.size() <= 4) {
            h.expandLayout.setVisibility(View.GONE);
            h.collapseLayout.setVisibility(View.GONE);
            return;
        }

        LinearLayout container = h.categoryListLayout;
        if (categoryExpanded) {
            for (int i = 4; i < cpList.size(); i++) {
                View v = container.getChildAt(i);
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }
            }

            h.expandLayout.setVisibility(View.GONE);
            h.collapseLayout.setVisibility(View.VISIBLE);
        } else {
            for (int i = 4; i < cpList.size(); i++) {
                View v = container.getChildAt(i);
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }

            h.expandLayout.setVisibility(View.VISIBLE);
            h.collapseLayout.setVisibility(View.GONE);
        }
    }

    private String buildCategoryUrl(String url, int type, boolean withExtras) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (withExtras) {
            url = appendFilterParams(url);
        }
        try {
            return "app://" + ((type == 0) ? "gocategory" : "golistproduct") + "/" + URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException exception) {
        }
        return "";
    }

    /**
     * Copies each non-empty sort, brand, price, shipping, province and keyword value from the
     * current request; prices stay in hundredths, as the request holds them.
     */
    private String appendFilterParams(String url) {
        HashMap<String, String> filterParams = new HashMap<>();
        if (!TextUtils.isEmpty(listData.request.sortCd)) {
            filterParams.put("sortCd", listData.request.sortCd);
        }
        if (!TextUtils.isEmpty(listData.request.brandCode)) {
            filterParams.put("brandCode", listData.request.brandCode);
        }
        if (!TextUtils.isEmpty(listData.request.minPrice)) {
            filterParams.put("minPrice", listData.request.minPrice);
        }
        if (!TextUtils.isEmpty(listData.request.maxPrice)) {
            filterParams.put("maxPrice", listData.request.maxPrice);
        }
        if (!TextUtils.isEmpty(listData.request.shippingCd)) {
            filterParams.put("shippingCd", listData.request.shippingCd);
        }
        if (!TextUtils.isEmpty(listData.request.province)) {
            filterParams.put("province", listData.request.province);
        }
        if (!TextUtils.isEmpty(listData.request.previousKwd)) {
            filterParams.put("previousKwd", listData.request.previousKwd);
        }

        // HashMap iteration gives the appended parameters no fixed order.
        return buildUrlWithParams(url, filterParams);
    }

    /**
     * Appends each non-null pair as a query parameter, encoded by Uri.Builder. A key already in
     * the URL is added a second time, not replaced.
     */
    private String buildUrlWithParams(String url, Map<String, String> params) {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        for (String key : params.keySet()) {
            String val = params.get(key);
            if (key != null && val != null) {
                uriBuilder.appendQueryParameter(key, val);
            }
        }
        return uriBuilder.build().toString();
    }

}
