/*
 * Shows a titled list of review or inquiry filter options in a dialog and reports the option the
 * user taps. The dialog builds its own ProductReviewFilterAdapter. A tap flows from the adapter's
 * row listener to OnFilterConfirmListener together with the caller's tag, and the dialog then
 * closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import th.co.lorlelin.app.R;

public class ProductReviewFilterDialog extends Dialog {


    private Context context;
    private ListView listView;
    private ProductReviewFilterAdapter adapter;
    private OnFilterConfirmListener listener;
    private Object tag;

    /**
     * These values choose the dialog title here and, inside the adapter, the JSON source and the
     * row layout.
     */
    public static int FILTER_TYPE_ALL = 0;
    public static int FILTER_TYPE_RATING = 1;
    public static int FILTER_TYPE_INQUIRY = 2;

    private int filterType = FILTER_TYPE_ALL;

    public interface OnFilterConfirmListener {
        public void onFilterConfirmed(JSONObject obj, Object tag);
    }


    public ProductReviewFilterDialog(Context context, JSONObject filterData, final Object tag, int filterType, OnFilterConfirmListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;
        this.tag = tag;
        this.filterType = filterType;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.product_review_list_filter_dialog);

        setCancelable(true);

        // ALL uses a string resource and RATING a fixed text, while any other value, including
        // INQUIRY, gets the inquiry title.
        if (filterType == FILTER_TYPE_ALL) {
            ((TextView) findViewById(R.id.title)).setText(context.getString(R.string.product_detail_option_review_title));
        } else if (filterType == FILTER_TYPE_RATING) {
            ((TextView) findViewById(R.id.title)).setText("평점");
        } else {
            ((TextView) findViewById(R.id.title)).setText("문의유형");
        }

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception e) {
                    DebugLog.errorWithException("ProductReviewFilterDialog", e);
                }
            }
        });

        listView = (ListView) findViewById(R.id.list_option);

        adapter = new ProductReviewFilterAdapter(context, new ProductReviewFilterAdapter.OnFilterSelectedListener() {

            @Override
            public void onFilterSelected(JSONObject obj) {
                try {
                    // The tapped option and the caller's tag go to the confirm listener only if
                    // one was given, and the dialog is dismissed in either case.
                    if (ProductReviewFilterDialog.this.listener != null) {
                        ProductReviewFilterDialog.this.listener.onFilterConfirmed(obj, tag);
                    }
                    dismiss();
                } catch (Exception e) {
                    DebugLog.errorWithException("ProductReviewFilterDialog", e);
                }
            }
        });

        // The data is set before the adapter is attached, and the adapter never calls
        // notifyDataSetChanged, so the ListView reads the final row count when the adapter is set.
        adapter.setData(filterData, filterType);

        listView.setAdapter(adapter);
    }
}
