/*
 * Builds analytics events for search and product screens and hands them to a Rake tracking client
 * owned by a single shared instance. Callers pass an integer event type to sendEvent: with no
 * arguments it goes to sendSimpleEvent, otherwise to sendDetailedEvent, which reads positional
 * arguments by index. Both fill a new Thai11stSentinelShuttle with a page id, an action id and
 * fields, tag it with poc "mobile_app" and pass its JSON to track. The searchCallId field ties the
 * events of one search together and is minted or reused depending on the type. init must run
 * before getInstance, and flush pushes queued events.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import com.rake.android.rkmetrics.RakeAPI;
import com.skplanet.pdp.sentinel.shuttle.Thai11stSentinelShuttle;

import java.util.Random;

import th.co.lorlelin.app.Mobile11stApplication;

/**
 * 렉 이벤트 처리 Helper
 */
public class RakeHelper {

    /**
     * Page ids written into shuttle.page_id; the search pages and the product detail page are used
     * only by the two send methods below.
     */
    private final String searchPopularPage = "/search/popular";
    private final String searchRecentPage = "/search/recent";
    private final String searchInputPage = "/search/input";
    private final String searchResultPage = "/search/result";
    private final String productDetailPage = "/productdetail";

    /**
     * Action ids written into shuttle.action_id, each naming the control the user touched on the
     * page set alongside it.
     */
    private final String recentTabTap = "tab_tap.recent";
    private final String popularTabTap = "tab_tap.popular";
    private final String searchButtonTap = "btn_tap.search";
    private final String sortingDropTap = "drop_tap.sorting";
    private final String smartFilterButtonTap = "btn_tap.smartfilter";
    private final String buyNowButtonTap = "btn_tap.buynow";
    private final String cartButtonTap = "btn_tap.cart"; // 담아두기
    private final String wishlistButtonTap = "btn_tap.wishlist"; // 찜하기
    private final String backKeyTap = "tap.backkey";
    private final String homeKeyTap = "tap.homekey";

    /**
     * Page ids for the intro and home screens, sent alone by simple event types 16 and 17 with no
     * action id.
     */
    private final String introPage = "/intro";
    private final String homePage = "/home";

    /**
     * Action ids used only by detailed events, which also carry the query and result-list fields.
     */
    private final String recentKeywordTap = "keyword_tap.recentkeyword";
    private final String popularKeywordTap = "keyword_tap.popularkeyword";
    private final String autoKeywordTap = "keyword_tap.autokeyword";
    private final String categoryListTap = "list_tap.category";
    private final String productListTap = "list_tap.product";
    private final String viewTypeIconTap = "tap.viewtype_icon";
    private final String viewTypeListTap = "tap.viewtype_list";

    /**
     * Created once by init and returned by both static accessors; stays null until init runs.
     */
    private static RakeHelper instance;
    /**
     * Id shared by the events of one search session; null until the first keyword or search event
     * creates one, and read at the moment each detailed event is built.
     */
    private String searchCallId;
    /**
     * Stays null if the constructor catches the IllegalArgumentException from RakeAPI.getInstance.
     */
    private RakeAPI rakeApi;

    /**
     * RakeHelper 생성자
     */
    private RakeHelper(Context context) {
        // A rejected configuration is logged instead of thrown, so the app keeps running without a
        // tracking client.
        try {
            rakeApi = RakeAPI.getInstance(context, "YOUR_RAKE_TOKEN", AppConfig.rakeEnv, RakeAPI.Logging.ENABLE);
        } catch (IllegalArgumentException e) {
            DebugLog2.errorFormat("RakeHelper", "RakeHelper->%s", e.getMessage());
            DebugLog.logException(e);
        }
    }

    /**
     * RakeHelper 초기화 작업 처리
     */
    public static RakeHelper init(Context context) {
        // Only the first call builds the instance; later calls return it and ignore the Context
        // they pass.
        if (instance == null) {
            instance = new RakeHelper(context);
        }
        return instance;
    }

    /**
     * RakeHelper 인스턴스 처리
     * @throws RuntimeException init 호출 전일 경우
     */
    public static RakeHelper getInstance() throws RuntimeException {
        // Fails fast so that no event is built before the tracking client exists.
        if (instance == null) {
            throw new RuntimeException("Please call RakeHelper.init(Context) first!");
        }
        return instance;
    }

    /**
     * 렉 이벤트 전송
     * 01. simple event -- 인자가 없을 경우
     * 02. detailed event -- 인자가 있을 경우 인자별로 처리
     *
     * @param searchType 상수
     * @param args 이벤트 처리 인자
     */
    public void sendEvent(int searchType, Object... args) {
        // An explicit null array and an empty argument list are both simple events; a single null
        // argument gives a length-1 array and goes to the detailed path, where String.valueOf
        // turns it into the text "null".
        if (args == null || args.length == 0) {
            sendSimpleEvent(searchType);
        } else {
            sendDetailedEvent(searchType, args);
        }
    }

