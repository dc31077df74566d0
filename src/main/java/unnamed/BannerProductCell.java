/*
 * Builds and fills a list cell for one banner product held under the bannerProduct key of a JSON
 * row. createView inflates the layout once, sizes the image box, and attaches a CellHolder as the
 * view tag plus two click handlers. bindView must then run for each row, because it updates that
 * holder and sets the button tags the handlers read. A click on a sold-out product is ignored; any
 * other click passes a link from the data to HBComponentManager's handleDeepLink. bindView picks
 * the title, discount, price, benefit and sales texts from the product fields.
 */
package unnamed;

import static unnamed.CellCreator.formatWithCommas;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.lorlelin.app.subfragment.toucheffect.TouchEffectFrameLayout;
import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class BannerProductCell {
	/**
	 * Returns a view whose tag is a CellHolder holding this data and all minus-one numbers;
	 * bindView reads that tag back, so views passed to bindView must come from here.
	 */
	public static View createView(final Context context, final JSONObject data, CellActionListener callback) {
		//Inflate the base view via xml
		View view = LayoutInflater.from(context).inflate(R.layout.cell_bannerproduct, null, false);
		
		{
			// These are the two tap targets. bindView sets prdno's tag to the row JSON and
			// vvalue's tag to the CellHolder, which is why the two handlers cast their tags
			// differently.
			final View prdno = view.findViewById(R.id.btn_banner_prdno);
			final View vvalue = view.findViewById(R.id.btn_banner_vvalue);
			
			prdno.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Until bindView has set the tag it is null, so this chain throws and the
					// catch only logs it; the click then does nothing.
					try {
						JSONObject cellData = ((JSONObject)v.getTag()).optJSONObject("bannerProduct");
						if (cellData != null) {
							
							// A soldout value of Y in any letter case blocks navigation; optString
							// gives an empty string for a missing key, so a missing key lets it
							// through.
							if ("Y".equalsIgnoreCase(cellData.optString("soldout"))) return;
							
							String appLink = cellData.optString("linkUrl");
							HBComponentManager.getInstance().handleDeepLink(appLink);
						}
					} catch (Exception ex) {
						DebugLog.errorWithException("CellBannerProduct", ex);
					}
				}
			});
			
			vvalue.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						JSONObject cellData = ((CellHolder)v.getTag()).data.optJSONObject("bannerProduct");
						if (cellData != null) {
							
							if ("Y".equalsIgnoreCase(cellData.optString("soldout"))) return;
							
							// This button opens movieAppLink instead of linkUrl; bindView shows it
							// only when movieYn is Y.
							String appLink = cellData.optString("movieAppLink");
							HBComponentManager.getInstance().handleDeepLink(appLink);
						}
					} catch (Exception ex) {
						DebugLog.errorWithException("CellBannerProduct", ex);
					}
				}
			});
		}
		
		ImageView image = (ImageView)view.findViewById(R.id.img);
		
		image.setImageResource(R.drawable.loading_image);
		
		// Keeps a 2:1 box from the screen width, e.g. 1080 px wide gives 1080 × 360 / 720 = 540
		// px; a tablet layout halves that again to 270 px.
		int bannerHeight = (int) (((float)ScreenMetrics.getInstance().getWidth()) * 360.f/(720.f));
		
		view.findViewById(R.id.btn_image).getLayoutParams().height = bannerHeight;
		if (HBComponentManager.isTabletLayout(context)) {
			view.findViewById(R.id.btn_image).getLayoutParams().height = bannerHeight/2; 
		}
		
		// This holder is reused on every bind; bindView replaces its view, data and position.
		view.setTag(new CellHolder(view, data, -1, -1, -1, -1, -1));
		
		//Return the view
		return view;
	}
	/**
	 * Requires cellData to hold a bannerProduct object, which is read below without a null check.
	 */
	public static void bindView(Context context, JSONObject cellData, View view, int position) {
		final TouchEffectFrameLayout item = (TouchEffectFrameLayout)view.findViewById(R.id.btn_banner_prdno);
		final View vvalue = view.findViewById(R.id.btn_banner_vvalue);
		
		CellHolder holder = (CellHolder) view.getTag();
		holder.view = view;
		holder.data = cellData;
		holder.position = position;
		// These two tags must keep these types to match the casts in createView's click handlers.
		item.setTag(holder.data);
		vvalue.setTag(holder);
		
		JSONObject bannerProduct = cellData.optJSONObject("bannerProduct");
		
		// Visibility is set in both branches so that a recycled view does not keep the mark from
		// an earlier row.
		if ("emergency".equals(bannerProduct.optString("mktIconType"))) {
			view.findViewById(R.id.emergency_mark).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.emergency_mark).setVisibility(View.GONE);
		}
		
		// optString returns an empty string for a missing key, so a missing extraText falls back
		// to prdNm.
		if(!"".equals(bannerProduct.optString("extraText"))){
			((TextView)view.findViewById(android.support.v4.R.id.title)).setText(bannerProduct.optString("extraText"));
		} else {
			((TextView)view.findViewById(android.support.v4.R.id.title)).setText(bannerProduct.optString("prdNm"));
		}
		
		if(bannerProduct.optString("movieYn").equalsIgnoreCase("Y")) {
			vvalue.setVisibility(View.VISIBLE);
		} else {
			vvalue.setVisibility(View.GONE);
		}
		
		//할인율
		if (Pattern.matches("^[0-9]+$", bannerProduct.optString("discountRate"))) {
			((TextView)view.findViewById(R.id.discount_rate)).setText(bannerProduct.optString("discountRate"));
			// Reached only when discountRate is one or more digits, e.g. 30. A value such as 30%
			// or an empty one takes the text branch, which shows discountText if that key exists
			// and otherwise the raw discountRate.
			view.findViewById(R.id.discount_rate_number).setVisibility(View.VISIBLE);
			view.findViewById(R.id.discount_rate_text).setVisibility(View.GONE);
		} else {
			//discountText가 있으면 discountText를 표시
			if(bannerProduct.has("discountText")) {
				((TextView)view.findViewById(R.id.discount_text)).setText(bannerProduct.optString("discountText"));
			} else {
				((TextView)view.findViewById(R.id.discount_text)).setText(bannerProduct.optString("discountRate"));
			}
			view.findViewById(R.id.discount_rate_text).setVisibility(View.VISIBLE);
			view.findViewById(R.id.discount_rate_number).setVisibility(View.GONE);
		}
		
		// INVISIBLE rather than GONE keeps the space of the original price when it is empty or
		// equals the final price.
		View originalPrice = view.findViewById(R.id.original_price); 
		
		if(bannerProduct.optString("selPrc").equals("")) {
			originalPrice.setVisibility(View.INVISIBLE);
		} else {
			if(bannerProduct.optString("finalDscPrc").equals(bannerProduct.optString("selPrc"))) {
				originalPrice.setVisibility(View.INVISIBLE);
			} else {
				SpannableString ss;
				// A value that already contains a comma is used as given, so it is not formatted
				// twice.
				if(bannerProduct.optString("selPrc").contains(",")) {
					ss = new SpannableString(bannerProduct.optString("selPrc") + "원");
				} else {
					ss = new SpannableString(formatWithCommas(bannerProduct.optString("selPrc")) + "원");	
				}
				
				int fontSize = context.getResources().getDimensionPixelSize(R.dimen.txt_12sp);
				// Only the last character, the 원 suffix, gets the 12sp size.
				ss.setSpan(new AbsoluteSizeSpan(fontSize), ss.length() - 1, ss.length(), 
			            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				((TextView)view.findViewById(R.id.original_price)).setText(ss);
				view.findViewById(R.id.original_price).setVisibility(View.VISIBLE);
			}
		}
		((TextView)view.findViewById(R.id.price)).setText(formatWithCommas(bannerProduct.optString("finalDscPrc")));
		
		//혜택 정보
		if(bannerProduct.has("benefitList")) {
			LinearLayout benefitLayout = ((LinearLayout)view.findViewById(R.id.benefit_layout));
			// Clears the items added by an earlier bind, so a recycled view does not pile up more
			// on each bind.
			benefitLayout.removeAllViews();
			
			//혜택정보 Layout Params
			int divider_width =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
			int divider_margin =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
			int divider_height =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, context.getResources().getDisplayMetrics());
			LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(divider_width, divider_height); 
			divider_params.leftMargin = divider_margin;divider_params.rightMargin = divider_margin;
			
			//혜택 정보 item
			final int MAX_BENEFIT_ITEM_COUNT = 3;
			JSONArray benefitList = bannerProduct.optJSONArray("benefitList");
			int length = benefitList != null ? benefitList.length() : 0;
			// Caps the shown benefits at three, e.g. five entries give three items and two
			// dividers.
			length = length > MAX_BENEFIT_ITEM_COUNT ? MAX_BENEFIT_ITEM_COUNT : length;
			if (length != 0) {
				for (int i=0; i<length; i++) {
					JSONObject benefit = benefitList.optJSONObject(i);
					String name = benefit.optString("name");
					String rate = benefit.optString("rate");
					
					// Name and rate share one TextView; e.g. name Card and rate 5% colour
					// characters 0–4 grey and 4–6 blue.
					Spannable spannableText = new SpannableString(name + rate);
					spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
							0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#5472e0")),
							name.length(), name.length() + rate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					TextView infoTv = new TextView(context);
					infoTv.setText(spannableText);
					infoTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
					benefitLayout.addView(infoTv);
					
					View divider = new View(context);
					divider.setBackgroundColor(Color.parseColor("#cccccc"));
					divider.setPadding(divider_margin, 0, divider_margin, 0);
					
					// A divider is added only between items, never after the last one.
					if (i+1 < length) {
						benefitLayout.addView(divider, divider_params);
					}
				}
			} else {
				// An empty or non-array benefitList shows a fixed label instead of benefit items.
				TextView infoTv = new TextView(context);
				infoTv.setText("쇼킹딜 추천상품"); //추천상품 
				infoTv.setTextColor(Color.parseColor("#666666"));
				infoTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
				benefitLayout.addView(infoTv);
			}
		}
		
		String soldCount = bannerProduct.optString("selQty");
		if (soldCount != null) {
			// A count of exactly 0 shows a fixed label instead of a number.
			if (soldCount.equals("0")) {
				((TextView)view.findViewById(R.id.sale_count)).setText("추천상품");	//판매량이 없는 경우 '추천상품'으로 표시
			} else {
				String count;
				if (soldCount.contains(",")) {
					count = bannerProduct.optString("selQty");
				} else {
					count = formatWithCommas(bannerProduct.optString("selQty"));
				}
				count = count + ("Y".equals(bannerProduct.optString("rentalPrdYn")) ? "개 신청" : "개 구매");
				SpannableString ss = new SpannableString(count);
				int fontSize = context.getResources().getDimensionPixelSize(R.dimen.txt_14sp);
				// Both suffixes have the same length, so the 14sp span covers the number plus the
				// first suffix character, e.g. 1,234 with a suffix is 9 characters and the span
				// covers 0–6.
				ss.setSpan(new AbsoluteSizeSpan(fontSize), 0, count.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				((TextView)view.findViewById(R.id.sale_count)).setText(ss);	
			}
		}
		
		// From here the prdno touch effect is off, and the discount, price and original-price
		// views are set GONE, overriding the visibility chosen for them above; their texts stay
		// set.
		item.touchEffect.enabled = false;
		view.findViewById(R.id.benefit_layout_hr).setVisibility(View.VISIBLE);
		view.findViewById(R.id.banner_bottom_view).setVisibility(View.VISIBLE);
		view.findViewById(R.id.title).setVisibility(View.VISIBLE);
		view.findViewById(R.id.discount_rate_text).setVisibility(View.GONE);
		view.findViewById(R.id.discount_rate_number).setVisibility(View.GONE);
		view.findViewById(R.id.price).setVisibility(View.GONE);
		view.findViewById(R.id.original_price).setVisibility(View.GONE);
		view.findViewById(R.id.price_text).setVisibility(View.GONE);
		
		// Shows the progress view and hides the image; bindView itself loads no image into it.
		View imageLoadingView = view.findViewById(R.id.img_progress_view);
		ImageView itemImg = (ImageView) view.findViewById(R.id.img);
		
		imageLoadingView.setVisibility(View.VISIBLE);
		itemImg.setVisibility(View.GONE);
		
		// price_text gets unitTxt when that key exists, otherwise the fixed text 원.
		if (bannerProduct.has("unitTxt")) {
			((TextView)view.findViewById(R.id.price_text)).setText(bannerProduct.optString("unitTxt"));
		} else {
			((TextView)view.findViewById(R.id.price_text)).setText("원");
		}
	}
}
