/*
 * Builds and rebinds a list cell that carries a filter selector for a review list. create inflates
 * the view and stores a CellHolder as its tag. When the response offers selectBox options, create
 * also makes the filter area open a filter dialog, and the dialog's confirmation is passed back
 * through the cell listener. bind refreshes the holder and labels the filter with the option that
 * matches the request's current imgYn.
 */
package unnamed;

import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.lorlelin.app.intro.MainActivity;

public class BenefitCell {

	public static View create(final Context context, final JSONObject page, final Object cellData,
			final CellActionListener listener) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.product_cell_review_tab_filter,
				null);
		// The holder is also copied onto the filter area's tag, so the click handler can recover
		// it from the clicked view.
		final CellHolder holder = new CellHolder(convertView, (JSONObject) cellData, 0, 0, 0, 0, 0);
		convertView.setTag(holder);
		try {
			// optJSONObject returns null when response is absent, so this line throws inside the
			// try. The error is logged and the filter area keeps its inflated visibility.
			if (holder.data.optJSONObject("response").has("selectBox")) {
				convertView.findViewById(R.id.filter_layout_parent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.filter_layout_parent).setTag(convertView.getTag());
				convertView.findViewById(R.id.filter_layout_parent).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								CellHolder holder = (CellHolder) v.getTag();
								// v.getTag() is passed as the dialog's cellData, so the confirm
								// callback below receives the same CellHolder and casts it back.
								ProductReviewFilterDialog dialog = new ProductReviewFilterDialog(
										MainActivity.instance, holder.data, v.getTag(),
										ProductReviewFilterDialog.FILTER_TYPE_ALL,
										new ProductReviewFilterDialog.OnFilterConfirmListener() {

											@Override
											public void onFilterConfirmed(JSONObject value,
													Object cellData) {
												try {
													CellHolder holder = (CellHolder) cellData;
													// The chosen imgYn is handed over in subtitle before
													// action code 8 is reported to the listener.
													holder.subtitle = value.optString("imgYn");
													listener.onCellAction(holder, 8, 0);
												} catch (Exception e) {
													DebugLog.errorWithException("ProductCellReviewTabFilter",
															e);
												}
											}
										});
								dialog.show();
							}
						});
			} else {
				convertView.findViewById(R.id.filter_layout_parent).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			DebugLog.errorWithException("ProductCellReviewTabFilter", e);
		}

		return convertView;
	}

	public static void bind(Context context, JSONObject page, Object cellData, View convertView,
			int position, final CellActionListener listener) {
		CellHolder holder = (CellHolder) convertView.getTag();
		holder.position = position;
		holder.data = (JSONObject) cellData;
		try {
			if (holder.data.has("response") && holder.data.has("request")) {
				JSONArray list = holder.data.optJSONObject("response").optJSONArray("selectBox");
				String value = ValueUtil.toStringOrDefault(holder.data.optJSONObject("request").optString(
						"imgYn"), "T");
				// Any value other than "Y" is folded into "T". For example, a request imgYn of "N"
				// selects the option whose imgYn is "T".
				if (!value.equals("Y")) {
					value = "T";
				}
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject o = list.optJSONObject(i);
						// Only the first matching option sets the label; with no match, the text
						// from an earlier bind stays.
						if (value.equals(o.optString("imgYn"))) {
							((TextView) convertView.findViewById(R.id.filter_txt)).setText(o.optString("optionNm"));
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			DebugLog.errorWithException("ProductCellReviewTabFilter", e);
		}
	}

}
