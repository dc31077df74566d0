/*
 * Methods marked @JavascriptInterface can be called by JavaScript in a WebView this object is
 * attached to; showToast and the order hooks run with the Context given here.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import org.json.JSONArray;

public class WebAppInterface {
    Context context;

    /** Instantiate the interface and set the context */
    public WebAppInterface(Context c) {
        context = c;
    }

    /** Show a toast from the web page */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void placeOrder(String value, String amount, int i) {
        // The amount is read as an integer in hundredths, so "1999" gives 19.99; a non-integer
        // string throws here, outside the try, and the purchase event and cart refresh are
        // skipped.
        double total = Integer.valueOf(amount) / 100.0;
        try {
            // When i is 1, value is parsed as a JSON array and only its first element is sent; any
            // failure is only logged.
            FacebookPixelUtil.sendPurchase(i == 1 ? new JSONArray(value).get(0).toString() : value, total, i);
        } catch (Exception e) {
            DebugLog2.error("WebAppInterface", e.getMessage());
        }
        // After 5 seconds the cart count is refreshed with postCount(1), whether or not the
        // purchase event was sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CartCountManager.getInstance().postCount(1);
            }
        }, 5000);
    }

    @JavascriptInterface
    public void startPlaceOrder(){
        DebugLog2.error("WebAppInterface", "startPlaceOrder");
    }


}
