/*
 * Holds one product's analytics fields and turns them into a CustomDimension holder. toGaProduct
 * copies the string fields as they are and sets position, price and quantity only when they are
 * non-null, so unset numbers are left out. Each custom variable becomes a custom dimension at its
 * own index. fromShockingDeal builds a holder straight from a deal banner, tags it with dimension
 * 2, and also records a matching GaProduct in the static instance field.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

import th.co.lorlelin.app.data.ShockingDealBannerList;

public class GaProduct {
    /**
     * Product ID / SKU (item identifier)
     */
    public String productId;

    /**
     * Product Name
     */
    public String productName;

    /**
     * Product category (item category)
     */
    public String category;

    public String brand;

    /**
     * If not set, then don't send.
     */
    public Integer position;

    /**
     * If not set, then don't send.
     */
    public Double price;

    /**
     * If not set, then don't send.
     */
    public Integer quantity;

    public String couponCode;
    public String promotionCode;

    /**
     * Each entry becomes one custom dimension. If two entries share an index, the later entry is
     * set after the earlier one.
     */
    public ArrayList<IndexedLabel> customVariables;

    private static GaProduct instance;

    public CustomDimension toGaProduct() {
        CustomDimension holder = new CustomDimension();
        holder.setId(productId);
        holder.setCategory(category);
        holder.setBrand(brand);
        holder.setName(productName);
        // A missing position is logged but not sent. Missing price and quantity below are skipped
        // without any log.
        if (position != null) {
            holder.setPosition(position.intValue());
        } else {
            Log.d("GaWrapper", "ProductPosition = is null");
        }
        if (price != null) {
            holder.setPrice(price.doubleValue());
        }
        if (quantity != null) {
            holder.setQuantity(quantity.intValue());
        }
        holder.setCouponCode(couponCode);
        holder.setPromotionCode(promotionCode);

        if (customVariables != null) {
            for (IndexedLabel customVariable : customVariables) {
                holder.setCustomDimension(customVariable.index, customVariable.label);
            }
        }

        return holder;
    }


    /**
     * Returns null when either the banner or the position is missing, so callers must check the
     * result before using it.
     */
    public static CustomDimension fromShockingDeal(ShockingDealBannerList shockingDeal, Integer pos) {
        if (shockingDeal == null) {
            return null;
        }

        if (pos == null) {
            return null;
        }

        CustomDimension holder = new CustomDimension();
        holder.setId(Integer.toString(shockingDeal.productNumber));
        holder.setName(shockingDeal.productName);
        // The discounted price text is parsed by ValueUtil.parseAmount. Unlike in toGaProduct, the
        // position is required here.
        holder.setPrice(ValueUtil.parseAmount(shockingDeal.priceAfterDiscount));
        if (pos != null) {
            holder.setPosition(pos.intValue());
        }
        holder.setCustomDimension(2, "SD");

        GaProduct item = new GaProduct();
        item.productId = Integer.toString(shockingDeal.productNumber);
        item.productName = shockingDeal.productName;
        item.price = ValueUtil.parseAmount(shockingDeal.priceAfterDiscount);
        item.customVariables = new ArrayList<IndexedLabel>();
        item.customVariables.add(new IndexedLabel(2, "SD"));
        // keep the last built shocking deal product
        instance = item;
        return holder;
    }
}
