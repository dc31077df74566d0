package th.co.lorlelin.app.subfragment;

import android.view.View;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.search.SearchType;

import unnamed.RecentSearchManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ProductListTest {

    private static final List<String> PHONES = Arrays.asList("Clear Phone Case", "Nova X1 Smartphone", "Rugged Outdoor Phone R5");

    @After
    public void leave() {
        AppDriver.closeHome();
    }

    /** The products of the search for "phone" that the list shows, in its order (the screen is tall enough for all). */
    private static List<String> shown(View page) {
        List<String> shown = new ArrayList<>(AppDriver.texts(page));
        shown.retainAll(PHONES);
        return shown;
    }

    @Test
    public void sortAndBrandFilterChangeTheListAsTheServerAnswers() throws Exception {
        MainActivity main = AppDriver.openHome();
        // What MainActivity does with a keyword that comes back from the search screen or the voice search.
        RecentSearchManager.getInstance().searchKeyword(main, SearchType.TEXT, "phone");
        View page = main.findViewById(R.id.activity_main_v4_content_frame);
        AppDriver.waitFor("the most sold phones first", () -> shown(page).equals(PHONES));

        ((Spinner) page.findViewById(R.id.sp_cate_filter_sort)).setSelection(2);
        AppDriver.waitFor("the cheapest phones first", () -> shown(page).equals(Arrays.asList("Clear Phone Case", "Rugged Outdoor Phone R5", "Nova X1 Smartphone")));

        AppDriver.tap(page.findViewById(R.id.tv_cate_filter_price_title));
        ((Spinner) page.findViewById(R.id.sp_cate_filter_brand)).setSelection(1);
        AppDriver.tap(page.findViewById(R.id.tv_cate_filter_search));
        AppDriver.waitFor("only Nova's phones, cheapest first", () -> shown(page).equals(Arrays.asList("Clear Phone Case", "Nova X1 Smartphone")));
    }
}
