/*
 * Follows a category deep link through every level the server gives, down to a leaf's product list
 * and one product page. It checks the footer twice: for a guest, and again for a member after
 * reopening the link. Each member footer button must make the current WebView load its configured
 * page. Tapping the logout button last ends the member session, which the final assertion checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Arrays;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.activity.LoginActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryBrowsingTest {

    @After
    public void leave() {
        AppDriver.closeHome();
    }

    @Test
    public void aCategoryLinkOpensTheServersCategoriesDownToALeafsProductListWhoseRowsOpenTheirProductsAndTheFooterItsPages() throws Exception {
        MainActivity main = AppDriver.openHome();
        View page = main.findViewById(R.id.activity_main_v4_content_frame);
        String categories = "app://gocategory/" + URLEncoder.encode(PreloadData.getInstance().getApiLinkUrl("categoryUrl"), "utf-8");
        HBComponentManager.getInstance().handleDeepLink(categories);
        AppDriver.waitFor("the big categories", () -> AppDriver.texts(page).containsAll(Arrays.asList("Fashion", "Digital", "Home & Living")));
        // For a guest, the first footer slot reads Log in and opens the login screen.
        TextView login = page.findViewById(R.id.category_footer_index_0);
        assertEquals("Log in", login.getText().toString());
        AppDriver.tap(login);
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // Each level is reached by tapping a name, then waiting for the next level's names to
        // appear in the content frame.
        AppDriver.tap(AppDriver.withText(page, "Digital"));
        AppDriver.waitFor("Digital's categories", () -> AppDriver.texts(page).containsAll(Arrays.asList("Mobile", "Computers")));
        AppDriver.tap(AppDriver.withText(page, "Computers"));
        AppDriver.waitFor("the middle categories of Computers", () -> AppDriver.texts(page).containsAll(Arrays.asList("Laptops", "Peripherals")));
        AppDriver.tap(AppDriver.withText(page, "Laptops"));
        AppDriver.waitFor("the small categories of Laptops", () -> AppDriver.texts(page).containsAll(Arrays.asList("Ultrabooks", "Gaming Laptops")));
        AppDriver.tap(AppDriver.withText(page, "Ultrabooks"));
        AppDriver.waitFor("the leaf's product list", () -> AppDriver.texts(page).contains("Slim Ultrabook 14"));
        AppDriver.tap(AppDriver.withText(page, "Slim Ultrabook 14"));
        AppDriver.waitFor("the product page", () -> AppDriver.texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("Slim Ultrabook 14", "Buy now")));

        AppDriver.logIn("somchai@example.com", "pass1234");
        // Reopening the link after logging in rebuilds the footer, and its first slot becomes Log
        // out.
        HBComponentManager.getInstance().handleDeepLink(categories);
        AppDriver.waitFor("the member's footer", () -> page.findViewById(R.id.category_footer_index_0) != null
                && "Log out".equals(((TextView) page.findViewById(R.id.category_footer_index_0)).getText().toString()));
        // Buttons and page keys are paired by position. Slot 0 (logout) comes last so the session
        // ends only after the other pages were opened as a member.
        int[] buttons = {R.id.category_footer_index_1, R.id.category_footer_index_2, R.id.category_footer_index_3, R.id.category_footer_index_4, R.id.category_footer_index_0};
        String[] pages = {"pcHomeUrl", "serviceUsageUrl", "privacyPolicyUrl", "customerUrl", "logoutUrl"};
        for (int i = 0; i < buttons.length; i++) {
            AppDriver.tap(page.findViewById(buttons[i]));
            String url = PreloadData.getInstance().getUrl(pages[i]);
            // startsWith lets the app add parameters after the configured URL, and String.valueOf
            // turns a not-yet-loaded null into the text "null" so the poll keeps waiting.
            AppDriver.waitFor(pages[i], () -> HBComponentManager.getInstance().getCurrentWebView() != null
                    && String.valueOf(shadowOf(HBComponentManager.getInstance().getCurrentWebView()).getLastLoadedUrl()).startsWith(url));
        }
        assertFalse(DimenUtil.isMemberLoggedIn());
    }
}