    /**
     * 렉이벤트 전송 01
     * 01. simple event -- 인자가 없을 경우
     *
     * @param searchType 상수
     */
    private void sendSimpleEvent(int searchType) {
        // A new shuttle per call, so no field from an earlier event carries over.
        Thai11stSentinelShuttle shuttle = new Thai11stSentinelShuttle();
        try {
            // The first switch covers the search tab types 1 and 2, each of which also fills the
            // matching body with its setBodyOf_ method.
            switch (searchType) {
                case 1: {
                    shuttle.page_id(searchPopularPage)
                            .action_id(recentTabTap)
                            .setBodyOf_search_popular__tab_tap_recent();
                    break;
                }

                case 2: {
                    shuttle.page_id(searchRecentPage)
                            .action_id(popularTabTap)
                            .setBodyOf_search_recent__tab_tap_popular();
                    break;
                }
            }

            // The second switch covers types 16 to 19; 18 and 19 set only an action id. A type
            // outside 1, 2 and 16 to 19 falls through both switches and is still sent, with poc as
            // its only set field.
            switch (searchType) {
                case 16: shuttle.page_id(introPage); break;
                case 17: shuttle.page_id(homePage); break;
                case 18: shuttle.action_id(homeKeyTap); break;
                case 19: shuttle.action_id(backKeyTap); break;
            }

            // Set on every event after the switches so no case can skip it.
            shuttle.poc("mobile_app");
            DebugLog2.debugFormat("RakeHelper", "sendRake type: %s,\nshuttle:\n%s", searchType, shuttle.toString());
            rakeApi.track(shuttle.toJSONObject());

        } catch (Exception e) {
            DebugLog2.errorFormat("RakeHelper", "SendRake->Error:%s", e.getMessage());
            DebugLog.logException(e);
        }
    }

    /**
     * Sends a companion search-result record holding the current searchCallId and the query with
     * an empty action id. It has no catch of its own, so a failure here propagates to the try in
     * sendDetailedEvent and the main event of that call is not sent.
     */
    private void sendSearchResultEvent(String query) {
        Thai11stSentinelShuttle shuttle = new Thai11stSentinelShuttle();
        shuttle.page_id(searchResultPage)
                .search_call_id(searchCallId)
                .action_id("")
                .search_query(query);

        shuttle.poc("mobile_app");
        rakeApi.track(shuttle.toJSONObject());
    }

