/*
 * Exercises the side menu opened by the top bar's menu button, against the test server's category
 * data. The first test checks three things: the meta categories show, a tap on one expands its
 * children, and tapping a child closes the menu and loads that category's page with its middle
 * categories. The second test uses the menu on one home screen and closes it. It then repeats the
 * path on a new screen, looking up every view on the new activity, so the menu and pages must work
 * there too.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    @After
    public void leave() {
        AppDriver.closeHome();
    }

    @Test
    public void topBarMenuButtonOpensTheServersCategoriesAndAChildOpensItsCategoryPage() throws Exception {
        MainActivity main = AppDriver.openHome();
        main.findViewById(R.id.menuButton).performClick();
        View menu = main.findViewById(R.id.side_menu_frame);
        AppDriver.waitFor("the left menu's meta categories on screen", () -> AppDriver.texts(menu).containsAll(Arrays.asList("Fashion", "Digital", "Home & Living"))
                && AppDriver.withText(menu, "Fashion").getGlobalVisibleRect(new Rect()));
        // Children stay out of the menu until their meta category is tapped.
        assertFalse(AppDriver.texts(menu).contains("Women's Clothing"));

        AppDriver.tap(AppDriver.withText(menu, "Fashion"));
        assertTrue(AppDriver.texts(menu).containsAll(Arrays.asList("Women's Clothing", "Shoes & Bags")));
        AppDriver.tap(AppDriver.withText(menu, "Women's Clothing"));
        // The menu must report closed right after a child is tapped, before the category page has
        // loaded.
        assertFalse(SideMenuManager.getInstance().isCurrentMenuOpen());
        View page = main.findViewById(R.id.activity_main_v4_content_frame);
        AppDriver.waitFor("the category's middle categories", () -> AppDriver.texts(page).containsAll(Arrays.asList("Dresses", "Tops")));
    }

    @Test
    public void aMainScreenStartedAgainOpensItsOwnMenuAndCategoryPages() throws Exception {
        MainActivity first = AppDriver.openHome();
        first.findViewById(R.id.menuButton).performClick();
        AppDriver.waitFor("the first screen's menu", () -> AppDriver.withText(first.findViewById(R.id.side_menu_frame), "Fashion") != null);
        AppDriver.tap(AppDriver.withText(first.findViewById(R.id.side_menu_frame), "Fashion"));
        AppDriver.tap(AppDriver.withText(first.findViewById(R.id.side_menu_frame), "Women's Clothing"));
        AppDriver.closeHome();

        MainActivity main = AppDriver.openHome();
        main.findViewById(R.id.menuButton).performClick();
        View menu = main.findViewById(R.id.side_menu_frame);
        AppDriver.waitFor("the new screen's menu", () -> AppDriver.withText(menu, "Fashion") != null);
        AppDriver.tap(AppDriver.withText(menu, "Fashion"));
        AppDriver.tap(AppDriver.withText(menu, "Women's Clothing"));
        View page = main.findViewById(R.id.activity_main_v4_content_frame);
        AppDriver.waitFor("the category page on the new screen", () -> AppDriver.texts(page).containsAll(Arrays.asList("Dresses", "Tops")));
    }
}
