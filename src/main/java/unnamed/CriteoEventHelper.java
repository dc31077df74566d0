package unnamed;

import com.criteo.events.EventService;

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
        jn appOpenEvent = new jn();
        eventService.a(appOpenEvent);
    }

    public static void trackPurchase(String transactionId, double amount){
        jq finishPurchaseEvent = new jq(transactionId, amount);
        finishPurchaseEvent.a(Currency.getInstance("THB"));
        eventService.a(finishPurchaseEvent);
    }

    public static void trackProductList(ProductListData listData) {
        if(listData != null && listData.response != null && listData.response.productList != null){
            ArrayList<js> items = new ArrayList<>();
            for(int i = 0; i < listData.response.productList.size() && i < 3; i++){
                Product product = listData.response
                        .productList.get(i);
                js item = new js(String.valueOf(product.prdNo), parseBaht(product.finalDscPrc));
                items.add(item);
            }
            jp_2 productListEvent = new jp_2(items);
            eventService.a(productListEvent);
        }
    }

    private static double parseBaht(String data) {
        String trimData = data.replace("฿", "");
        trimData = trimData.replace(",", "");
        trimData = trimData.trim();
        return Double.parseDouble(trimData);
    }
}