    private void sendDetailedEvent(int searchType, Object... args) {
        Thai11stSentinelShuttle shuttle = new Thai11stSentinelShuttle();
        // sendEvent only reaches here with at least one argument, so args[0], turned to text by
        // String.valueOf, is always the search query; the other arguments are read by fixed index
        // per type.
        String search_query = (args != null && args.length > 0) ? String.valueOf(args[0]) : "";

        try {
            // Each case needs args to hold at least one more element than the highest index it
            // reads (type 6 needs 4, types 7 to 9 and 11 need 10, type 10 needs 13, type 12 needs
            // 15, types 13 and 14 need 4, type 15 needs 5). With fewer, an index exception is
            // caught below and the event is lost.
            switch (searchType) {
                case 5: {
                    // A new keyword or search-button event starts a session: the id is regenerated
                    // before the result record is sent, so that record carries the new id.
                    searchCallId = createSearchCallId();

                    sendSearchResultEvent(search_query);
                    shuttle.page_id(searchInputPage)
                            .action_id(searchButtonTap)
                            .search_query(search_query);
                    break;
                }

                case 6: {
                    searchCallId = createSearchCallId();

                    sendSearchResultEvent(search_query);
                    shuttle.page_id(searchInputPage)
                            .action_id(autoKeywordTap)
                            .search_query(search_query)
                            .user_query(String.valueOf(args[1]))
                            .search_result_num(String.valueOf(args[2]))
                            .display_order(String.valueOf(args[3]));
                    break;
                }

                // Tapping a recent keyword starts a new session in the same way as a typed search.
                case 3: {
                    searchCallId = createSearchCallId();

                    sendSearchResultEvent(search_query);
                    shuttle.page_id(searchRecentPage)
                            .action_id(recentKeywordTap)
                            .search_query(search_query);
                    break;
                }

                case 4: {
                    searchCallId = createSearchCallId();

                    sendSearchResultEvent(search_query);
                    shuttle.page_id(searchPopularPage)
                            .action_id(popularKeywordTap)
                            .search_query(search_query);
                    break;
                }

                // The result record and this sorting event both carry the id current at entry;
                // only the events after this call see the new id made at the end of the case.
                case 11: {
                    sendSearchResultEvent(search_query);
                    shuttle.page_id(searchResultPage)
                            .action_id(sortingDropTap)
                            .search_call_id(searchCallId)
                            .search_query(search_query)
                            .search_result_num(String.valueOf(args[1]))
                            .search_in_result(String.valueOf(args[2]))
                            .sort_cd(String.valueOf(args[3]))
                            .page_num(String.valueOf(args[4]))
                            .page_size(String.valueOf(args[5]))
                            .l_ctgr_no(String.valueOf(args[6]))
                            .m_ctgr_no(String.valueOf(args[7]))
                            .s_ctgr_no(String.valueOf(args[8]))
                            .smart_filter(String.valueOf(args[9]));

                    // Regenerated after the chain has already copied the old value into the
                    // shuttle, so sorting changes the id for every later event.
                    searchCallId = createSearchCallId();
                    break;
                }

                case 12: {
                    sendSearchResultEvent(search_query);
                    shuttle.page_id(searchResultPage)
                            .action_id(smartFilterButtonTap)
                            .search_call_id(searchCallId)
                            .search_query(search_query)
                            .search_result_num(String.valueOf(args[1]))
                            .search_in_result(String.valueOf(args[2]))
                            .sort_cd(String.valueOf(args[3]))
                            .page_num(String.valueOf(args[4]))
                            .page_size(String.valueOf(args[5]))
                            .l_ctgr_no(String.valueOf(args[6]))
                            .m_ctgr_no(String.valueOf(args[7]))
                            .s_ctgr_no(String.valueOf(args[8]))
                            .smart_filter(String.valueOf(args[9]))
                            .sf_brand(String.valueOf(args[10]))
                            .sf_price(String.valueOf(args[11]))
                            .sf_shipping(String.valueOf(args[12]))
                            .sf_location(String.valueOf(args[13]))
                            .sf_satisf_level(String.valueOf(args[14]));

                    // Same order as type 11: the filter event keeps the old id and later events
                    // get a new one.
                    searchCallId = createSearchCallId();
                    break;
                }

                case 7: {
                    sendSearchResultEvent(search_query);
                    shuttle.page_id(searchResultPage)
                            .action_id(categoryListTap)
                            .search_call_id(searchCallId)
                            .search_query(search_query)
                            .search_result_num(String.valueOf(args[1]))
                            .search_in_result(String.valueOf(args[2]))
                            .sort_cd(String.valueOf(args[3]))
                            .page_num(String.valueOf(args[4]))
                            .page_size(String.valueOf(args[5]))
                            .l_ctgr_no(String.valueOf(args[6]))
                            .m_ctgr_no(String.valueOf(args[7]))
                            .s_ctgr_no(String.valueOf(args[8]))
                            .smart_filter(String.valueOf(args[9]));

                    // Choosing a category also sends a result record and then moves later events
                    // to a new id.
                    searchCallId = createSearchCallId();
                    break;
                }

                // Product taps and the view-type switches 8 and 9 send no result record and keep
                // the current id, so they stay linked to the search that produced the list.
                case 10: {
                    shuttle.page_id(searchResultPage)
                            .action_id(productListTap)
                            .search_call_id(searchCallId)
                            .search_query(search_query)
                            .search_result_num(String.valueOf(args[1]))
                            .search_in_result(String.valueOf(args[2]))
                            .sort_cd(String.valueOf(args[3]))
                            .page_num(String.valueOf(args[4]))
                            .page_size(String.valueOf(args[5]))
                            .l_ctgr_no(String.valueOf(args[6]))
                            .m_ctgr_no(String.valueOf(args[7]))
                            .s_ctgr_no(String.valueOf(args[8]))
                            .smart_filter(String.valueOf(args[9]))
                            .display_order(String.valueOf(args[10]))
                            .prod_id(String.valueOf(args[11]))
                            .prod_type(String.valueOf(args[12]));
                    break;
                }

                case 9: {
                    shuttle.page_id(searchResultPage)
                            .action_id(viewTypeListTap)
                            .search_call_id(searchCallId)
                            .search_query(search_query)
                            .search_result_num(String.valueOf(args[1]))
                            .search_in_result(String.valueOf(args[2]))
                            .sort_cd(String.valueOf(args[3]))
                            .page_num(String.valueOf(args[4]))
                            .page_size(String.valueOf(args[5]))
                            .l_ctgr_no(String.valueOf(args[6]))
                            .m_ctgr_no(String.valueOf(args[7]))
                            .s_ctgr_no(String.valueOf(args[8]))
                            .smart_filter(String.valueOf(args[9]));
                    break;
                }

                case 8: {
                    shuttle.page_id(searchResultPage)
                            .action_id(viewTypeIconTap)
                            .search_call_id(searchCallId)
                            .search_query(search_query)
                            .search_result_num(String.valueOf(args[1]))
                            .search_in_result(String.valueOf(args[2]))
                            .sort_cd(String.valueOf(args[3]))
                            .page_num(String.valueOf(args[4]))
                            .page_size(String.valueOf(args[5]))
                            .l_ctgr_no(String.valueOf(args[6]))
                            .m_ctgr_no(String.valueOf(args[7]))
                            .s_ctgr_no(String.valueOf(args[8]))
                            .smart_filter(String.valueOf(args[9]));
                    break;
                }

                // Product detail actions 13 to 15 reuse the id from the last search so purchases
                // and cart or wishlist taps can be matched to it.
                case 13: {
                    shuttle.page_id(productDetailPage)
                            .action_id(buyNowButtonTap)
                            .search_call_id(searchCallId)
                            .search_query(search_query)
                            .prod_id(String.valueOf(args[1]))
                            .prod_type(String.valueOf(args[2]))
                            .tr_display_cd(String.valueOf(args[3]));
                    break;
                }

                case 14: {
                    shuttle.page_id(productDetailPage)
                            .action_id(cartButtonTap)
                            .search_call_id(searchCallId)
                            .search_query(search_query)
                            .prod_id(String.valueOf(args[1]))
                            .prod_type(String.valueOf(args[2]))
                            .tr_display_cd(String.valueOf(args[3]));
                    break;
                }

                case 15: {
                    shuttle.page_id(productDetailPage)
                            .action_id(wishlistButtonTap)
                            .search_call_id(searchCallId)
                            .search_query(search_query)
                            .prod_id(String.valueOf(args[2])) // [1]번 파라미터는 사용하지 않음
                            .prod_type(String.valueOf(args[3]))
                            .tr_display_cd(String.valueOf(args[4]));
                    break;
                }
            }

            // Reached only if the selected case finished; a type with no case here is still sent
            // with poc and no page or action id.
            shuttle.poc("mobile_app");
            DebugLog2.debugFormat("RakeHelper", "sendRake type: %s,\nshuttle:\n%s", searchType, shuttle.toString());
            rakeApi.track(shuttle.toJSONObject());

        } catch (Exception e) {
            DebugLog2.errorFormat("RakeHelper", "SendRake->Error:%s", e.getMessage());
            DebugLog.logException(e);
        }
    }

