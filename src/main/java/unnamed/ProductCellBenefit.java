/*
 * Builds the product-page benefit cell from a JSON object: a points figure, a card-promotion row
 * whose help button opens a web dialog, and a multiple-buy discount row with the buy count in bold
 * dark text. The sub rows sit in a box that starts hidden and is toggled by the expand button.
 * Each click handler first returns without acting when the current history entry is a
 * ProductFragment whose option drawer is open. createView builds the views and tags the cell with
 * a CellHolder, and bindView later reads that holder back from the tag.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import th.co.lorlelin.app.intro.MainActivity;
import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class ProductCellBenefit {
    public static View createView(Context context, JSONObject serviceInfo, Object dataObject, CellActionListener actionListener) {
        View cell = LayoutInflater.from(context).inflate(R.layout.product_cell_benefit, null);
        JSONObject data = (JSONObject) dataObject;
        CellHolder holder = new CellHolder(cell, data, 0, 0, 0, 0, 0);

        // bindView gets the holder back through this tag, so it only works on a view that came
        // from createView.
        cell.setTag(holder);
        // One listener is shared by every help button. It reads the tag of the clicked button, not
        // the cell's tag, so the dialog title and popupLink come from the JSON attached to that
        // button.
        View.OnClickListener _onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                HBComponentManager.HistoryEntry he = HBComponentManager.getInstance().getCurrentHistory();
                // A tap is ignored while the product option drawer is open, so the tap does not
                // act on the cell behind the drawer.
                if (he.fragment instanceof ProductFragment && ((ProductFragment) he.fragment).getOptionDrawer() != null && ((ProductFragment) he.fragment).getOptionDrawer().isOpen()) {
                    return;
                }
                try {
                    final CellHolder holder = (CellHolder) v.getTag();
                    String dialogTitle = holder.data.optString("label");
                    // The dialog is tied to the main activity instance rather than the context
                    // passed to createView. Both button callbacks below only dismiss it.
                    final WebViewDialog dialog = new WebViewDialog(MainActivity.instance);
                    dialog.show(dialogTitle, holder.data.optString("popupLink"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    // Any exception, such as a tag that is not a CellHolder, is logged instead of
                    // crashing the tap.
                    DebugLog.errorWithException("ProductCellBnfBenefit", e);
                }
            }
        };
        cell.findViewById(R.id.btn_expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBComponentManager.HistoryEntry he = HBComponentManager.getInstance().getCurrentHistory();
                if (he.fragment instanceof ProductFragment && ((ProductFragment) he.fragment).getOptionDrawer() != null && ((ProductFragment) he.fragment).getOptionDrawer().isOpen()) {
                    return;
                }
                try {
                    // The button's selected state is the only record of whether the box is open.
                    // The first tap selects it and shows the box, and the next tap hides it again.
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        cell.findViewById(R.id.box_benefit).setVisibility(View.VISIBLE);
                    } else {
                        cell.findViewById(R.id.box_benefit).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    DebugLog.errorWithException("ProductCellBnfBenefit", e);
                }
            }
        });
        // The box starts collapsed to match the unselected expand button. It is also emptied so
        // the blocks below add the only sub rows.
        cell.findViewById(R.id.box_benefit).setVisibility(View.GONE);
        ((LinearLayout) cell.findViewById(R.id.box_sub_item)).removeAllViews();

        // point
        TextView point = (TextView) cell.findViewById(R.id.text_point);
        // When point is present it appears twice, in the header and as a sub row, both
        // comma-formatted. When it is absent the header text is hidden and no point row is added.
        if (data.has("point")) {
            point.setText(CellCreator.formatWithCommas(data.optString("point")));
            // sub point
            View subview = LayoutInflater.from(context).inflate(R.layout.product_cell_benefit_sub_item, null);
            subview.findViewById(R.id.text_sub_point).setVisibility(View.VISIBLE);
            TextView subPoint = (TextView) subview.findViewById(R.id.text_point);
            subPoint.setText(CellCreator.formatWithCommas(data.optString("point")));
            ((LinearLayout) cell.findViewById(R.id.box_sub_item)).addView(subview);
        } else {
            point.setVisibility(View.GONE);
        }

        // card promotion
        if (data.has("cardPromotion")) {
            // Every sub row inflates the same layout and reveals only its own label view, so one
            // layout serves all three kinds of row.
            View subview = LayoutInflater.from(context).inflate(R.layout.product_cell_benefit_sub_item, null);
            subview.findViewById(R.id.text_sub_card_promotion).setVisibility(View.VISIBLE);
            TextView label = (TextView) subview.findViewById(R.id.text_sub_item);
            label.setText(data.optJSONObject("cardPromotion").optString("label"));
            // The help button is tagged with the cardPromotion object itself, which gives the
            // shared listener that object's label and popupLink.
            subview.findViewById(R.id.btn_help).setTag(new CellHolder(cell, data.optJSONObject("cardPromotion"), 0, 0, 0, 0, 0));
            subview.findViewById(R.id.btn_help).setOnClickListener(_onClickListener);
            ((LinearLayout) cell.findViewById(R.id.box_sub_item)).addView(subview);
        }

        // multiple buy discount
        if (data.has("multipleDiscount")) {
            View subview = LayoutInflater.from(context).inflate(R.layout.product_cell_benefit_sub_item, null);
            subview.findViewById(R.id.text_sub_multiple_purchase).setVisibility(View.VISIBLE);
            // The string resource takes the discount and the buy count as its two format
            // arguments.
            String str = cell.getContext().getString(R.string.product_cell_sub_item_multiple_buy_discount,
                    data.optJSONObject("multipleDiscount").optString("discount"),
                    data.optJSONObject("multipleDiscount").optString("buyCount"));
            // lastIndexOf finds the buy count's final occurrence. For example, with discount "2"
            // and buy count "2" it styles the later "2", which is the one filled in as the second
            // argument if the resource places it last.
            int keywordIndex = str.lastIndexOf(data.optJSONObject("multipleDiscount").optString("buyCount"));
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333"))
                    , keywordIndex
                    , keywordIndex + data.optJSONObject("multipleDiscount").optString("buyCount").length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The bold span covers the same range as the colour span, so the buy count is both
            // dark and bold.
            builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), keywordIndex, keywordIndex + data.optJSONObject("multipleDiscount").optString("buyCount").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) subview.findViewById(android.support.v4.R.id.text2)).setText(builder);
            ((LinearLayout) cell.findViewById(R.id.box_sub_item)).addView(subview);
        }

        return cell;
    }

    @SuppressLint("NewApi")
    public static void bindView(Context context, JSONObject serviceInfo, Object dataObject, View cell, int position, CellActionListener actionListener) {
        CellHolder holder = (CellHolder) cell.getTag();
        holder.position = position;
        holder.data = serviceInfo;
    }
}
