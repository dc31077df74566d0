package unnamed;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Arrays;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryBrowsingTest {

    @After
    public void leave() {
        AppDriver.closeHome();
    }

    @Test
    public void aCategoryLinkOpensTheServersCategoriesDownToALeafsProductList() throws Exception {
        MainActivity main = AppDriver.openHome();
        View page = main.findViewById(R.id.activity_main_v4_content_frame);
        HBComponentManager.getInstance().handleDeepLink("app://gocategory/" + URLEncoder.encode(PreloadData.getInstance().getApiLinkUrl("categoryUrl"), "utf-8"));
        AppDriver.waitFor("the big categories", () -> AppDriver.texts(page).containsAll(Arrays.asList("Fashion", "Digital", "Home & Living")));

        AppDriver.tap(AppDriver.withText(page, "Digital"));
        AppDriver.waitFor("Digital's categories", () -> AppDriver.texts(page).containsAll(Arrays.asList("Mobile", "Computers")));
        AppDriver.tap(AppDriver.withText(page, "Computers"));
        AppDriver.waitFor("the middle categories of Computers", () -> AppDriver.texts(page).containsAll(Arrays.asList("Laptops", "Peripherals")));
        AppDriver.tap(AppDriver.withText(page, "Laptops"));
        AppDriver.waitFor("the small categories of Laptops", () -> AppDriver.texts(page).containsAll(Arrays.asList("Ultrabooks", "Gaming Laptops")));
        AppDriver.tap(AppDriver.withText(page, "Ultrabooks"));
        AppDriver.waitFor("the leaf's product list", () -> AppDriver.texts(page).contains("Slim Ultrabook 14"));
    }
}
