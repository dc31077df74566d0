package unnamed;

import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.intro.MainActivity;

/** J14: a product link opens the native product page filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void productLinkOpensTheNativeDetailWithTheServersNameAndPrice() throws Exception {
        MainActivity main = AppDriver.openHome();
        String detail = "http://" + ServerHost.getHost() + "/api/product/getProductDetail.do?prdNo=1001";
        HBComponentManager.getInstance().handleDeepLink("app://goproduct/" + URLEncoder.encode(detail, "utf-8"));
        AppDriver.waitFor("the product page", () -> AppDriver.texts(main.getWindow().getDecorView()).contains("Floral Maxi Dress"));
        List<String> texts = AppDriver.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Maxi Dresses", "1,290", "890", "Add to cart", "Buy now")));
    }
}
