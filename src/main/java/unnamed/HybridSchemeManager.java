package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceItemModel;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.LoginActivity;
import th.co.lorlelin.app.activity.promo.shake.GameIntroActivity;
import th.co.lorlelin.app.activity.promo.shoots.BattleIntroActivity;
import th.co.lorlelin.app.activity.promo.supers.SuperIntroActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.photoreview.PhotoReviewActivity;
import th.co.lorlelin.app.product.OptionManager;
import th.co.lorlelin.app.search.RecentSearchVO;
import th.co.lorlelin.app.search.SearchType;
import th.co.lorlelin.app.setting.SettingActivity;

/**
 * 스킴 처리. 태그에 있는 스킴을 해석해서 동작함.
 */
public class HybridSchemeManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static HybridSchemeManager instance;
    /**
     * Compiled once in the constructor. All parsing in openHybridScheme depends on its three
     * groups.
     */
    Pattern schemePattern = null;
    /**
     * Command prefix, under the elevenstth protocol, that opens the decoded action URL outside the
     * app.
     */
    String externalBrowserCommand = "openExternalBrowser";
    long lastTime = -1L;
    LoadingDialog hybridHandler = null;

    private HybridSchemeManager() {
        schemePattern = Pattern.compile("([a-zA-Z]+)://([^/]+)/(.+)$");
    }

    /**
     * Lazy creation: the first call builds the instance and compiles the pattern, and later calls
     * return the same object.
     */
    public static HybridSchemeManager getInstance() {
        if (instance == null) {
            instance = new HybridSchemeManager();
        }
        return instance;
    }

    /**
     * 스킴을 해석.
     */
    public boolean openHybridScheme(View view, String scheme, Activity activity) {
        // Returns false for an empty scheme, a null activity, a string the pattern rejects, a
        // parse failure, an unknown app command or any other protocol. Returns true once a known
        // command has been dispatched, and also when a handler throws after dispatch.
        Log.e("HBSchemeManager", "openHybridScheme: " + scheme);
        String protocol;
        String command;
        String action;
        String[] actionParams;
        // This first try block only parses, so any failure here ends with false before any handler
        // runs.
        try {
            DebugLog.debugWithTrace("HBSchemeManager", "openHybridScheme: " + URLDecoder.decode(scheme, "utf-8") + " activity: " + activity);
            if (scheme == null || scheme.length() == 0) {
                DebugLog.error("HBSchemeManager", "Invalid scheme: " + scheme);
                return false;
            }

            if (activity == null) {
                DebugLog.error("HBSchemeManager", "Invalid activity: " + activity);
                return false;
            }

            Matcher matcher = schemePattern.matcher(scheme);
            if (!matcher.find()) {
                return false;
            }
            protocol = matcher.group(1);
            command = matcher.group(2);
            action = matcher.group(3);
            // The action is split on literal slashes, and the push-view branches use only the
            // first segment. A URL encoded as %2F stays in one piece until it is decoded later.
            actionParams = action.split("/");

            DebugLog.errorWithTrace("HBSchemeManager", "protocol : " + protocol);
            DebugLog.errorWithTrace("HBSchemeManager", "command : " + command);
            DebugLog.errorWithTrace("HBSchemeManager", "action : " + action);
        } catch (Exception e) {
            DebugLog.errorWithException("HBSchemeManager", e);
            Crashlytics.logException(e);
            DebugLog2.error("HBSchemeManager", e.getMessage());
            return false;
        }

        // Exceptions thrown from here on are logged and reported, and the method then returns
        // true.
        try {
            if ("app".equals(protocol)) {
                if (command == null) {
                    return false;
                }

                // Commands are matched by prefix, so anything after these words in the command
                // still selects the branch. "golistproduct" does not start with "goproduct", so it
                // is not caught by the first test.
                if (command.startsWith("gocategory") || command.startsWith("gosearch") || command.startsWith("goproduct") || command.startsWith("golistproduct")) {
                    if (command.startsWith("goproduct")) {
                        HBComponentManager.getInstance().pushView(command, URLDecoder.decode(actionParams[0], "utf-8"), scheme);
                    } else if (command.startsWith("gocategory")) {
                        // A category value stored as a tag on the tapped view is joined to the
                        // command with "&". For example, command "gocategory" with tag 12 becomes
                        // "gocategory&12". With a null view, or no tag, the command is passed as
                        // is.
                        Object categoryObj = view == null ? null : view.getTag(R.id.cmd_category_tag);
                        String categoryActionExt = command;

                        if (categoryObj != null) {
                            categoryActionExt += "&" + categoryObj;
                        }

                        String url = URLDecoder.decode(actionParams[0], "utf-8");
                        // When the test-host flag is set, the decoded URL is rewritten by
                        // ServerHost before it is pushed.
                        if (ServerHost.useTestHost) {
                            url = ServerHost.replaceHost(url);
                        }
                        HBComponentManager.getInstance().pushView(categoryActionExt, url, scheme);
                    } else if (command.startsWith("golistproduct")) {
                        // Both tags are optional and are added in a fixed order, showImage first
                        // and index second. For example, tags true and 3 give
                        // "golistproduct&true&3".
                        Object showImageObj = view == null ? null : view.getTag(R.id.cmd_golistproduct_showImage_tag);
                        Object indexObj = view == null ? null : view.getTag(R.id.cmd_golistProduct_index_tag);

                        String categoryActionExt = command;

                        if (showImageObj != null) {
                            categoryActionExt += "&" + showImageObj;
                        }

                        if (indexObj != null) {
                            categoryActionExt += "&" + indexObj;
                        }

                        String url = URLDecoder.decode(actionParams[0], "utf-8");
                        if (ServerHost.useTestHost) {
                            url = ServerHost.replaceHost(url);
                        }

                        HBComponentManager.getInstance().pushView(categoryActionExt, url, scheme);
                    } else {
                        // Only commands that start with "gosearch" reach this branch.
                        HBComponentManager.getInstance().pushView(command, URLDecoder.decode(actionParams[0], "utf-8"), scheme);
                    }
                } else if (command.startsWith("homepopup")) {
                    // Both popup events are accepted without any action, and the method still
                    // returns true.
                    if (action.startsWith("opened")) {
                        // 팝업이 열릴 때
                    } else if (action.startsWith("closed")) {
                        // 팝업이 닫힐 때
                    }
                } else if (command.startsWith("recent")) {
                    if (action.startsWith("add")) {
                        // The action is decoded first, and then every "add/" is removed. For
                        // example, "add/red%20shoes" becomes the keyword "red shoes", which is
                        // saved as a text search stamped with the current time.
                        String keyword = URLDecoder.decode(action, "utf-8").replaceAll("add/", "");
                        RecentSearchVO vo = new RecentSearchVO();
                        vo.setSearchType(SearchType.TEXT);
                        vo.setSearchDate(new Date());
                        vo.setKeyword(keyword);

                        RecentSearchManager.getInstance().addRecentSearch(activity.getApplicationContext(), vo);
                    }
                } else if (command.startsWith("gopage")) {
                    // Splits into at most two parts, so the value may contain slashes. Only the
                    // value is decoded. For example, "best/a%2Fb" gives tab "best" and value
                    // "a/b". With no slash the value stays null.
                    String[] splitParams = action.split("/", 2);
                    String pagerTabName = splitParams[0];
                    String value = null;
                    if (splitParams.length > 1) {
                        value = URLDecoder.decode(splitParams[1], "utf-8");
                    }

                    HBComponentManager.getInstance().selectPagerItem(pagerTabName, value);
                } else if (command.startsWith("move")) {
                    // "home" selects tab 0 through the delayed call, while "homeOnly" selects it
                    // at once. Any other action does nothing.
                    if (action.equals("home")) {
                        HBComponentManager.getInstance().selectTabDelayed(0, 0);
                    } else if (action.equals("homeOnly")) {
                        HBComponentManager.getInstance().selectTab(0);
                    }
                } else if (command.startsWith("popover")) {
                    // Works as a toggle: a popover that is already open is closed, and the action
                    // is ignored.
                    if (PopoverManager.getInstance().isShowing()) {
                        PopoverManager.getInstance().dismiss();
                    } else {
                        showPopover(view, action, activity);
                    }
                } else if (command.startsWith("setting")) {
                    if (action.startsWith("language")) {
                        HBComponentManager.getInstance().showLanguageDialog(activity);
                    } else if (action.startsWith("changelang")) {
                        HBComponentManager.getInstance().toggleLanguage(activity);
                    }
                } else if (command.startsWith("checklogin")) {
                    // Member data is read only when the decoded action is a JSON object. This
                    // branch relies on the static MainActivity.instance being set.
                    String url = URLDecoder.decode(action, "utf-8");

                    if (url.startsWith("{")) {
                        JSONObject json = new JSONObject(url);
                        PreloadData.getInstance().setMemberInfo(json, null);
                        MainActivity.instance.onStickStateChanged(true);
                    }
                } else if (command.startsWith("gotocart")) {
                    // Opens the cart by passing the URL stored under "cartUrl" in PreloadData to
                    // the deep-link handler.
                    HBComponentManager.getInstance().handleDeepLink(PreloadData.getInstance().getUrl(
                            "cartUrl"));
                } else if (command.startsWith("gotodetail")) {
                    HBComponentManager.getInstance().navigateBackOrPop();
                } else if (command.startsWith("orderInfo")) {
                    // Each entry in eventItems becomes one commerce item, and the whole list is
                    // sent as a single purchase. If the array or a required field is missing, the
                    // code throws and the outer catch handles it.
                    String url = URLDecoder.decode(action, "utf-8");
                    if (url.startsWith("{")) {
                        JSONObject orderInfo = new JSONObject(url);

                        JSONArray list = orderInfo.optJSONArray("eventItems");
                        List<IgawCommerceItemModel> itemModels = new ArrayList<IgawCommerceItemModel>();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);

                            String orderCode = item.getString("attribute_sub1");
                            // Keeps the text after the first colon, trimmed. "Order: 123" gives
                            // "123". With no colon, indexOf returns -1 and the whole string is
                            // kept.
                            int start_idx = orderCode.indexOf(":");
                            orderCode = orderCode.substring(start_idx + 1).trim();

                            String partNumber = item.getString("item");

                            double price = item.getDouble("unit_price");
                            // The quantity is read as a string and parsed, so a value that is not
                            // numeric throws NumberFormatException.
                            int quantity = Integer.parseInt(item.getString("quantity"));

                            // The currency is always Thai baht, whatever the order data says.
                            itemModels.add(new IgawCommerceItemModel(orderCode, partNumber, price, quantity, IgawCommerce.Currency.TH_THB, null));
                        }

                        AdbrixTracker.purchase(activity, itemModels);
                    }
                } else if (command.startsWith("memberJoin")) // 회원가입 성공.
                {
                    String url = URLDecoder.decode(action, "utf-8");
                    if (url.startsWith("{")) {
                        JSONObject member = new JSONObject(url);

                        // optString returns an empty string when memNo is absent, and the tracker
                        // is called with that value anyway.
                        String oneId = member.optString("memNo");
                        AdbrixTracker.trackRegisterOwnAccount(oneId);
                    }
                } else {
                    // Every command handled below, and any unknown one, first closes an open
                    // popover.
                    PopoverManager.getInstance().dismiss();
                    if (command.startsWith("redirect")) {
                        redirect(action, activity);
                    } else if (command.startsWith("history")) {
                        navigateHistory(view, action, activity);
                    } else if (command.startsWith("browser")) {
                        controlBrowser(view, action, activity);
                    } else if (command.startsWith("code")) {
                        startVoiceSearch(action, activity);
                    } else if (command.startsWith("user")) {
                        handleUserCommand(action, activity);
                    } else if (command.equals("photoReview")) {
                        //리뷰 사진 촬영
                        openPhotoReview(action, activity);
                    } else if (command.startsWith("product")) {
                        // Unlike "photoReview" above, which must match exactly, product commands
                        // are matched by prefix.
                        handleProductCommand(action);
                    } else if (command.startsWith("ads")) {
                        handleAds(action, activity);
                    } else if (command.startsWith("capture")) {
                        handleCapture(action, activity);
                    } else if (command.startsWith("share")) {
                        sharePage(action, activity);
                    } else if (command.startsWith("intentshare")){
                        shareIntent(action, activity);
                    } else if (command.startsWith("elevenstshare")) {
                        // 상품 이미지 공유
                        new ElevenStShareSender(action, activity);
                    } else if (command.startsWith("openBrowser")) {
                        openInExternalBrowser(action, activity);
                    } else if (command.startsWith("popupBrowser")) {
                        openPopupBrowser(action, activity);
                    }else if (command.startsWith("viewlayer")) {
                        // Adds "open/" so that openPopupBrowser always takes its show path for
                        // this command.
                        openPopupBrowser("open/"+action, activity);
                    } else if (command.equals("ga")) {
                        Log.d("HBSchemeManager", "ga: command detected");

                        if (action.startsWith("ecommerce")) {
                            // Skips "ecommerce" plus one separator character. An action that is
                            // exactly "ecommerce" throws here, which the outer catch handles.
                            String params = action.substring("ecommerce".length() + 1);
                            GaWrapper.getInstance().sendECFromWeb(params);
                        }

                    } else if(command.equals("signin")) {
                        if(action.startsWith("googleplus")) {
                            // Request code 1 is the value the calling activity receives in its
                            // result callback for this login.
                            Intent i = new Intent(activity, LoginActivity.class);
                            activity.startActivityForResult(i, 1);
                        }
                    } else {
                        // Unknown app commands return false, but only after the popover has
                        // already been dismissed.
                        return false;
                    }
                }

                // Every app command that matched a branch reports true, including the branches
                // that do nothing.
                return true;
            }
            // Under this protocol, unknown commands fall through and still return true.
            if (("elevenstth".equals(protocol))) {
                if (command == null) {
                    return false;
                }

                if (command.startsWith("loadurl")) {
                    String url = URLDecoder.decode(action, "utf-8");
                    HBComponentManager.getInstance().handleDeepLink(url);
                } else if (command.startsWith("opendetail") || command.startsWith("goproduct") || command.startsWith("gotodetail")) {
                    HBComponentManager.getInstance().pushView(command, URLDecoder.decode(actionParams[0], "utf-8"), scheme);
                } else if (command.startsWith("openpromotion")) {
                    // Each of the three intro screens can be reached either by name or by a
                    // numeric id. Any other action is added, undecoded, to the end of a fixed
                    // promotion URL.
                    if (action.equalsIgnoreCase("shakeSummer") || action.equalsIgnoreCase("9825")) {
                        GameIntroActivity.start(activity);
                    } else if (action.equalsIgnoreCase("9826") || action.equalsIgnoreCase("shootbattle")) {
                        BattleIntroActivity.start(activity);
                    } else if (action.equalsIgnoreCase("9846") || action.equalsIgnoreCase("shootsuper")) {
                        SuperIntroActivity.start(activity);
                    } else {
                        String url = "http://promo.shop.example/m/promo/" + action;
                        HBComponentManager.getInstance().handleDeepLink(url);
                    }
                } else if (command.startsWith("gopage")) {
                    String[] splitParams = action.split("/", 2);
                    String pagerTabName = splitParams[0];
                    String value = null;
                    if (splitParams.length > 1) {
                        value = URLDecoder.decode(splitParams[1], "utf-8");
                    }

                    HBComponentManager.getInstance().selectPagerItem(pagerTabName, value);
                } else if (command.startsWith("updatecart")) {
                    // The cart count manager is always given 1 here, whatever the action says.
                    CartCountManager.getInstance().postCount(1);
                } else if (command.startsWith(externalBrowserCommand)) {
                    String url = URLDecoder.decode(action, "utf-8");
                    // The intent is started from the application context, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
                    // not an activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Mobile11stApplication application = Mobile11stApplication.getInstance();
                    application.startActivity(intent);
                }

                return true;
            }
        } catch (Exception e) {
            DebugLog.errorWithException("HBSchemeManager", e);
            Crashlytics.logException(e);
            DebugLog2.error("HBSchemeManager", e.getMessage());
            // True is returned so the caller still treats the scheme as consumed after a handler
            // failed.
            return true;
        }

        // Reached only for a protocol other than "app" and "elevenstth".
        return false;
    }

    /**
     * The action is used without decoding. It goes to the top popup browser if one is open, and to
     * the deep-link handler otherwise.
     */
    public void redirect(String action, Activity activity) {
        if (BrowserPopupManager.getInstance().isPopupShowing()) {
            SubWebPage b = BrowserPopupManager.getInstance().getTopPopup();
            b.loadUrl(action);
        } else {
            HBComponentManager.getInstance().handleDeepLink(action);
        }
    }

    public void navigateHistory(View view, String action, Activity activity) {
        // Passes on only back, forward, reload and refresh. Other actions, such as "top", are
        // ignored here.
        if ("back".equals(action)) {
            controlBrowser(view, action, activity);
        } else if ("forward".equals(action)) {
            controlBrowser(view, action, activity);
        } else if ("reload".equals(action)) {
            controlBrowser(view, action, activity);
        } else if ("refresh".equals(action)) {
            controlBrowser(view, action, activity);
        }
    }

    public void controlBrowser(View view, String action, Activity activity) {
        // While a popup browser is showing, every action applies to the top popup and the method
        // returns. The main browser is then never touched.
        if (BrowserPopupManager.getInstance().isPopupShowing()) {
            SubWebPage b = BrowserPopupManager.getInstance().getTopPopup();
            if ("back".equals(action)) {
                b.goBack();
            } else if ("forward".equals(action)) {
                b.goForward();
            } else if ("top".equals(action)) {
                b.scrollToTop();
            } else if ("reload".equals(action)) {
                b.reload();
            } else if ("refresh".equals(action)) {
                b.reload();
            } else if ("external".startsWith(action)) {
                openExternalUrl(activity, b.getCurrentUrl());
            } else if ("repair".equals(action)) {
                // On a failure page, this loads the history entry just before the current one.
                // With 3 entries the index is 1. With fewer than two entries the lookup fails and
                // the exception is only logged.
                if (b.getWebView().getUrl().contains("fail.html")) {
                    try {
                        WebBackForwardList list = b.getWebView().copyBackForwardList();
                        int index = list.getSize() - 2;
                        String url = list.getItemAtIndex(index).getUrl();

                        b.loadUrl(url);
                    } catch (Exception e) {
                        DebugLog.errorWithException("HBSchemeManager", e);
                    }
                } else {
                    b.reload();
                }
            }
            return;
        }

        // Navigation actions go to HBComponentManager. After that the method keeps going, but
        // those actions match nothing in the block below.
        if ("back".equals(action)) {
            HBComponentManager.getInstance().handleBack();
        } else if ("forward".equals(action)) {
            HBComponentManager.getInstance().navigateForward();
        } else if ("reload".equals(action)) {
            HBComponentManager.getInstance().refreshCurrent();
        } else if ("refresh".equals(action)) {
            HBComponentManager.getInstance().refreshCurrent();
        }

        // Only top, external and repair need the current browser object, and a null browser ends
        // the method.
        HybridBrowser b = HBComponentManager.getInstance().getCurrentBrowser();

        if (b == null) {
            return;
        }

        if ("top".equals(action)) {
            b.scrollToTop();
        } else if ("external".startsWith(action)) {
            openExternalUrl(activity, HBComponentManager.getInstance().getCurrentBrowser().getCurrentUrl());
        } else if ("repair".equals(action)) {
            if (b.getWebView().getUrl().contains("fail.html")) {
                try {
                    WebBackForwardList list = b.getWebView().copyBackForwardList();
                    int index = list.getSize() - 2;
                    String url = list.getItemAtIndex(index).getUrl();
                    b.loadUrl(url);
                } catch (Exception e) {
                    DebugLog.errorWithException("HBSchemeManager", e);
                }
            } else {
                b.reload();
            }
        }
    }

    /**
     * An empty URL shows a toast instead of starting anything. Otherwise the common parameters are
     * removed and the URL is opened with ACTION_VIEW. A RuntimeException, such as no activity to
     * handle the intent, is only logged.
     */
    public void openExternalUrl(Activity activity, String url) {
        if (url == null || url.length() == 0) {
            Toast.makeText(activity, R.string.error_invalid_url, Toast.LENGTH_SHORT).show();
            return;
        }
        url = UrlUtils.removeCommonParams(activity, url);
        try {
            Uri uri = Uri.parse(url);
            Intent myIntent = new Intent(
                    Intent.ACTION_VIEW, uri);
            activity.startActivity(myIntent);
        } catch (RuntimeException e) {
            DebugLog.error("HBSchemeManager", "Fail to handle browser external", e);
        }
    }

    public void startVoiceSearch(String action, Activity activity) {
        if (action == null || activity == null) {
            DebugLog.error("HBSchemeManager", "Invaild argument action:" + action + " activity:" + activity);
            return;
        }

        // Only actions that start with "voice" are handled, and anything else is ignored.
        if (action.startsWith("voice")) {
            // Works as a flag: 0 means no installed app can handle speech recognition, and 1 means
            // at least one can.
            Integer voiceCount = Integer.valueOf(0);
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(
                    new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

            if (activities.size() != 0) {
                voiceCount = Integer.valueOf(1);
            }

            if (voiceCount == 1) {
                Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "검색어를 말하세요.");

                // The recognized text comes back to this activity's result callback under request
                // code 2001.
                activity.startActivityForResult(voiceIntent, 2001);
            } else {
                Toast toast = Toast.makeText(activity, "[Google 음성검색] 어플을 마켓에서 설치하셔야 합니다.", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * The decoded action is opened with ACTION_VIEW from the activity. Decoding errors and runtime
     * errors are logged, and no exception leaves the method.
     */
    public void openInExternalBrowser(String action, Activity activity) {
        if (action == null || action.length() == 0) {
            DebugLog.error("HBSchemeManager", "Fail to open external browser. action is null.");
            return;
        }
        try {
            String actionDecode = URLDecoder.decode(action, "UTF-8");
			Uri uri = Uri.parse(actionDecode);
            Intent myIntent = new Intent(
                    Intent.ACTION_VIEW, uri);
            activity.startActivity(myIntent);
        } catch (UnsupportedEncodingException e) {
            DebugLog.error("HBSchemeManager", "Fail to handle browser external", e);
        } catch (RuntimeException e) {
            DebugLog.error("HBSchemeManager", "Fail to handle browser external", e);
        }
    }

    public void openPopupBrowser(String action, Activity activity) {
        if (action == null || action.length() == 0) {
            return;
        }
        // If decoding fails, the value stays "", so no popup is opened or closed. The manager is
        // still initialized, though.
        String decodeUrl = "";
        try {
            decodeUrl = URLDecoder.decode(action, "UTF-8");
        } catch (UnsupportedEncodingException e) {

            DebugLog.error("HBSchemeManager", "Fail to popupBrowser because of charactrer encoding.", e);
        }
        DebugLog2.debug("HBSchemeManager", "PreloadData.getInstance().getProductNativeYn() : " + PreloadData.getInstance().getProductNativeYn());
        // When the native product flag is "Y", the full-screen layout holds the popup. Otherwise
        // the smaller webview holder does. The manager is initialized again with that container on
        // each call.
        ViewGroup percent = (ViewGroup) (PreloadData.getInstance().getProductNativeYn().equals("Y") ? activity.findViewById(R.id.layout_full_popup_browser) : activity.findViewById(R.id.popup_webview_holder));
        BrowserPopupManager.getInstance().init(activity, percent);
        if (decodeUrl != null && decodeUrl.length() > 0) {
            if (decodeUrl.startsWith("open")) {
                decodeUrl = decodeUrl.replaceFirst("^open/", "");
                BrowserPopupManager.getInstance().show(activity, decodeUrl);
            } else if (decodeUrl.startsWith("close")) {
                decodeUrl = decodeUrl.replaceFirst("^close/", "");
                // Whatever follows "close/" is passed on, together with 0.
                BrowserPopupManager.getInstance().close(decodeUrl, 0);
            }
        }
    }

    public void handleCapture(String action, Activity activity) {
        // "edit" only checks whether the current browser has a loaded URL, and shows a toast when
        // it does not. "list" does nothing.
        if ("edit".equals(action)) {
            HybridBrowser b = HBComponentManager.getInstance().getCurrentBrowser();
            boolean hasUrl = false;

            if (b != null) {
                WebView webView = b.getWebView();
                if (webView.getUrl() != null && webView.getUrl().length() > 0) {
                    hasUrl = true;
                }
            }

            if (!hasUrl) {
                Toast.makeText(activity, R.string.error_no_content, Toast.LENGTH_SHORT).show();
            }

        } else if ("list".equals(action)) {

        }
    }

    /**
     * Shares the current web view's title as the subject and its cleaned URL as plain text,
     * through a chooser. A missing or empty URL shows a toast instead. A null web view does
     * nothing.
     */
    public void sharePage(String action, Activity activity) {
        WebView webView = HBComponentManager.getInstance().getCurrentWebView();

        if (webView != null) {
            String url = webView.getUrl();
            String title = webView.getTitle();

            if (url == null || url.length() <= 0) {
                Toast.makeText(activity, R.string.error_no_share_url, Toast.LENGTH_SHORT).show();
            } else {
        		url = UrlUtils.removeCommonParams(activity, url);
            	
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                i.putExtra(android.content.Intent.EXTRA_TEXT, url);
                DebugLog2.debug("HBSchemeManager", "opening intent " + i.toUri(Intent.URI_INTENT_SCHEME));
                activity.startActivity(Intent.createChooser(i, activity.getString(R.string.action_share)));
            }
        }
    }
    
    public void shareIntent(String action, Activity activity) {
    	Intent i = null;
		try {
			// Builds the intent from an intent: URI. The component, selector and URI-grant flags
			// are cleared, so the chooser picks the target app and the intent carries no URI
			// permissions from this app.
			i = Intent.parseUri(action, Intent.URI_INTENT_SCHEME);
			i.setComponent(null);
			i.setSelector(null);
			i.setFlags(i.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
					| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
		} catch (URISyntaxException e) {
			DebugLog.logException(e);
		}
    	// Checks if there is an Activity available that can handle the Intent
    	if (i != null && i.resolveActivity(activity.getPackageManager()) != null) {
    		activity.startActivity(Intent.createChooser(i, activity.getString(R.string.action_share)));
    	}
    }

    /**
     * Popover에 들어갈 데이터를 JSON으로 직접 받거나 키로 가져와서 표시하는 메소드
     */
    public void showPopover(View view, String action, Activity activity) {
        // An action that starts with "{" is read as the popover JSON itself. Any other action is
        // treated as a key that PopoverManager looks up. A null result shows nothing, and parse
        // errors are logged.
        if (action == null) {
            return;
        }
        try {
            JSONObject popoverJson = null;
            if (action.startsWith("{")) {
                popoverJson = new JSONObject(action);
            } else {
                popoverJson = PopoverManager.getInstance().getPopoverData(activity, action);
            }

            if(popoverJson != null) {
                PopoverManager.getInstance().show(activity, view, popoverJson);
            }
        } catch (Exception e) {
            DebugLog.error("HBSchemeManager", "Fail to popover. " + e.getMessage(), e);
        }
    }

    public void handleUserCommand(String action, Activity activity) {
        // "setup" and "preference" both open settings, reusing an existing settings screen on the
        // stack. "appLogin" finishes the calling activity and then reloads the current browser, or
        // goes to the home tab when there is none. "appLogout" only reloads.
        if ("setup".equals(action) || "preference".equals(action)) {
            Intent it = new Intent(activity, SettingActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(it);
        } else if ("appLogin".equals(action)) {
            activity.finish();
            HybridBrowser b = HBComponentManager.getInstance().getCurrentBrowser();
            if (b != null) {
                b.reload();
            } else {
                HBComponentManager.getInstance().selectTabDelayed(0, 0);
            }
        } else if ("appLogout".equals(action)) {
            HybridBrowser b = HBComponentManager.getInstance().getCurrentBrowser();
            if (b != null) {
                b.reload();
            }
        }
    }

    /**
     * 리뷰 사진 촬영 기능
     */
    public void openPhotoReview(String action, Activity activity) {
        try {
            DebugLog2.debug("HBSchemeManager", "prev decode: " + action);

            // The decoded action is JSON. The previous URL is saved before parsing so the review
            // screen can return to it. If parsing returns false, a "no groups" toast is shown
            // instead of opening the screen.
            action = URLDecoder.decode(action, "UTF-8");

            PhotoReviewDataManager.getInstance2().savePrevUrl(activity);

            boolean result = PhotoReviewData2.getInstance().parseJson(activity, action);
            if (result == false) {
                Toast.makeText(activity, R.string.review_no_groups, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(activity, PhotoReviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);

                DebugLog.verboseWithTrace("HBSchemeManager", action);
            }
        } catch (Exception e) {
            DebugLog.error("HBSchemeManager", "Fail to photoReview. " + e.getMessage(), e);
        }
    }

    /**
     * 상세페이지에서 옵션 관련 처리 기능
     *
     * @param action
     */
    public void handleProductCommand(String action) {
        try {
            // The expected form is "option/" followed by encoded JSON. For example,
            // {"enable":"true"} enables options, and any other non-empty value, such as "no",
            // disables them. A missing or empty "enable" does nothing. Boolean.valueOf ignores
            // case.
            if (action.startsWith("option")) {
                String param = action.substring("option".length() + 1);
                param = URLDecoder.decode(param, "UTF-8");
                JSONObject json = new JSONObject(param);

                String enable = json.optString("enable");
                if (enable.length() > 0) {
                    if (Boolean.valueOf(enable)) {
                        OptionManager.getInstance().enableOption();
                    } else {
                        OptionManager.getInstance().disableOption();
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.error("HBSchemeManager", "Fail to product. " + e.getMessage(), e);
        }
    }

    public void handleAds(String action, final Context context) {
        try {
            // Each action is a keyword, one separator character and an encoded parameter. For
            // "popup" the parameter is decoded and nothing else is done. Without the separator,
            // substring throws and the error is logged.
            if (action.startsWith("popup")) {
                String param = action.substring("popup".length() + 1);
                param = URLDecoder.decode(param, "UTF-8");
            } else if (action.startsWith("searchKeywords")) {
                String param = action.substring("searchKeywords".length() + 1);
                param = URLDecoder.decode(param, "UTF-8");
                SearchValidator.getInstance().validateKeywords(context, param);
            } else if (action.startsWith("searchText")) {
                String param = action.substring("searchText".length() + 1);
                param = URLDecoder.decode(param, "UTF-8");
                SearchValidator.getInstance().validateText(context, param);
            }
        } catch (RuntimeException e) {
            DebugLog.error("HBSchemeManager", "Fail to ads. " + e.getMessage(), e);
        } catch (Exception e) {
            DebugLog.error("HBSchemeManager", "Fail to ads. " + e.getMessage(), e);
        }
    }

    public boolean hasDealsTag(String str) {
        // True when the text contains "#deals" or "#bestitems", in any case, directly followed by
        // a digit, such as "#Deals2".
        Pattern p = Pattern.compile("#(deals|bestitems)\\d", Pattern.CASE_INSENSITIVE);

        Matcher m = p.matcher(str);

        return m.find();
    }

    public void applyDealsTag(String str) {
        Pattern pattern = Pattern.compile("#(deals)\\d", Pattern.CASE_INSENSITIVE);
        Matcher m = pattern.matcher(str);

        // With no tag found, both stay 0, so openTab(0, 0) is still called.
        int tabIndex = 0;
        int number = 0;
        if(m.find()) {
            tabIndex = 1;
            // Takes the one digit that ends the match. "#deals3" gives tab 1 and number 3. Only a
            // single digit is read, so "#deals12" gives 1.
            number = Integer.parseInt(str.substring(m.end()-1, m.end()));
        }

        Pattern pattern2 = Pattern.compile("#(bestitems)\\d", Pattern.CASE_INSENSITIVE);
        Matcher m2 = pattern2.matcher(str);

        // Checked second, so when both tags are present, bestitems sets the tab and the number.
        if(m2.find()) {
            tabIndex = 2;
            number = Integer.parseInt(str.substring(m2.end()-1, m2.end()));
        }

        HBComponentManager.getInstance().openTab(tabIndex, number);
    }
}
