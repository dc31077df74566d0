/*
 * Builds a collapsible cell that lists regions excluded from shipping. create inflates one row per
 * entry in undelivery, titled by regionNm and followed by a dash-prefixed line for each
 * regionChild name. It then wires the touch area to toggle the expanded list. bind only updates
 * the holder's position and data, so the rows built in create stay as they were.
 */
package unnamed;

import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;
import unnamed.HBComponentManager.HistoryEntry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.lorlelin.app.subfragment.toucheffect.TouchEffectLinearLayout;

public class UndeliveryCell {

	public static View create(final Context context, final JSONObject page, final Object cellData,
			final CellActionListener listener) {
		final View convertView = LayoutInflater.from(context)
				.inflate(R.layout.product_cell_shipping_exclusion, null);
		final CellHolder holder = new CellHolder(convertView, (JSONObject) cellData, 0, 0, 0, 0, 0);
		convertView.setTag(holder);
		final TouchEffectLinearLayout toucheffect = (TouchEffectLinearLayout) convertView
				.findViewById(R.id.ll_toucheffect);
		// The list starts collapsed; the toggle below opens it.
		convertView.findViewById(R.id.layout_expand).setVisibility(View.GONE);
		JSONArray undelivery = holder.data.optJSONArray("undelivery");
		((LinearLayout) convertView.findViewById(R.id.child_conatiner)).removeAllViews();
		// With no undelivery entries the touch area gets no listener, so the cell cannot expand.
		if (undelivery != null && undelivery.length() > 0) {
			for (int i = 0; i < undelivery.length(); i++) {
				JSONObject item = undelivery.optJSONObject(i);
				View v = LayoutInflater.from(context)
						.inflate(R.layout.product_cell_shipping_exclusion_item, null);
				((LinearLayout) v.findViewById(R.id.shipping_exclusion_cell_child_container))
						.removeAllViews();
				((TextView) v.findViewById(R.id.cell_shipping_exclusion_title_txt)).setText(item
						.optString("regionNm"));
				JSONArray child = item.optJSONArray("regionChild");
				// A missing regionChild array leaves the region title with no child lines.
				for (int j = 0; child != null && j < child.length(); j++) {
					JSONObject childItem = child.optJSONObject(j);
					TextView tv = new TextView(context);
					tv.setText("- " + ValueUtil.toStringOrEmpty(childItem.optString("childNm")));
					tv.setTextColor(Color.parseColor("#333333"));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
					((LinearLayout) v.findViewById(R.id.shipping_exclusion_cell_child_container))
							.addView(tv);
				}
				((LinearLayout) convertView.findViewById(R.id.child_conatiner)).addView(v);
			}

			toucheffect.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HistoryEntry history = HBComponentManager.getInstance().getCurrentHistory();
					// Taps are ignored while the current product screen's option drawer is open.
					if (history.fragment instanceof ProductFragment) {
						if (((ProductFragment) history.fragment).getOptionDrawer() != null) {
							if (((ProductFragment) history.fragment).getOptionDrawer().isOpened()) {
								return;
							}
						}
					}
					try {
						// The selected state records whether the list is open, so each tap flips
						// it and sets the expand area to match.
						v.setSelected(!v.isSelected());
						if (v.isSelected()) {
							convertView.findViewById(R.id.layout_expand).setVisibility(View.VISIBLE);
						} else {
							convertView.findViewById(R.id.layout_expand).setVisibility(View.GONE);
						}

					} catch (Exception e) {
						DebugLog.errorWithException("ProductCellShippingExclustion", e);
					}

				}
			});
		}
		return convertView;
	}

	@SuppressLint("NewApi")
	public static void bind(Context context, JSONObject page, Object cellData, View convertView,
			int position, final CellActionListener listener) {
		// Only position and data are refreshed here; the region rows and toggle built by create
		// are not rebuilt for new data.
		CellHolder holder = (CellHolder) convertView.getTag();
		holder.position = position;
		holder.data = (JSONObject) cellData;

	}

}
