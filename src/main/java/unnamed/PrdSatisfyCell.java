/*
 * Shows a product's satisfaction icon and an underlined review count. createView puts the
 * CellHolder on the inner satisfy layout, not the root, and bindView reads it back from there to
 * record the position. The values come from the data argument passed to bindView, not from the
 * holder's stored copy.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class PrdSatisfyCell {

	public static View createView(Context context, JSONObject json, Object data, CellActionListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_detail_product_cell_satisfy, null);
        View layout = view.findViewById(R.id.prd_satisfy_layout);
        layout.setTag(new CellHolder(view, (JSONObject) data, 0, 0, 0,0,0));
        return view;
    }

    public static void bindView(Context context, JSONObject json, Object data, View view, int position, CellActionListener listener) {
        // This line sits outside the try, so a layout without a holder tag throws here.
        CellHolder holder = (CellHolder) view.findViewById(R.id.prd_satisfy_layout).getTag();
        holder.position = position;
        try {
        	ImageView satisfy_flag = (ImageView) view.findViewById(R.id.satisfy_flag);
        	int pdt_stisfy = 0;
        	try {
        		pdt_stisfy = ((JSONObject)data).optInt("prdSatisfy", 0);
        	} catch(Exception e) {
                DebugLog.errorWithException("ProductCellPrdSatisfy", e);
        	}
        	// Only ratings 4 and 5 set an icon. Any other value clears the icon.
        	if(pdt_stisfy == 4) {
        		satisfy_flag.setImageResource(R.drawable.ico_good);
        	}
        	else if(pdt_stisfy == 5) {
        		satisfy_flag.setImageResource(R.drawable.ico_verygood);
        	}
        	else {
        		satisfy_flag.setImageDrawable(null);
        	}

        	int reviewCount = 0;
        	// has guards the key, and optInt still falls back to 0 when the value is not numeric.
        	if(((JSONObject)data).has("prdReviewCnt")) {
                reviewCount = ((JSONObject)data).optInt("prdReviewCnt", 0);
        	}

        	TextView reviewCountTextView = ((TextView) view.findViewById(R.id.product_btn_review_count));

            // OR-ing the flag keeps the existing paint flags, and repeated binds leave the
            // underline set just once.
            reviewCountTextView.setPaintFlags(reviewCountTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            String countString = "";
            // Counts of 100000 and above show the fixed text 99,999+. Smaller counts, such as
            // 1234, reach formatWithCommas as the string 1234.
            if(reviewCount >= 100000) {
            	countString = "99,999+";
            }
            else {
            	countString = CellCreator.formatWithCommas(String.valueOf(reviewCount));
            }
            reviewCountTextView.setText(countString);
		} catch (Exception e) {
			DebugLog.errorWithException("ProductCellPrdSatisfy",e);
		}
    }
}
