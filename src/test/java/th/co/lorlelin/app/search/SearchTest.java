/*
 * Drives the search flow under Robolectric, from the home screen's search box to a product page.
 * Tapping the box must start SearchActivity, which the test then builds itself from that same
 * intent, because Robolectric records started activities without launching them. On the search
 * screen the test waits for the Popular keywords, types into the keyword field to get suggestions,
 * and picks one. It then hands the search screen's result back to the home activity, which shows
 * the result list; tapping a row opens the product. The @After method closes the home screen after
 * each test.
 */
package th.co.lorlelin.app.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void leave() {
        AppDriver.closeHome();
    }

    @Test
    public void searchShowsTopKeywordsAndSuggestionsAndTheChosenKeywordsResultsWhoseRowsOpenTheirProducts() throws Exception {
        MainActivity main = AppDriver.openHome();
        AppDriver.tap(main.findViewById(R.id.search_box));
        Intent request = AppDriver.nextStarted();
        assertEquals(SearchActivity.class.getName(), request.getComponent().getClassName());
        // Building the activity from the recorded request gives it exactly the extras the home
        // screen sent.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request).setup().get();
        View board = search.getWindow().getDecorView();
        AppDriver.waitFor("the search tabs", () -> AppDriver.withText(board, "Popular") != null);
        AppDriver.tap(AppDriver.withText(board, "Popular"));
        // The keyword must be both present and laid out on screen: getGlobalVisibleRect returns
        // false for a view that is hidden or clipped away, so a check on the texts alone could
        // pass while the Popular tab is still off screen.
        AppDriver.waitFor("the server's top keywords on screen", () -> AppDriver.texts(board).containsAll(Arrays.asList("dress", "phone", "rice cooker"))
                && AppDriver.withText(board, "dress").getGlobalVisibleRect(new Rect()));

        View suggestions = search.findViewById(R.id.search_recommand_scrollview);
        // A keyword's reserved characters reach the server as typed.
        ((EditText) search.findViewById(R.id.search_category_edt)).setText("& cables");
        AppDriver.waitFor("suggestions for & cables", () -> AppDriver.texts(suggestions).contains("Chargers & Cables"));
        ((EditText) search.findViewById(R.id.search_category_edt)).setText("ric");
        // All three matches must appear together, so the wait ends only once the list holds the
        // answer for "ric" and not what is left from the "& cables" query.
        AppDriver.waitFor("suggestions for ric", () -> AppDriver.texts(suggestions).containsAll(Arrays.asList("rice cooker", "Rice Cookers", "Smart Rice Cooker 1.8L")));
        AppDriver.tap(AppDriver.withText(suggestions, "rice cooker"));
        assertEquals("rice cooker", shadowOf(search).getResultIntent().getStringExtra("searchValue"));

        // Passing back the same request intent lets Robolectric route the result to the call that
        // started the search; without this the home screen never receives the chosen keyword.
        shadowOf(main).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        View page = main.findViewById(R.id.activity_main_v4_content_frame);
        AppDriver.waitFor("the search result list", () -> AppDriver.texts(page).containsAll(Arrays.asList("rice cooker", "Smart Rice Cooker 1.8L")));
        AppDriver.tap(AppDriver.withText(page, "Smart Rice Cooker 1.8L"));
        AppDriver.waitFor("the product page", () -> AppDriver.texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("Smart Rice Cooker 1.8L", "Buy now")));
    }
}
