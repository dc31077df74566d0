package unnamed;

import android.content.Context;
import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.lorlelin.app.gnb.GnbTop;

/**
 * Keeps the text that a page's "ads" scheme puts into the top bar's search box. searchText shows a
 * plain text; searchKeywords shows the "keyword" of a JSON object that goes along as its extra
 * data. A tap on the box while it still shows that text is not a search for it (GnbTop), and
 * closing the page clears it (reset).
 */
public class SearchValidator {

    private static final String TAG = "SearchValidator";

    private static SearchValidator instance;

    private String shownText;

    public static synchronized SearchValidator getInstance() {
        if (instance == null) {
            instance = new SearchValidator();
        }
        return instance;
    }

    public void validateText(Context context, String text) {
        show(text, null);
    }

    public void validateKeywords(Context context, String keywords) {
        try {
            JSONObject data = new JSONObject(keywords);
            show(data.optString("keyword"), data);
        } catch (JSONException e) {
            DebugLog.errorWithException(TAG, e);
        }
    }

    private void show(String text, JSONObject extraData) {
        GnbTop gnbTop = HBComponentManager.getInstance().getGnbTop();
        if (gnbTop != null) {
            gnbTop.setSearchText(text, extraData, null);
            shownText = Html.fromHtml(text).toString().trim();
        }
    }

    public boolean isDefaultKeyword(String keyword, JSONObject extraData) {
        return shownText != null && shownText.equals(keyword);
    }

    public void reset() {
        shownText = null;
        GnbTop gnbTop = HBComponentManager.getInstance().getGnbTop();
        if (gnbTop != null) {
            gnbTop.clearSearch();
        }
    }
}
