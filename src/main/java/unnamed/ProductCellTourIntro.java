package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.subfragment.ProductListFragment;
import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class ProductCellTourIntro {
    public static View createView(Context context, JSONObject serviceInfo, Object dataObject, CellActionListener actionListener) {
        View cell = LayoutInflater.from(context).inflate(R.layout.product_cell_tour_intro, null);
        try {
            CellHolder holder = new CellHolder(cell, (JSONObject) dataObject, 0, 0, 0, 0, 0);
            cell.setTag(holder);

            // An empty list, returned for a null or empty ctgrInfo, skips the row layout and
            // leaves the category box as inflated.
            List<View> verticalAttrViews = buildCategoryViews(context, ((JSONObject) dataObject).optJSONArray("ctgrInfo"));
            if (verticalAttrViews.size() > 0) {
                addCategoryRows((LinearLayout) cell.findViewById(R.id.box_category), verticalAttrViews, context);
            }
        } catch (Exception e) {
            // Any failure is logged, and the cell is still returned, possibly without its
            // categories.
            DebugLog.errorWithException("ProductCellTourIntro", e);
        }
        return cell;
    }

    public static void bindView(Context context, JSONObject serviceInfo, Object dataObject, View cell, int position, CellActionListener actionListener) {
        CellHolder holder = (CellHolder) cell.getTag();
        holder.position = position;
        holder.data = (JSONObject) dataObject;
    }

    private static void addCategoryRows(LinearLayout parentView, List<View> categoryViews, final Context context) {
        // Remove all view first
        parentView.removeAllViews();
        parentView.setOrientation(LinearLayout.VERTICAL);

        // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so this is twice the
        // padding in pixels. For example, a padding of 16px gives 32, and a 1080px-wide screen
        // then gives a maxWidth of 1048.
        int totalHorizontalPadding = 2 * ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.product_cell_intro_category_padding), context.getResources().getDisplayMetrics()));
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels - totalHorizontalPadding;

        LinearLayout horizontalLayout = new LinearLayout(context);
        horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        horizontalLayout.setGravity(Gravity.LEFT);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        int currentRowTotalWidth = 0;
        for (int i = 0; i < categoryViews.size(); i++) {
            LinearLayout logoContainerLayout = new LinearLayout(context);
            logoContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
            logoContainerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            logoContainerLayout.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural width before
            // wrapping.
            categoryViews.get(i).measure(0, 0);

            // fix width
            int fixWidth = ScreenMetrics.getInstance().getMaxWidth() < categoryViews.get(i).getMeasuredWidth() ? ScreenMetrics.getInstance().getMaxWidth() : categoryViews.get(i).getMeasuredWidth();
            LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(fixWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            logoContainerLayout.addView(categoryViews.get(i), logoParams);
            // The container is measured so that its size can be reused below when it starts a new
            // row.
            logoContainerLayout.measure(0, 0);
            // if this block cannot fit inside current row, create new row
            currentRowTotalWidth += categoryViews.get(i).getMeasuredWidth();
            // The item that reaches the limit starts the next row, and the running width restarts
            // at that item's container width. For example, with maxWidth 1048 and widths 400, 400
            // and 300, the third item reaches 1100, so row one holds two items and row two starts
            // at 300.
            if (currentRowTotalWidth >= maxWidth) {
                parentView.addView(horizontalLayout);
                // start new row
                horizontalLayout = new LinearLayout(context);
                horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                horizontalLayout.setGravity(Gravity.LEFT);
                // Only the first item of each new row gets explicit measured-size params and a 1dp
                // top margin, which adds space between rows. Items appended to an existing row use
                // default params.
                LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(logoContainerLayout.getMeasuredWidth(), logoContainerLayout.getMeasuredHeight());
                logoLayoutParams.setMargins(0, DimenUtil.dipToPixels(context, 1.0F), 0, 0);
                horizontalLayout.addView(logoContainerLayout, logoLayoutParams);
                currentRowTotalWidth = logoContainerLayout.getMeasuredWidth();
            } else {
                // add view into horizontal layout
                horizontalLayout.addView(logoContainerLayout);
            }
        }
        // The row still being filled is added last, so the final items are not lost.
        parentView.addView(horizontalLayout);
    }

    private static List<View> buildCategoryViews(Context context, JSONArray ctgrInfo) {
        List<View> verticalAttrViews = new ArrayList<View>();
        if (ctgrInfo == null || ctgrInfo.length() == 0) {
            return verticalAttrViews;
        }

        List<String> categoryKeys = new ArrayList<String>();
        List<String> ctgrNames = new ArrayList<String>();
        List<String> ctgrUrls = new ArrayList<String>();

        // Initiate the list
        for (int i = 0; i < ctgrInfo.length(); i++) {
            JSONObject category = ctgrInfo.optJSONObject(i);
            // ctgrDepth1 is keyed "upper" and ctgrDepth2 "middle", and both have their URL built
            // for their depth. Any other type is keyed "under", and its URL is kept exactly as
            // given, without the app scheme wrapping.
            if (category.optString("type").equals("ctgrDepth1")) {
                categoryKeys.add("upper");
                String ctgrUrl = buildCategoryUrl(category.optString("ctgrUrl"), 1);
                ctgrUrls.add(ctgrUrl);
            } else if (category.optString("type").equals("ctgrDepth2")) {
                categoryKeys.add("middle");
                String ctgrUrl = buildCategoryUrl(category.optString("ctgrUrl"), 2);
                ctgrUrls.add(ctgrUrl);
            } else {
                categoryKeys.add("under");
                String ctgrUrl = category.optString("ctgrUrl");
                ctgrUrls.add(ctgrUrl);
            }
            String ctgrNm = category.optString("ctgrNm");
            ctgrNames.add(ctgrNm);
        }

        // Build the category view
        for (int i = 0; i < ctgrNames.size(); i++) {
            String key = categoryKeys.get(i);
            String text = ctgrNames.get(i);
            String url = ctgrUrls.get(i);

            View view = null;
            // Every entry but the last uses the regular layout, and the last uses its own layout.
            if (i < ctgrNames.size() - 1) {
                view = LayoutInflater.from(context).inflate(R.layout.product_cell_tour_intro_category, null);
                ((TextView) view.findViewById(R.id.text_tour_intro_category)).setText(text);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.product_cell_tour_intro_last_category, null);
                ((TextView) view.findViewById(R.id.text_tour_intro_category)).setText(text);
            }
            verticalAttrViews.add(view);

            // The analytics label joins the key and the name, for example "middle/Shoes".
            final String ga_category = key + "/" + text;

            if (i < ctgrNames.size() - 1) {
                // The URL is kept on the view's tag and read back on click, so the listener uses
                // the URL of the view that was tapped.
                view.setTag(url);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HBComponentManager.HistoryEntry he = HBComponentManager.getInstance().getCurrentHistory();
                        if (he.fragment instanceof ProductFragment && ((ProductFragment) he.fragment).getOptionDrawer() != null && ((ProductFragment) he.fragment).getOptionDrawer().isOpen()) {
                            return;
                        }
                        String url = (String) v.getTag();
                        // The product list type is attached under tag_from_component before the
                        // scheme is opened, and the default tag still holds the URL.
                        v.setTag(R.id.tag_from_component, ProductListFragment.productListType);

                        // go to the category
                        HybridSchemeManager.getInstance().openHybridScheme(v, url, MainActivity.instance);

                        // GA
                        GaWrapper.getInstance().sendEventWithScreen("ProductDetail", "PDCategory", "View", ga_category);
                    }
                });
            }
        }
        return verticalAttrViews;
    }

    private static String buildCategoryUrl(String ctgrUrl, int depth) {
        if (TextUtils.isEmpty(ctgrUrl)) {
            return "";
        }
        if (!ctgrUrl.startsWith("http")) {
            if (depth == 1) {
                ctgrUrl = "http://" + ServerHost.getHost() + "/api/category/getMiddleCategoryJson.do?dispCtgrNo=" + ctgrUrl;
            } else if (depth == 2) {
                ctgrUrl = "http://" + ServerHost.getHost() + "/api/category/getSmallCategoryJson.do?dispMiddleCtgrNo=" + ctgrUrl;
            }
        }
        try {
            ctgrUrl = "app://gocategory/" + URLEncoder.encode(ctgrUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            ctgrUrl = "";
        }
        return ctgrUrl;
    }
}
