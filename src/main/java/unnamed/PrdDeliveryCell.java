/*
 * Builds the delivery block of a product page from one JSONObject: cash-on-delivery, free-shipping
 * and overseas markers, plus two price lines with bold dark-grey amounts. All content is set once
 * in createView. bindView reads the holder and changes nothing, so a recycled view keeps the
 * content it was created with. The info button opens a WebViewDialog on popupLink, except when the
 * current history entry is a ProductFragment whose option drawer is open.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.subfragment.toucheffect.TouchEffectImageView;
import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class PrdDeliveryCell {

    @SuppressWarnings("unused")
    public static View createView(Context context, JSONObject json, Object data, CellActionListener listener) {
        final View root = LayoutInflater.from(context).inflate(R.layout.product_detail_product_cell_subview_delivery, null);
        root.setTag(new CellHolder(root, (JSONObject) data, 0, 0, 0,0,0));
        // data must be a non-null JSONObject, because every field lookup below uses it directly.
        final JSONObject jsonData = (JSONObject) data;

        final View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HBComponentManager.HistoryEntry entry = HBComponentManager.getInstance().getCurrentHistory();
                if (entry.fragment instanceof ProductFragment && ((ProductFragment) entry.fragment).getOptionDrawer() != null && ((ProductFragment) entry.fragment).getOptionDrawer().isOpened()) {
                    return;
                }
                try {
                    CellHolder holder = (CellHolder) v.getTag();
                    // The dialog title is always the base-price title string, whatever the data
                    // holds.
                    final String label = context.getString(R.string.product_detail_price_base_price_title);

                    // The dialog is hosted by MainActivity.instance rather than the cell's
                    // context. Both of its button handlers only dismiss it.
                    final WebViewDialog dlg = new WebViewDialog(MainActivity.instance);
                    dlg.show(label, holder.data.optString("popupLink"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                        }
                    });
                    dlg.show();
                } catch (Exception e) {
                    DebugLog.errorWithException("ProductCellPrdDelivery", e);
                }
            }
        };

        LinearLayout prd_delivery_overseas_layout = (LinearLayout) root.findViewById(R.id.prd_delivery_overseas_layout);
        ImageView prd_delivery_overseas_icon = (ImageView) root.findViewById(R.id.prd_delivery_overseas_icon);
        TextView prd_delivery_lowerBasePrc = (TextView) root.findViewById(R.id.prd_delivery_lowerBasePrc);
        TextView prd_delivery_lowerBuyPrc = (TextView) root.findViewById(R.id.prd_delivery_lowerBuyPrc);
        TextView prd_delivery_cod = (TextView) root.findViewById(R.id.prd_delivery_cod);
        TextView prd_delivery_free_shipping = (TextView) root.findViewById(R.id.prd_delivery_free_shipping);
        TextView prd_delivery_extra = (TextView) root.findViewById(R.id.prd_delivery_extra);
        TouchEffectImageView prd_delivery_popup_button = (TouchEffectImageView) root.findViewById(R.id.prd_delivery_popup_button);
        // findViewById on the button returns the button itself. It gets its own CellHolder over
        // the same data, which the listener reads back through v.getTag().
        prd_delivery_popup_button.findViewById(R.id.prd_delivery_popup_button).setTag(new CellHolder(root, (JSONObject) data, 0, 0, 0,0,0));
        prd_delivery_popup_button.findViewById(R.id.prd_delivery_popup_button).setOnClickListener(clickListener);
        // Only the exact string Y shows the COD label. A missing key yields an empty string and
        // hides it.
        if (jsonData.optString("COD").equals("Y")) {
            prd_delivery_cod.setVisibility(View.VISIBLE);
        } else {
            prd_delivery_cod.setVisibility(View.GONE);
        }
        // The free-shipping label is only ever made visible here, so its layout default applies
        // when the flag is false or missing. getString throws if freeShippingLabel is absent; the
        // error is logged and the label keeps its layout text.
        if (jsonData.optBoolean("isFreeShipping")) {
            prd_delivery_free_shipping.setVisibility(View.VISIBLE);
            try {
                prd_delivery_free_shipping.setText(jsonData.getString("freeShippingLabel"));
            } catch (JSONException e) {
				DebugLog2.error("ProductCellPrdDelivery", e.getMessage());
            }
        }
        // optBoolean returns false for a missing key, so the overseas icon and layout are hidden
        // together by default.
        if (jsonData.optBoolean("isOverseaShipping")) {
            prd_delivery_overseas_icon.setVisibility(View.VISIBLE);
            prd_delivery_overseas_layout.setVisibility(View.VISIBLE);
        } else {
            prd_delivery_overseas_icon.setVisibility(View.GONE);
            prd_delivery_overseas_layout.setVisibility(View.GONE);
        }
        boolean showlowerBasePrice = false;
        //文字色：#333333　カスタム<BOLD>
        String prd_lowerBasePrc = ValueUtil.toStringOrEmpty(jsonData.optString("lowerBasePrc"));
        // A non-empty lowerBasePrc sets showlowerBasePrice, which later decides whether the popup
        // button is visible.
        if (!prd_lowerBasePrc.equals("")) {
            showlowerBasePrice = true;
            String tempBasePrc = jsonData.optString("lowerBasePrc");
            String tempTxt = context.getString(R.string.prddeliverycell_lowerBasePrc, tempBasePrc);
            SpannableStringBuilder builder = new SpannableStringBuilder(tempTxt);
            // The span starts at the first place the amount appears in the formatted string and
            // runs to its end. Any text the resource puts after the amount is therefore coloured
            // and bold as well.
            int start = tempTxt.indexOf(tempBasePrc);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start, tempTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, tempTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            prd_delivery_lowerBasePrc.setText(builder);
            prd_delivery_lowerBasePrc.setVisibility(View.VISIBLE);
        } else {
            prd_delivery_lowerBasePrc.setVisibility(View.GONE);
        }

        //文字色：#333333　カスタム<BOLD>
        String prd_lowerBuyPrc = ValueUtil.toStringOrEmpty(jsonData.optString("lowerBuyPrc"));
        if (!prd_lowerBuyPrc.equals("")) {
            String tempAfterPrc = jsonData.optString("lowerBuyPrc");
            String tempTxtHead = context.getString(R.string.prddeliverycell_lowerBuyPrc_h);
            String tempTxtFoot = context.getString(R.string.prddeliverycell_lowerBuyPrc_f, tempAfterPrc);

            // Head and foot are joined with one space. The head span covers 0 to the head length,
            // and the amount span covers only the amount. For example, head AB and foot x 50 give
            // AB x 50, so amount 50 is found at offset 5 and styled from 5 to 7.
            String tempTxt = tempTxtHead + " " + tempTxtFoot;
            SpannableStringBuilder builder = new SpannableStringBuilder(tempTxt);
            //tempTxtHead
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, tempTxtHead.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, tempTxtHead.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //tempAfterPrc
            int offset = tempTxt.indexOf(tempAfterPrc);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), offset, tempAfterPrc.length() + offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), offset, tempAfterPrc.length() + offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            prd_delivery_lowerBuyPrc.setText(builder);
            prd_delivery_lowerBuyPrc.setVisibility(View.VISIBLE);
        } else {
            prd_delivery_lowerBuyPrc.setVisibility(View.GONE);
        }
        // Only the base price decides this button's visibility, not the buy price. INVISIBLE keeps
        // its space in the row, unlike GONE.
        if (showlowerBasePrice) {
            prd_delivery_popup_button.setVisibility(View.VISIBLE);
        } else {
            prd_delivery_popup_button.setVisibility(View.INVISIBLE);
        }

        return root;
    }

    @SuppressWarnings("unused")
    @SuppressLint("NewApi")
    public static void bindView(Context context, JSONObject json, Object data, final View view, int position, CellActionListener listener) {
        final CellHolder holder = (CellHolder) view.getTag();
    }
}
