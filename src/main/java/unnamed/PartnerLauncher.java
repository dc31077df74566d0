/*
 * Builds a seller-store cell for a product page. It shows the store name, an info icon that opens
 * a web popup, satisfaction and power-seller badges, and a horizontal strip of the store's
 * products. It also wires buttons that visit the store or report a trial action through the cell
 * listener. All setup happens once in create from the cell's JSON; bind only decides again whether
 * the trial button is shown for the new data. The click handlers share a guard that ignores taps
 * while the current screen's product option drawer is open.
 */
package unnamed;

import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;
import unnamed.HBComponentManager.HistoryEntry;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.view.HorizontalListView;

public class PartnerLauncher {

	public static View create(final Context context, final JSONObject page, final Object cellData,
			final CellActionListener listener) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.product_cell_snapshot_category_miniall, null);
		// This holder is not set as the cell's tag. The info icon gets a separate CellHolder over
		// the same data, the trial button gets this one, and the visit handler captures it
		// directly.
		final CellHolder holder = new CellHolder(convertView, (JSONObject) cellData, 0, 0, 0, 0, 0);
		OnClickListener mPopupClickListener = new OnClickListener() {

			@Override
			public void onClick(final View v) {
				HistoryEntry history = HBComponentManager.getInstance().getCurrentHistory();
				if (history.fragment instanceof ProductFragment) {
					if (((ProductFragment) history.fragment).getOptionDrawer() != null) {
						if (((ProductFragment) history.fragment).getOptionDrawer().isOpened()) {
							return;
						}
					}
				}
				try {
					CellHolder holder = (CellHolder) v.getTag();
					final String popupTitle = context.getString(R.string.point_i_title);
					final WebViewDialog dialog = new WebViewDialog(MainActivity.instance);
					// Both dialog buttons only dismiss the popup; the page shown is the cell's
					// popupLink under the point_i_title string.
					dialog.show(popupTitle, holder.data.optString("popupLink"),
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					dialog.show();
				} catch (Exception e) {
					DebugLog.errorWithException("ProductCellSnapshotCategoryMinimall", e);
				}

			}
		};
		try {
			convertView.findViewById(R.id.expand_all).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.best_seller_store_name)).setText(holder.data
					.optString("sellerStoreNm"));

			// info
			if (holder.data.optString("eVoucherYn").equals("N")) {
				convertView.findViewById(R.id.best_satisfaction_store_info_img)
						.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.best_satisfaction_store_info_img).setTag(
						new CellHolder(convertView, holder.data, 0, 0, 0, 0, 0));
				convertView.findViewById(R.id.best_satisfaction_store_info_img).setOnClickListener(
						mPopupClickListener);
			} else {
				convertView.findViewById(R.id.best_satisfaction_store_info_img).setVisibility(
						View.GONE);
			}
			// 80% or more.
			if (Integer.parseInt(ValueUtil.toStringOrDefault(holder.data.optString("satisfaction"),
					"0")) >= 80) {
				convertView.findViewById(R.id.product_seller_star_icon).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.best_satisfaction_store_txt).setVisibility(View.VISIBLE);

				((TextView) convertView.findViewById(R.id.best_satisfaction_store_txt)).setText(context
						.getString(R.string.best_satisfaction_title, ValueUtil.toStringOrDefault(
								holder.data.optString("satisfaction"), "0")));
			} else {
				convertView.findViewById(R.id.product_seller_star_icon).setVisibility(View.GONE);
				convertView.findViewById(R.id.best_satisfaction_store_txt).setVisibility(View.GONE);
			}
			// divider5 separates the two badges, so it appears only when the power icon and the
			// satisfaction text are both visible.
			if (holder.data.optString("powerYn").equals("Y")) {
				if (convertView.findViewById(R.id.best_satisfaction_store_txt).getVisibility() == View.VISIBLE) {
					convertView.findViewById(R.id.divider5).setVisibility(View.VISIBLE);
				} else {
					convertView.findViewById(R.id.divider5).setVisibility(View.GONE);
				}
				convertView.findViewById(R.id.best_seller_power_icon).setVisibility(View.VISIBLE);

				// A Thai language id gets its own power-seller image.
				if (LocaleUtil.getLanguageId().equals("th")) {
					((ImageView) convertView.findViewById(R.id.best_seller_power_icon))
							.setImageResource(R.drawable.ic_powerseller_th);
				} else {
					((ImageView) convertView.findViewById(R.id.best_seller_power_icon))
							.setImageResource(R.drawable.ic_powerseller);
				}
			} else {
				convertView.findViewById(R.id.divider5).setVisibility(View.GONE);
				convertView.findViewById(R.id.best_seller_power_icon).setVisibility(View.GONE);
			}

			HorizontalListView list = (HorizontalListView) convertView
					.findViewById(R.id.best_seller_list);

			// group_width
			int groupWith = ScreenMetrics.getInstance().getScreenWidth()
					- (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56.0f, context
							.getResources().getDisplayMetrics()));

			// height: 70dp plus a third of the group width
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, context
							.getResources().getDisplayMetrics()) + groupWith / 3);

			// Example: on a 1080 px screen at density 3, the group width is 1080 - 168 = 912 px,
			// so the strip is 210 + 912 / 3 = 514 px tall.
			list.setLayoutParams(layout);
			JSONArray data = holder.data.optJSONArray("prdList");
			// An empty or missing prdList shows the sold-out text instead of the strip.
			if (data != null && data.length() > 0) {

				list.setAdapter(new ProductListAdapter2(context, data, 0, holder.data
						.optString("hmpgUrl"), R.layout.product_cell_snapshot_category_miniall_item));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						HistoryEntry history = HBComponentManager.getInstance().getCurrentHistory();

						if (history != null) {
							if (history.fragment instanceof ProductFragment) {
								if (((ProductFragment) history.fragment).getOptionDrawer() != null) {
									if (((ProductFragment) history.fragment).getOptionDrawer().isOpened()) {
										return;
									}
								}
							}
							// The product URL is read from the tapped item view's tag; a null or
							// empty tag opens nothing.
							String url = (String) view.getTag();
							if (url != null && !url.equals("")) {
								HBComponentManager.getInstance().openExternalUrl(url);
							}
							// The product number for logging is the prdNo query value of the
							// decoded URL. A null url makes decode throw here, so the event is
							// silently skipped.
							try {
								DebugLog2.debug("ProductCellSnapshotCategoryMinimall", "item id : "
										+ UrlUtils.getQueryValue(URLDecoder.decode(url, "utf-8"), "prdNo"));
								GaWrapper.getInstance().sendEventWithScreen(
										"ProductDetail",
										"PDSellerStore",
										"ViewSellerProuct",
										UrlUtils.getQueryValue(URLDecoder.decode(url, "utf-8"), "prdNo"));
							} catch (Exception e) {
							}
						}

					}
				});
				convertView.findViewById(R.id.best_seller_list_layout).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.tv_sold_out).setVisibility(View.GONE);
			} else {
				// sold out
				convertView.findViewById(R.id.best_seller_list_layout).setVisibility(View.GONE);
				convertView.findViewById(R.id.tv_sold_out).setVisibility(View.VISIBLE);
			}

			// The expand area and visit button are set up whether or not products exist.
			convertView.findViewById(R.id.layout_expand).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.partner_shop_visit_btn).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							HistoryEntry history = HBComponentManager.getInstance()
									.getCurrentHistory();
							if (history.fragment instanceof ProductFragment) {
								if (((ProductFragment) history.fragment).getOptionDrawer() != null) {
									if (((ProductFragment) history.fragment).getOptionDrawer().isOpened()) {
										return;
									}
								}
							}
							try {
								String url = holder.data.optString("hmpgUrl");
								// The visit button hands hmpgUrl to the deep-link handler, not to
								// openExternalUrl as product items do.
								HBComponentManager.getInstance().handleDeepLink(url);
								GaWrapper.getInstance().sendEventWithScreen("ProductDetail",
										"PDSellerStore", "VisitStore",
										((ProductFragment) history.fragment).getPrdNo());
							} catch (Exception e) {
								DebugLog.errorWithException("ProductCellSnapshotCategoryMinimall", e);
							}
						}
					});
			// When isPartonYn is "Y" the trial button is hidden; otherwise a tap reports action
			// code 25 with this holder, and any listener error is swallowed.
			if (holder.data.optString("isPartonYn").equals("Y")) {
				convertView.findViewById(R.id.partner_shop_trial_btn).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.partner_shop_trial_btn).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.partner_shop_trial_btn).setTag(holder);
				convertView.findViewById(R.id.partner_shop_trial_btn).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									listener.onCellAction((CellHolder) v.getTag(), 25, 0);
								} catch (Exception e) {
								}
							}
						});
			}
		} catch (Exception e) {
			DebugLog.errorWithException("ProductCellSnapshotCategoryMinimall", e);
		}
		return convertView;
	}

	public static void bind(Context context, JSONObject page, Object cellData, View convertView,
			int position, final CellActionListener listener) {

		try {
			if (convertView != null) {
				View partnerShopTrialBtn = convertView.findViewById(R.id.partner_shop_trial_btn);
				if (partnerShopTrialBtn != null) {
					// Only the trial button's visibility follows the new data; every other part
					// keeps what create set from the first data.
					if (((JSONObject) cellData).optString("isPartonYn").equals("Y")) {
						partnerShopTrialBtn.setVisibility(View.GONE);
					} else {
						partnerShopTrialBtn.setVisibility(View.VISIBLE);
					}
				}
			}

		} catch (Exception e) {
			DebugLog.errorWithException("ProductCellSnapshotCategoryMinimall", e);
		}

	}

}
