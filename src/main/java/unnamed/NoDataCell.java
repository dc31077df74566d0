/*
 * Shows a placeholder row. Its message comes from a small JSON object with text and showImg keys,
 * which buildTextData builds and the caller passes as the cell's data. bindView stores that object
 * on the holder and copies its text into the view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class NoDataCell {

    public static JSONObject buildTextData(String txt, boolean isVisibleNodataImage) {
        JSONObject obj = new JSONObject();
        try {
            // putOpt skips a null value, so a null txt leaves the text key absent and bindView
            // shows an empty string.
            obj.putOpt("text", txt);
            obj.putOpt("showImg", isVisibleNodataImage);
        } catch (Exception e) {
        }
        return obj;
    }

    @SuppressWarnings("unused")
    public static View createView(Context context, JSONObject json, Object data, CellActionListener listener) {
        View v = LayoutInflater.from(context).inflate(R.layout.no_item_layout, null);
        v.setTag(new CellHolder(v, (JSONObject) data, 0, 0, 0,0,0));
        return v;
    }

    public static void bindView(Context context, JSONObject json, Object data, View view, int position, CellActionListener listener) {
        CellHolder holder = (CellHolder) view.getTag();
        // Relies on the holder tag set in createView. This line sits outside the try, so a view
        // without that tag throws here.
        holder.position = position;
        holder.data = (JSONObject) data;
        try {
            TextView txt = (TextView) view.findViewById(android.support.v4.R.id.text);
            txt.setText(String.valueOf(holder.data.optString("text")));
        } catch (Exception e) {
            DebugLog.errorWithException("ProductCellNoData", e);
        }
    }
}
