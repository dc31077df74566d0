/*
 * Builds and rebinds a review row. create inflates the row, sets the title and makes the bottom
 * area open the review's detail page in a popup browser. bind fills the rating, grade icon,
 * author, date, option, body text and an optional photo from the row's JSON. The CellHolder stored
 * as the view's tag is the same object set on the bottom area, so a click after a rebind acts on
 * the data that bind last stored. Each method runs its steps inside a try, so one failing field
 * logs an error and skips the steps after it.
 */
package unnamed;

import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;
import unnamed.HBComponentManager.HistoryEntry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import th.co.lorlelin.app.ga.GaWrapper;

public class CouponCell {

	public static View create(final Context context, final JSONObject page, final Object cellData,
			final CellActionListener listener) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.product_cell_review_row, null);
		final CellHolder holder = new CellHolder(convertView, (JSONObject) cellData, 0, 0, 0, 0, 0);
		convertView.setTag(holder);
		try {
			((TextView) convertView.findViewById(R.id.review_top_title)).setText(holder.data.optString("topTitle")
					.trim());
			convertView.findViewById(R.id.bottom_layout_parent).setTag(holder);
			convertView.findViewById(R.id.bottom_layout_parent).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks are ignored while the current screen is a ProductFragment whose
					// option drawer is open.
					HistoryEntry history = HBComponentManager.getInstance().getCurrentHistory();
					if (history.fragment instanceof ProductFragment) {
						if (((ProductFragment) history.fragment).getOptionDrawer() != null) {
							if (((ProductFragment) history.fragment).getOptionDrawer().isOpened()) {
								return;
							}
						}
					}
					try {
						// The holder comes from the clicked view's tag, so it reflects the data
						// set by the latest bind rather than the data passed to create.
						CellHolder h = (CellHolder) v.getTag();
						DebugLog2.debug("ProductCellReviewRow", "createListCell onClick : "
								+ h.data.optString("detailUrl"));
						if (h.data.has("detailUrl") && !h.data.optString("detailUrl").equals("")) {
							// The URL embeds a JSON object with the detail page, the localized
							// review title as layer name, layer type A and empty controls; the
							// detailUrl text is inserted as is.
							String url = "app://popupBrowser/open/{\"layerURL\":\""
									+ h.data.optString("detailUrl") + "\",\"layerName\":\""
									+ context.getString(R.string.review_title)
									+ "\",\"layerType\":\"A\",\"controls\":\"\"}";
							HBComponentManager.getInstance().openExternalUrl(url);
							// The event label joins the product number and the review's contNo
							// with a slash.
							GaWrapper.getInstance().sendEventWithScreen(
									"ProductDetail",
									"PDReview",
									"SelectReview",
									((ProductFragment) history.fragment).getPrdNo() + "/"
											+ h.data.optString("contNo"));
						}

					} catch (Exception e) {
						DebugLog.errorWithException("ProductCellReviewRow", e);
					}
				}
			});
		} catch (Exception e) {
			DebugLog.errorWithException("ProductCellReviewRow", e);
		}

		return convertView;
	}

	public static void bind(Context context, JSONObject page, Object cellData, View convertView,
			int position, final CellActionListener listener) {
		final CellHolder holder = (CellHolder) convertView.getTag();
		holder.data = (JSONObject) cellData;
		holder.position = position;
		try {
			// RemoveTopLine is checked again on each bind because a recycled view may still carry
			// the divider state of another row.
			if (holder.data.optBoolean("RemoveTopLine", false)) {
				convertView.findViewById(R.id.cell_top_divider).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.cell_top_divider).setVisibility(View.VISIBLE);
			}

			int totalStar = holder.data.optInt("totalStar", 0);
			ImageView iv = ((ImageView) convertView.findViewById(R.id.cell_rating));
			// Values 1 to 4 pick their own drawable; anything else, including a missing value (0)
			// or 5, shows five stars.
			if (totalStar == 1) {
				iv.setImageResource(R.drawable.star_rate_1);
			} else if (totalStar == 2) {
				iv.setImageResource(R.drawable.star_rate_2);
			} else if (totalStar == 3) {
				iv.setImageResource(R.drawable.star_rate_3);
			} else if (totalStar == 4) {
				iv.setImageResource(R.drawable.star_rate_4);
			} else {
				iv.setImageResource(R.drawable.star_rate_5);
			}

			// tmpGrade
			String tmpGrade = holder.data.optString("tmpGrade").toUpperCase();
			iv = ((ImageView) convertView.findViewById(R.id.rating_img));
			if ("VV".equals(tmpGrade)) {
				iv.setImageResource(R.drawable.icon_vv_grade);
			} else if ("V".equals(tmpGrade)) {
				iv.setImageResource(R.drawable.icon_v_grade);
			} else if ("S".equals(tmpGrade)) {
				iv.setImageResource(R.drawable.icon_s_grade);
			} else if ("F".equals(tmpGrade)) {
				iv.setImageResource(R.drawable.icon_f_grade);
			} else {
				iv.setImageResource(R.drawable.icon_normal_grade);

			}

			((TextView) convertView.findViewById(R.id.review_etc_info)).setText(holder.data
					.optString("viewId"));
			((TextView) convertView.findViewById(R.id.review_date)).setText(holder.data
					.optString("createDt"));

			// The option line is shown only for a present, non-empty slctPrdOptNm, formatted
			// through string_option_value.
			if (holder.data.has("slctPrdOptNm") && !"".equals(holder.data.optString("slctPrdOptNm"))) {
				((TextView) convertView.findViewById(R.id.text2)).setText(context.getString(R.string.string_option_value,
						holder.data.optString("slctPrdOptNm")));
				convertView.findViewById(R.id.text2).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.text2).setVisibility(View.GONE);
			}


			((TextView) convertView.findViewById(R.id.review_top_title)).setText(holder.data.optString("topTitle")
					.trim());
			((TextView) convertView.findViewById(R.id.description1)).setText(holder.data.optString(
					"contInfo").trim());

			LinearLayout l = (LinearLayout) convertView.findViewById(R.id.review_pic_bottom_layout);

			if (holder.data.has("imgUrl")) {
				DebugLog2.error("ProductCellReviewRow", (holder.data.has("imgUrl") + "  " + holder.data
						.get("imgUrl")));
			} else {
				DebugLog2.error("ProductCellReviewRow", "NO IMGURL");
			}

			// The photo strip needs both a non-empty imgUrl and a non-empty detailUrl; otherwise
			// it is hidden.
			if (!holder.data.has("imgUrl")
					|| ValueUtil.toStringOrEmpty(holder.data.optString("imgUrl")).equals("")) {
				l.setVisibility(View.GONE);

			} else {
				if (!holder.data.has("detailUrl") || holder.data.optString("detailUrl").equals("")) {
					l.setVisibility(View.GONE);

				} else {
					l.setVisibility(View.VISIBLE);
					ImageView headerReveiw = (ImageView) convertView.findViewById(R.id.review_pic);
					// Picasso shows no_image while loading and on failure; getString is reached
					// only after has("imgUrl") passed.
					Picasso.with(context).load(holder.data.getString("imgUrl"))
							.error(R.drawable.no_image).placeholder(R.drawable.no_image).into(headerReveiw);
				}

			}

		} catch (Exception e) {
			// Both loggers record the failure, and any row fields after the failing step keep
			// their previous contents.
			DebugLog2.error("ProductCellReviewRow", e.getMessage());
			DebugLog.errorWithException("ProductCellReviewRow", e);
		}
	}

}
