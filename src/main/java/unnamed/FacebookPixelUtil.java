/*
 * Sends product view, add-to-cart and purchase events to the Facebook App Events logger, each with
 * the currency fixed to THB and the product URL or list as the content id. init must run first,
 * since every log method uses the static logger it sets.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

public class FacebookPixelUtil {
    private static AppEventsLogger logger;

    public static void init(Context appContext) {
        logger = AppEventsLogger.newLogger(appContext);
    }

    public static void logViewContent(String productUrl, String productName, double pricePerProduct) {
        Bundle params = new Bundle();
        params.putString("fb_currency", "THB");
        params.putString("fb_content_type", "product");
        params.putString("fb_content_id", productUrl);
        params.putString("fb_description", productName);
        // The price is passed as the event's value to sum; add-to-cart sends no value.
        logger.logEvent("fb_mobile_content_view", pricePerProduct, params);
    }

    public static void logAddToCart(String productUrl, String productName) {
        Bundle params = new Bundle();
        params.putString("fb_currency", "THB");
        params.putString("fb_content_type", "product");
        params.putString("fb_content_id", productUrl);
        params.putString("fb_description", productName);
        logger.logEvent("fb_mobile_add_to_cart", params);
    }

    public static void sendPurchase(String productList, double price, int totalAmount) throws Exception {
        // Written through Log.e directly, so this line is logged even when DebugLog2 is disabled.
        Log.e("FacebookPixelUtil","sendPurchase() called with: productList = " + productList + " price = [" + price + "], totalAmount = [" + totalAmount + "]");
        Bundle params = new Bundle();
        params.putString("fb_currency", "THB");
        // More than one item marks the content as a group, e.g. totalAmount 3 gives product_group
        // while 1 or 0 gives product.
        if(totalAmount >1) {
            params.putString("fb_content_type", "product_group");
        }
        else{
            params.putString("fb_content_type", "product");
        }
        params.putString("fb_content_id", productList);
        logger.logEvent("fb_mobile_purchase", price, params);
    }

}
