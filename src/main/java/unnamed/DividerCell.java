/*
 * Inflates a divider row whose thick split line is shown only when the bound data is Boolean true.
 * No holder or tag is stored, so bindView reads the flag straight from its data argument.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.json.JSONObject;

import unnamed.CellCreator.CellActionListener;

public class DividerCell {
    @SuppressWarnings("unused")
	public static View createView(Context context, JSONObject json, Object data, CellActionListener listener) {
        return LayoutInflater.from(context).inflate(R.layout.product_detail_product_cell_divider, null, false);
    }

    public static void bindView(Context context, JSONObject json, Object data, View view, int position, CellActionListener listener) {
    	try {
    		// data must be a Boolean. A null or another type throws, and the catch logs it and
    		// leaves the line's visibility as it was.
    		if((Boolean) data)
    			view.findViewById(R.id.split_line_thick).setVisibility(View.VISIBLE);
    		else
    			view.findViewById(R.id.split_line_thick).setVisibility(View.GONE);

    	} catch(Exception e) {
    		DebugLog.errorWithException("ProductCellDivier", e);
    	}
    }
}
