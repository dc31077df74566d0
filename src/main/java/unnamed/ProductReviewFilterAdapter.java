/*
 * Supplies the rows of the review filter dialog from a JSON filter response, one row per option
 * object. setData chooses which JSON array holds the options based on the filter type. getView
 * draws each option as selected or unselected and wires the row's click to hand the option back
 * through OnFilterSelectedListener. Each row's position travels to the click handler through a
 * view tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.subfragment.toucheffect.TouchEffectRelativeLayout;

public class ProductReviewFilterAdapter extends BaseAdapter {
    private Context context;
    private JSONArray options;

    public interface OnFilterSelectedListener {
        public void onFilterSelected(JSONObject obj);
    }

    private OnFilterSelectedListener listener;
    private JSONObject filterData;

    private int filterType = ProductReviewFilterDialog.FILTER_TYPE_ALL;

    public ProductReviewFilterAdapter(Context context, OnFilterSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The inquiry type reads the qaKindFilter array and every other type reads response.selectBox.
     * A null filterData keeps the previous options while filterType is still replaced, and a
     * filterData with no response object throws, since optJSONObject returns null.
     */
    public void setData(JSONObject filterData, int filterType) {
        this.filterData = filterData;

        if (filterData != null) {
            if (filterType == ProductReviewFilterDialog.FILTER_TYPE_INQUIRY) {
                options = filterData.optJSONArray("qaKindFilter");
            } else {
                options = filterData.optJSONObject("response").optJSONArray("selectBox");
            }
        }

        this.filterType = filterType;
    }

    @Override
    public int getCount() {
        return options != null ? options.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        return options != null ? options.optJSONObject(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a fresh row on every call instead of reusing the passed view. Any exception, such
     * as a missing view id or a malformed item, is logged and the partly set up view is returned.
     */
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        try {
            final JSONObject item = (JSONObject) getItem(position);

            if (filterType == ProductReviewFilterDialog.FILTER_TYPE_ALL || filterType == ProductReviewFilterDialog.FILTER_TYPE_INQUIRY) {
                v = LayoutInflater.from(context).inflate(R.layout.product_review_list_filter_item, null);
            } else {
                // In rating mode an option with a pntRate value gets the highlighted layout; an
                // empty or missing rate, which optString turns into "", gets the plain one.
                if ("".equals(item.optString("pntRate"))) {
                    v = LayoutInflater.from(context).inflate(R.layout.product_review_list_filter_item, null);
                } else {
                    v = LayoutInflater.from(context).inflate(R.layout.product_review_list_filter_item_highlighted, null);
                }
            }


            if (filterType == ProductReviewFilterDialog.FILTER_TYPE_ALL || filterType == ProductReviewFilterDialog.FILTER_TYPE_INQUIRY) {
                if (v == null) {
                    v = LayoutInflater.from(context).inflate(R.layout.product_review_list_filter_item, null);
                }

                v.setTag(Integer.valueOf(position));
                ((TextView) v.findViewById(R.id.text)).setText(item.optString("optionNm"));

                // For the all and inquiry types the current selection comes from request.imgYn:
                // "Y" stays "Y" and any other value maps to "T". A row counts as selected when its
                // own imgYn equals that value; for example, request imgYn "N" selects the row
                // whose imgYn is "T".
                String imgYn = filterData.optJSONObject("request").optString("imgYn").equals("Y") ? "Y" : "T";
                //선택된경우
                if (imgYn.equals(item.optString("imgYn"))) {
                    ((ImageView) v.findViewById(R.id.image)).setImageResource(R.drawable.ic_up_btn_on);
                    ((TextView) v.findViewById(R.id.text)).setTextColor(Color.parseColor("#6782dc"));
                } else {//선택 안된경우
                    ((ImageView) v.findViewById(R.id.image)).setImageResource(R.drawable.ic_up_btn_off);
                    ((TextView) v.findViewById(R.id.text)).setTextColor(Color.parseColor("#333333"));
                }

            } else {
                ((TextView) v.findViewById(R.id.text)).setText(item.optString("name"));
                // Rating options carry their own selection flag, and only the exact string "Y"
                // counts as selected.
                if ("Y".equals(item.optString("selectedYn"))) {
                    ((ImageView) v.findViewById(R.id.image)).setImageResource(R.drawable.ic_up_btn_on);
                    ((TextView) v.findViewById(R.id.text)).setTextColor(Color.parseColor("#6782dc"));
                } else {
                    ((ImageView) v.findViewById(R.id.image)).setImageResource(R.drawable.ic_up_btn_off);
                    ((TextView) v.findViewById(R.id.text)).setTextColor(Color.parseColor("#333333"));
                }

                if (!"".equals(item.optString("pntRate"))) {
                    // a rate that is not a number ends the cell setup through the catch below
                    Double.parseDouble(item.optString("pntRate", "0").replace("%", ""));
                }
            }

            // The divider is hidden only under the last row; for example, with 5 options only
            // position 4 has no divider.
            if (position + 1 == getCount()) {
                v.findViewById(R.id.divider).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }

            TouchEffectRelativeLayout rootLayout = (TouchEffectRelativeLayout) v.findViewById(R.id.expanded_menu);
            // The position is stored on the clickable layout so that the shared click handler can
            // tell which row was tapped.
            rootLayout.setTag(position);
            rootLayout.touchEffect.enabled = true;
            rootLayout.setEnabled(true);
            rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked) {
                    try {
                        // Reads back the position stored on the layout and passes that row's
                        // option JSON to the listener.
                        Integer position = (Integer) clicked.getTag();

                        JSONObject obj = (JSONObject) getItem(position);

                        listener.onFilterSelected(obj);

                    } catch (Exception e) {
                        DebugLog.errorWithException("ProductReviewFilterAdatper", e);
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.errorWithException("ProductReviewFilterAdatper", e);
        }
        return v;
    }
}
