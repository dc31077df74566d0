/*
 * Builds a pre-order sales row from a JSONObject with optional period, startDate and shippingMsg
 * keys; each missing key hides its text view. A period icon flips its selected state on each tap
 * and shows the period popup only while it is selected. All content is set in createView. bindView
 * only reads the holder, so a recycled view keeps the content it was created with. Taps do nothing
 * while the current history entry is a ProductFragment with an open option drawer.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import th.co.lorlelin.app.intro.MainActivity;
import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class PreOrderSalesCell {

    @SuppressWarnings("unused")
    public static View createView(Context context, JSONObject json, Object data, CellActionListener listener) {
        final View root = LayoutInflater.from(context).inflate(R.layout.product_detail_product_cell_preorder_sales, null);
        CellHolder holder = new CellHolder(root, (JSONObject) data, 0, 0, 0,0,0);
        root.setTag(holder);

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HBComponentManager.HistoryEntry entry = HBComponentManager.getInstance().getCurrentHistory();
                if (entry.fragment instanceof ProductFragment && ((ProductFragment) entry.fragment).getOptionDrawer() != null && ((ProductFragment) entry.fragment).getOptionDrawer().isOpened()) {
                    return;
                }
                try {
                    // The tapped view must carry a CellHolder tag. A missing tag or missing data
                    // throws, and the catch below logs it.
                    CellHolder holder = (CellHolder) v.getTag();
                    final String label = holder.data.optString("label");

                    // The dialog is hosted by MainActivity.instance, titled by the data's label
                    // and loaded from its link. Both of its button handlers only dismiss it.
                    final WebViewDialog dlg = new WebViewDialog(MainActivity.instance);
                    dlg.show(label, holder.data.optString("link"), new View.OnClickListener() {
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
                    DebugLog.errorWithException("ProductCellDetailPreOrderSales", e);
                }
            }
        };

        root.findViewById(R.id.preorder_sales_period_icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HBComponentManager.HistoryEntry entry = HBComponentManager.getInstance().getCurrentHistory();
                if (entry.fragment instanceof ProductFragment && ((ProductFragment) entry.fragment).getOptionDrawer() != null && ((ProductFragment) entry.fragment).getOptionDrawer().isOpened()) {
                    return;
                }
                try {
                    // Selection flips on every tap, so successive taps alternate between showing
                    // and hiding the popup.
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        root.findViewById(R.id.preorder_sales_period_popup).setVisibility(View.VISIBLE);
                    } else {
                        root.findViewById(R.id.preorder_sales_period_popup).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    DebugLog.errorWithException("ProductCellDetailPreOrderSales", e);
                }
            }
        });

        // The popup starts hidden, so the first tap shows it only if the icon starts unselected.
        root.findViewById(R.id.preorder_sales_period_popup).setVisibility(View.GONE);

        TextView txt_period = (TextView) root.findViewById(R.id.preorder_sales_period_txt);
        TextView txt_period_popup = (TextView) root.findViewById(R.id.preorder_sales_period_popup_txt);
        TextView txt_start_date = (TextView) root.findViewById(R.id.preorder_sales_start_date_txt);
        TextView txt_shipping = (TextView) root.findViewById(R.id.preorder_sales_shipping_txt);

        // has only tests that the key is present, so a present key with an empty value still shows
        // its view with empty text.
        if (holder.data.has("period")) {
            txt_period.setText(holder.data.optString("period"));
            // The popup text wraps the same period value in the detail format string.
            txt_period_popup.setText(context.getString(R.string.preorder_sales_period_detail_des, holder.data.optString("period")));
        } else {
            txt_period.setVisibility(View.GONE);
            txt_period_popup.setVisibility(View.GONE);
        }

        if (holder.data.has("startDate")) {
            // startDate is shown through a format string, not as raw text.
            txt_start_date.setText(context.getString(R.string.preorder_sales_start_date, holder.data.optString("startDate")));
        } else {
            txt_start_date.setVisibility(View.GONE);
        }

        if (holder.data.has("shippingMsg")) {
            txt_shipping.setText(holder.data.optString("shippingMsg"));
        } else {
            txt_shipping.setVisibility(View.GONE);
        }

        return root;
    }

    @SuppressWarnings("unused")
    @SuppressLint("NewApi")
    public static void bindView(Context context, JSONObject json, Object data, final View view, int position, CellActionListener listener) {
        final CellHolder holder = (CellHolder) view.getTag();
    }
}