    /**
     * size 자리 알파벳, 숫자 Random String 생성
     */
    private String generateRandomString(int size) {
        // A new unseeded Random per call; the output is not reproducible between calls.
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        int index;
        char tmp;

        for (int i = 0; i < size; i++) {
            // Picks one of three character classes with equal chance, so each digit appears with
            // probability 1/30 and each letter with 1/78 per position.
            index = random.nextInt(3);

            switch (index) {
                // Adds an offset to the character code of the class start: for example class 1
                // with nextInt(26) giving 2 yields 65 + 2 = 67, which is 'C'.
                case 0: tmp = (char) ((random.nextInt(10)) + 48); break; // 0~9
                case 1: tmp = (char) ((random.nextInt(26)) + 65); break; // A~Z
                default: tmp = (char) ((random.nextInt(26)) + 97); break; // 26글자 a~z
            }
            builder.append(tmp);
        }
        // A size of zero or less skips the loop and returns an empty string.
        return builder.toString();
    }

    /**
     * Returns null until a keyword or search event has created an id.
     */
    public String getSearchCallId() {
        return searchCallId;
    }

    /**
     * 렉 작업용 search_call_id 생성
     */
    private String createSearchCallId() {
        // Builds the id as 16 random characters followed by the last four characters of a device
        // identifier, 20 characters in all.
        String tmpStr = generateRandomString(16);
        String ANDROID_ID = Settings.Secure.getString(Mobile11stApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The stored advertising id is preferred; when no value is stored, the Android ID is the
        // default.
        String ADS_ID = AppPreferences.getString("ADS_ID", ANDROID_ID);
        String advID = "";
        // A stored but empty advertising id also falls back to the Android ID.
        if(ADS_ID.isEmpty()) {
            advID = ANDROID_ID;
        } else {
            advID = ADS_ID;
        }

        int strLen = advID.length();
        // Keeps the final four characters; for a 16-character id the substring runs from 12 to 16.
        // The chosen id must be at least four characters long, or substring throws.
        advID = advID.substring(strLen-4,strLen);
        String searchCallId = tmpStr + advID;

        DebugLog2.debugFormat("RakeHelper", "searchCallId: %s", searchCallId);
        return searchCallId;
    }

    /**
     * 렉 이벤트 flush to server
     */
    public void flush() {
        // Skipped when the constructor could not build the client, so flush is a no-op then.
        if (rakeApi != null) {
            rakeApi.flush();
        }
    }
}
