/*
 * Drives a list footer cell through loading, loaded, hidden and retry states taken from the
 * "state" field of its JSON. bind switches the visibility of the indicator parts for each state.
 * The hide, showIndicator and showRetry helpers write the state into the holder's data and rebind
 * in place. The hidden state collapses the cell's padding, and a weak map keyed by view keeps the
 * original padding so the other states can put it back.
 */
package unnamed;

import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

public class ListLoadingIndicator {

	/**
	 * Weak keys let a discarded view's saved padding be dropped without an explicit remove.
	 */
	private static final Map<View, int[]> sSavedPadding = new WeakHashMap<View, int[]>();

	private static void restorePadding(View view) {
		// remove both reads and clears the entry, so the next hide saves the padding afresh.
		int[] p = sSavedPadding.remove(view);
		if (p != null) {
			view.setPadding(p[0], p[1], p[2], p[3]);
		}
	}

	// "state": 0 loading, 1 loaded, 2 hidden (default), 3 retry
	public static void bind(Context context, JSONObject page, Object cellData, View convertView,
			int position, final CellActionListener listener) {
		CellHolder holder = (CellHolder) convertView.getTag();
		holder.position = position;
		holder.data = (JSONObject) cellData;
		String title = "";
		if (holder.data.has("title")) {
			title = holder.data.optString("title");
		}
		// A missing state counts as hidden; values outside 0 to 3 match no case and leave the view
		// unchanged.
		switch (holder.data.optInt("state", 2)) {
			case 0:
				restorePadding(convertView);
				convertView.findViewById(R.id.listloaidng_cell).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.cell_divider).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.listview_modified).setVisibility(View.GONE);
				convertView.findViewById(R.id.layout).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.title)).setText(title);
				break;
			case 1:
				restorePadding(convertView);
				convertView.findViewById(R.id.layout).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.listloaidng_cell).setVisibility(View.GONE);
				convertView.findViewById(R.id.cell_divider).setVisibility(View.GONE);
				convertView.findViewById(R.id.listview_modified).setVisibility(View.VISIBLE);
				break;
			case 2:
				convertView.findViewById(R.id.layout).setVisibility(View.GONE);
				convertView.findViewById(R.id.listloaidng_cell).setVisibility(View.GONE);
				convertView.findViewById(R.id.cell_divider).setVisibility(View.GONE);
				convertView.findViewById(R.id.listview_modified).setVisibility(View.GONE);
				// The hidden state zeroes padding; the other states restore the padding saved here.
				if (!sSavedPadding.containsKey(convertView)) {
					sSavedPadding.put(convertView, new int[] {convertView.getPaddingLeft(),
							convertView.getPaddingTop(), convertView.getPaddingRight(),
							convertView.getPaddingBottom()});
				}
				convertView.setPadding(0, 0, 0, 0);
				break;
			case 3:
				restorePadding(convertView);
				convertView.findViewById(R.id.listloaidng_cell).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.cell_divider).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.listview_modified).setVisibility(View.GONE);
				((TextView) convertView.findViewById(R.id.title)).setText(title + "(다시시도)");
				break;
		}

	}

	/**
	 * Requires a CellHolder tag with non-null data. bind is called with a null context and
	 * listener, which it does not use.
	 */
	public static void hide(View convertView) throws JSONException {
		CellHolder holder = (CellHolder) convertView.getTag();
		holder.data.put("state", 2);
		bind(null, null, holder.data, convertView, holder.position, null);
	}

	public static void showIndicator(View convertView) throws JSONException {
		CellHolder holder = (CellHolder) convertView.getTag();
		holder.data.put("state", 0);
		bind(null, null, holder.data, convertView, holder.position, null);
	}

	public static void showRetry(View convertView) throws JSONException {
		CellHolder holder = (CellHolder) convertView.getTag();
		holder.data.put("state", 3);
		bind(null, null, holder.data, convertView, holder.position, null);
	}
}
