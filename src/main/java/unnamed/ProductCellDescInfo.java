/*
 * Builds the product description cell. It lists each entry of prdDetail.detailInfo as a name and
 * value pair rendered from HTML, with a divider between rows, and can add a shipping remark taken
 * from prdInfo. createView returns null when prdDetail is missing, so its caller must accept a
 * null view. bindView only reads the cell's tag and changes nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class ProductCellDescInfo {
    public static View createView(Context context, JSONObject serviceInfo, Object dataObject, CellActionListener actionListener) {
        View cell = LayoutInflater.from(context).inflate(R.layout.product_cell_desc_info, null);
        CellHolder holder = new CellHolder(cell, (JSONObject) dataObject, 0, 0, 0, 0, 0);

        JSONObject prdDetail = holder.data.optJSONObject("prdDetail");
        if (prdDetail == null) {
            // No description object means no cell at all. The inflated view is discarded.
            return null;
        }

        JSONArray prdDetailInfo = prdDetail.optJSONArray("detailInfo");

        JSONObject prdInfo = holder.data.optJSONObject("prdInfo");

        // With detailInfo missing or empty, none of the block below runs. The cell is returned as
        // inflated, with its layout not cleared and its remark view left alone.
        if (prdDetailInfo != null && prdDetailInfo.length() > 0) {
            LinearLayout productDescriptionLayout = (LinearLayout) cell.findViewById(R.id.product_description_layout);
            // The list is cleared first so that only the rows added in this loop are shown.
            productDescriptionLayout.removeAllViews();

            for (int i = 0; i < prdDetailInfo.length(); i++) {
                JSONObject detailInfo = prdDetailInfo.optJSONObject(i);
                Spanned description;
                Spanned detail;

                // On API 24 and above the flag-taking fromHtml is used, and legacy mode keeps the
                // older parsing behaviour. Older devices only have the one-argument form.
                if (Build.VERSION.SDK_INT >= 24) { // new way for API level 24 or above
                    description = Html.fromHtml(detailInfo.optString("infoNm"), Html.FROM_HTML_MODE_LEGACY);
                    detail = Html.fromHtml(detailInfo.optString("info"), Html.FROM_HTML_MODE_LEGACY);
                } else { // old way for legacy android
                    description = Html.fromHtml(detailInfo.optString("infoNm"));
                    detail = Html.fromHtml(detailInfo.optString("info"));
                }

                View productInfoView = LayoutInflater.from(context).inflate(R.layout.product_cell_desc_info_item, null);
                ((TextView) productInfoView.findViewById(R.id.product_descirption)).setText(description);
                ((TextView) productInfoView.findViewById(R.id.product_detail)).setText(detail);
                // last description
                if (i == prdDetailInfo.length() - 1) {
                    // The divider is dropped on the final row so that dividers only appear between
                    // rows. With three entries, rows one and two keep theirs.
                    productInfoView.findViewById(R.id.horizontal_divider_line).setVisibility(View.GONE);

                } else {
                    productInfoView.findViewById(R.id.horizontal_divider_line).setVisibility(View.VISIBLE);
                }
                ((LinearLayout) cell.findViewById(R.id.product_description_layout)).addView(productInfoView);

            }
            TextView productRemark = (TextView) cell.findViewById(R.id.product_remark);
            // The remark is hidden by default. It is shown only when prdInfo.shipping exists and
            // has a remark key.
            productRemark.setVisibility(View.GONE);
            if (prdInfo != null && prdInfo.has("shipping")) {
                JSONObject shipping = prdInfo.optJSONObject("shipping");
                if (shipping != null && shipping.has("remark")) {
                    productRemark.setVisibility(View.VISIBLE);
                    productRemark.setText(shipping.optString("remark"));
                }
            }
        }
        return cell;
    }

    @SuppressLint("NewApi")
    public static void bindView(Context context, JSONObject serviceInfo, Object dataObject, View cell, int position, CellActionListener actionListener) {
        CellHolder holder = (CellHolder) cell.getTag();
    }
}
