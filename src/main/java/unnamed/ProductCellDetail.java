/*
 * Renders the main product summary cell: benefit icons, the product name, an availability state
 * chosen from a status code, a price block whose styling depends on the discount rate and the
 * shocking-deal flag, and a VAT label. createView only inflates the view and attaches a holder.
 * bindView fills in all content, reading product fields from dataObject and the status from
 * serviceInfo. It resets visibilities and rebuilds the icon row on every call, so a reused view
 * does not keep old state. Any exception while binding is logged, and views not yet reached keep
 * their previous state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class ProductCellDetail {
    public static View createView(Context context, JSONObject serviceInfo, Object dataObject, CellActionListener actionListener) {
        View cell = LayoutInflater.from(context).inflate(R.layout.product_cell_detail, null);
        JSONObject data = (JSONObject) dataObject;
        CellHolder holder = new CellHolder(cell, data, 0, 0, 0, 0, 0);
        // The holder stored here is what bindView updates on each bind.
        cell.setTag(holder);
        return cell;
    }

    @SuppressLint("NewApi")
    public static void bindView(Context context, JSONObject serviceInfo, Object dataObject, View cell, int position, CellActionListener actionListener) {
        CellHolder holder = (CellHolder) cell.getTag();
        holder.position = position;
        holder.data = (JSONObject) dataObject;
        JSONObject prdBasic = holder.data.optJSONObject("prdBasic");

        try {
            ViewGroup promotionLayout = (ViewGroup) cell.findViewById(R.id.promotion_layout);
            // The icon row is emptied before icons are added, so binding twice does not stack
            // duplicate icons.
            promotionLayout.removeAllViews();
            // Icons appear only for a non-empty prdBenefitIcon array. Otherwise the whole row is
            // hidden.
            if (holder.data.has("prdBenefitIcon") && holder.data.optJSONArray("prdBenefitIcon").length() > 0) {
                promotionLayout.setVisibility(View.VISIBLE);
                addBenefitIcons(context, holder.data.optJSONArray("prdBenefitIcon"), promotionLayout);
            } else {
                promotionLayout.setVisibility(View.GONE);
            }

            TextView titleView = (TextView) cell.findViewById(android.support.v4.R.id.title);
            // The name is trimmed so that leading or trailing whitespace in prdNm does not show.
            titleView.setText(prdBasic.optString("prdNm").trim());

            cell.findViewById(R.id.text_call_cs_center).setVisibility(View.VISIBLE);
            // Status code 103 shows the availability layout and hides the not-available image, and
            // every other code does the reverse. Codes 104, 102, and 105/107/108 then pick the
            // availability text and the similar-product suggestion. Any other code leaves those
            // two texts as they were.
            if (serviceInfo.optJSONObject("prdStatus").optString("code").equals("103")) {
                cell.findViewById(R.id.image_product_not_available).setVisibility(View.GONE);
                cell.findViewById(R.id.product_availability_layout).setVisibility(View.VISIBLE);
            } else {
                cell.findViewById(R.id.product_availability_layout).setVisibility(View.GONE);
                cell.findViewById(R.id.image_product_not_available).setVisibility(View.VISIBLE);
                if (serviceInfo.optJSONObject("prdStatus").optString("code").equals("104")) {
                    ((TextView) cell.findViewById(R.id.text_product_availability)).setText(context.getString(R.string.product_availability_stock_out));
                    ((TextView) cell.findViewById(R.id.text_product_availability_suggestion)).setText(context.getString(R.string.product_suggestion_search_similar_product));
                } else if (serviceInfo.optJSONObject("prdStatus").optString("code").equals("102")) {
                    ((TextView) cell.findViewById(R.id.text_product_availability)).setText(context.getString(R.string.product_availability_stop_selling));
                    ((TextView) cell.findViewById(R.id.text_product_availability_suggestion)).setText(context.getString(R.string.product_suggestion_search_similar_product));
                } else if (serviceInfo.optJSONObject("prdStatus").optString("code").equals("105") || serviceInfo.optJSONObject("prdStatus").optString("code").equals("107") || serviceInfo.optJSONObject("prdStatus").optString("code").equals("108")) {
                    ((TextView) cell.findViewById(R.id.text_product_availability)).setText(context.getString(R.string.product_availability_temporarily_out_of_stock));
                    ((TextView) cell.findViewById(R.id.text_product_availability_suggestion)).setText(context.getString(R.string.product_suggestion_search_similar_product));
                }
            }

            JSONObject priceJsonObject = prdBasic.optJSONObject("prdPrice");
            // optInt gives 0 when dcRate is missing, so a missing rate is handled as no discount.
            int discountRate = priceJsonObject.optInt("dcRate");
            TextView textOriginalPrice = (TextView) cell.findViewById(R.id.original_price);
            TextView textSpecialPrice = (TextView) cell.findViewById(R.id.text_product_price_in_baht);
            TextView textVatIncluded = (TextView) cell.findViewById(R.id.text_product_price_vat);
            RelativeLayout priceBoxLayout = (RelativeLayout) cell.findViewById(R.id.product_price_box);
            TextView productDiscountRate = (TextView) cell.findViewById(R.id.text_product_discount_rate);
            RelativeLayout discountRateBox = (RelativeLayout) cell.findViewById(R.id.box_discount_rate);

            // Both views are made visible first because the branches below only hide or restyle
            // them. This undoes any state left from a previous bind.
            priceBoxLayout.setVisibility(View.VISIBLE);
            textOriginalPrice.setVisibility(View.VISIBLE);
            // There are three tiers: a rate of 0, a rate below 5 (negative values included), and 5
            // or more. For example, dcRate 3 without a shocking deal shows the label background
            // and "3", while dcRate 12 shows the same styling whatever the flag says.
            if (discountRate == 0) {
                textOriginalPrice.setVisibility(View.INVISIBLE);
                // A shocking deal with no discount keeps the price box but gives it the deal
                // background and hides the rate.
                if (holder.data.optString("shockingDealYn").equals("Y")) {
                    priceBoxLayout.setBackgroundResource(R.drawable.price_shocking_deal_bg);
                    productDiscountRate.setVisibility(View.GONE);
                    discountRateBox.setVisibility(View.GONE);
                } else {
                    // Without a deal or a discount the box is hidden. The original price still
                    // reappears when selPrc and finalDscPrc differ as strings, for example "1,000"
                    // against "900".
                    priceBoxLayout.setVisibility(View.GONE);

                    if (!priceJsonObject.optString("selPrc").equals(priceJsonObject.optString("finalDscPrc"))) {
                        textOriginalPrice.setVisibility(View.VISIBLE);
                        textOriginalPrice.setText(priceJsonObject.optString("selPrc"));
                    }
                }
            } else if (discountRate < 5) {
                // In the low-rate tier a shocking deal takes priority: it hides the original price
                // and the rate and shows the deal background instead.
                textOriginalPrice.setText(priceJsonObject.optString("selPrc"));
                if (holder.data.optString("shockingDealYn").equals("Y")) {
                    textOriginalPrice.setVisibility(View.INVISIBLE);
                    priceBoxLayout.setBackgroundResource(R.drawable.price_shocking_deal_bg);
                    productDiscountRate.setVisibility(View.GONE);
                    discountRateBox.setVisibility(View.GONE);
                } else {
                    priceBoxLayout.setBackgroundResource(R.drawable.just_ending_label);
                    productDiscountRate.setVisibility(View.VISIBLE);
                    discountRateBox.setVisibility(View.VISIBLE);
                    productDiscountRate.setText(ValueUtil.toStringOrEmpty(discountRate));
                }
            } else {
                // Rates of 5 or more always show the original price, the label background and the
                // rate, and the shocking-deal flag is not checked.
                textOriginalPrice.setText(priceJsonObject.optString("selPrc"));
                priceBoxLayout.setBackgroundResource(R.drawable.just_ending_label);
                productDiscountRate.setVisibility(View.VISIBLE);
                discountRateBox.setVisibility(View.VISIBLE);
                productDiscountRate.setText(ValueUtil.toStringOrEmpty(discountRate));
            }
            // The final price is set in every tier, and it is empty if finalDscPrc is missing.
            textSpecialPrice.setText(priceJsonObject.optString("finalDscPrc", ""));

            // The VAT label is shown only when vatYn is exactly "Y". A missing, empty or any other
            // value hides it.
            if (!priceJsonObject.has("vatYn") || "".equals(priceJsonObject.optString("vatYn", ""))) {
                textVatIncluded.setVisibility(View.GONE);
            } else if ("Y".equals(priceJsonObject.optString("vatYn"))) {
                textVatIncluded.setVisibility(View.VISIBLE);
            } else {
                textVatIncluded.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // A missing prdBasic, prdPrice or prdStatus ends binding here and is only logged.
            DebugLog.errorWithException("ProductCellDetail", e);
        }
    }

    /**
     * Maps each known promotion key to a drawable, choosing the Thai variant where one exists and
     * the language id is "th". Keys it does not recognise are skipped. Only the second and later
     * added icons get a left margin, so the first sits flush. For example,
     * ["freeShipping","x","eVoucher"] adds two icons, and only the eVoucher icon has a margin. An
     * exception stops the loop and is swallowed, which keeps the icons added so far.
     */
    public static void addBenefitIcons(Context context, JSONArray promotionArray, ViewGroup promotionLayout) {
        try {
            int added = 0;
            for (int i = 0; i < promotionArray.length(); i++) {
                ImageView icon = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // -1 means no key matched, and it is tested below to skip unknown entries.
                int resId = -1;
                // equals is called on the raw array element, so an entry that is not a string
                // never matches any key.
                if (promotionArray.get(i).equals("freeShipping")) {
                    if (LocaleUtil.getLanguageId().equals("th")) {
                        resId = R.drawable.promotion_free_shipping_th;
                    } else {
                        resId = R.drawable.promotion_free_shipping;
                    }
                } else if (promotionArray.get(i).equals("freeInstallment")) {
                    if (LocaleUtil.getLanguageId().equals("th")) {
                        resId = R.drawable.promotion_free_installment_th;
                    } else {
                        resId = R.drawable.promotion_free_installment;
                    }
                } else if (promotionArray.get(i).equals("preOrder")) {
                    if (LocaleUtil.getLanguageId().equals("th")) {
                        resId = R.drawable.promotion_pre_order_th;
                    } else {
                        resId = R.drawable.promotion_pre_order;
                    }
                } else if (promotionArray.get(i).equals("eVoucher")) {
                    // eVoucher has a single drawable, whatever the language.
                    resId = R.drawable.promotion_evoucher;
                }

                if (resId > -1) {
                    // The margin depends on the count of icons actually added, not on the index,
                    // so a skipped first entry does not give the first visible icon a margin.
                    if (added > 0) {
                        lp.setMargins(context.getResources().getDimensionPixelSize(R.dimen.promotion_icon_margin), 0, 0, 0);
                    }
                    icon.setImageResource(resId);
                    promotionLayout.addView(icon, lp);
                    added++;
                }
            }
        } catch (Exception e) {
        }
    }
}
