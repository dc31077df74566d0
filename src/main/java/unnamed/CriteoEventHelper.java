/*
 * Sends Criteo tracking events for app launch, purchases and product-list views through one shared
 * EventService. setEventService must be called before any track method, because each one sends
 * through that static field directly.
 */
package unnamed;

import com.criteo.events.AppLaunchEvent;
import com.criteo.events.EventService;
import com.criteo.events.ProductListViewEvent;
import com.criteo.events.TransactionConfirmationEvent;

import java.util.ArrayList;
import java.util.Currency;

import th.co.lorlelin.app.models.product.productlist.Product;
import th.co.lorlelin.app.models.product.productlist.ProductListData;

public class CriteoEventHelper {
    public static EventService eventService;

    public static void setEventService(EventService service) {
        eventService = service;
    }

    public static void trackAppOpen(){
        AppLaunchEvent appOpenEvent = new AppLaunchEvent();
        eventService.send(appOpenEvent);
    }

    public static void trackPurchase(String transactionId, double amount){
        TransactionConfirmationEvent finishPurchaseEvent = new TransactionConfirmationEvent(transactionId, amount);
        // Purchase amounts are always reported in Thai baht.
        finishPurchaseEvent.setCurrency(Currency.getInstance("THB"));
        eventService.send(finishPurchaseEvent);
    }

    public static void trackProductList(ProductListData listData) {
        if(listData != null && listData.response != null && listData.response.productList != null){
            ArrayList<com.criteo.events.product.Product> items = new ArrayList<>();
            // Only the first three products are reported, each with its price string turned into a
            // double by parseBaht.
            for(int i = 0; i < listData.response.productList.size() && i < 3; i++){
                Product product = listData.response
                        .productList.get(i);
                com.criteo.events.product.Product item = new com.criteo.events.product.Product(String.valueOf(product.prdNo), parseBaht(product.finalDscPrc));
                items.add(item);
            }
            ProductListViewEvent productListEvent = new ProductListViewEvent(items);
            eventService.send(productListEvent);
        }
    }

    private static double parseBaht(String data) {
        // Strips the baht sign and the thousands separators before parsing, so "฿1,299.00 "
        // becomes 1299.0; a null or non-numeric string throws.
        String trimData = data.replace("฿", "");
        trimData = trimData.replace(",", "");
        trimData = trimData.trim();
        return Double.parseDouble(trimData);
    }
}
