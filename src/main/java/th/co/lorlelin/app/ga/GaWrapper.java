/*
 * Sends Google Analytics screen views, events and e-commerce hits through one cached tracker. It
 * keeps a static stack of screen entries and a currentScreen field that the screen and event
 * methods update as they go. init must run first, because it stores the application context and
 * creates the tracker, and getInstance returns null before it. Event senders compare their screen
 * name with currentScreen and, on a mismatch, switch the tracker's screen before sending. Pushing
 * an entry whose name starts with Main discards older history, and web pages arrive either as URL
 * entries or as URL-encoded JSON e-commerce payloads.
 */
package th.co.lorlelin.app.ga;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

import unnamed.JsonMapper;
import unnamed.NumberFormatUtil;
import unnamed.UrlUtils;
import unnamed.ProductSection;
import unnamed.ProductBuilder;
import unnamed.GaProduct;
import unnamed.ServerHost;
import unnamed.DebugLog;
import unnamed.AppPreferences;
import unnamed.DebugLog2;
import unnamed.FirstRunPrompts;
import unnamed.ActionHit;

/**
 * Singleton wrapper around the analytics tracker, created by init. The screen stack is static, so
 * the history outlives any replaced instance.
 */
public class GaWrapper {

    private static final String logTag = GaWrapper.class.getSimpleName();
    /**
     * The top entry is normally the screen last reported to the tracker; popScreen changes it
     * without reporting anything.
     */
    private static Stack<ScreenEntry> screenStack = new Stack<>();

    private boolean trackerReady = false;
    /**
     * Set by the constructor; getDefaultTracker throws while it is still null.
     */
    private static Context appContext = null;

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Stack record of one screen: either a plain name, or a name plus URL for web content.
     */
    public class ScreenEntry {

        public String name;
        public String url;
        public boolean webPage; //is webPage

        // Construct
        public ScreenEntry(String inName) {
            // A null name becomes empty so equals can call name.equals directly; the URL
            // constructor keeps its arguments as given.
            name = (inName == null) ? "" : inName;
            url = null;
            webPage = false;
        }

        public ScreenEntry(String inName, String inURL) {
            name = inName;
            url = inURL;
            webPage = true;
        }

        @Override
        public String toString() {
            String result;

            if (webPage) {
                result = String.format("nm=%s,url=%s", name, url);
            } else {
                result = String.format("nm=%s", name);
            }
            return result;
        }

        @Override
        public boolean equals(Object objComparer) {
            if (objComparer == null) {
                return false;
            } else {
                if (objComparer instanceof ScreenEntry) {
                    ScreenEntry screenEntry = (ScreenEntry) objComparer;
                    if (! this.name.equals(screenEntry.name)) {
                        return false;
                    }
                    if (this.webPage != screenEntry.webPage) {
                        return false;
                    }

                    if (this.webPage) {
                        if (! this.url.equals(screenEntry.url)) {
                            return false;
                        }
                    }

                    return true;
                } else if (objComparer instanceof String) {
                    String screenName = (String) objComparer;
                    if (! this.name.equals(screenName)) {
                        return false;
                    }
                    return this.webPage != true;
                }

                return super.equals(objComparer);
            }
        }

    }

    private GoogleAnalytics analytics;
    /**
     * One tracker per TrackerName, created on demand by getTracker.
     */
    HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    private Tracker tracker;

    private final String trackingId = "UA-00000000-0";
    private final String globalTrackingId = "UA-00000000-0";
    private final boolean trackingEnabled = true;

    private static boolean devMode = true;

    /**
     * The entry that event screen names are compared against; null until a screen method or a
     * mismatched event sets it.
     */
    private ScreenEntry currentScreen;

    // ==========================================
    // Construct
    // ==========================================
    private GaWrapper(Context context) {
        // Must be stored before getDefaultTracker runs, since it reads this field.
        appContext = context;
        tracker = getDefaultTracker();
        if (! devMode)
            GoogleAnalytics.getInstance(context).setDryRun(true);
    }

    private static GaWrapper instance;

    /**
     * Each call builds a new instance with its own tracker map, replacing the previous singleton.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalStateException("init(Context), context is NULL !!!");
        } else {
            instance = new GaWrapper(context);
        }
    }

    public static GaWrapper getInstance() {
        return instance;
    }

    public synchronized Tracker getDefaultTracker() {
        if (appContext == null) {
            throw new IllegalStateException("init(Context) has NOT been call yet, please call init(Context) !!!");
        } else {
            return getTracker(appContext, TrackerName.APP_TRACKER);
        }
    }

    private synchronized Tracker getTracker(Context context, TrackerName trackerName) {
        // The first request for a name creates a tracker and caches it; later requests return that
        // same object.
        if (! trackers.containsKey(trackerName)) {
            analytics = GoogleAnalytics.getInstance(context);
            Tracker t = null;
            if (ServerHost.useTestHost)
                t = analytics.newTracker(trackingId);
            else
                t = analytics.newTracker(trackingId);

            trackers.put(trackerName, t);
        }
        return trackers.get(trackerName);
    }

    public void sendEvent(String category, String action, String label, Long value) {
        // Any failure while building or sending is reported to Crashlytics instead of reaching the
        // caller.
        try {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
            DebugLog.logDebug("GA", "Category[%s]:Action[%s]:Label[%s]:Value[%d]", category, action, label, value);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    public void sendEventNoValue(String category, String action, String label) {
        // The send sits outside the try, so its exceptions reach the caller; only the debug log is
        // guarded.
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());

        try {
            DebugLog.logDebug("GA", "Category[%s]:Action[%s]:Label[%s]", category, action, label);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    public void addScreen(String screen) {

        // A null screen is ignored without touching the stack or the tracker.
        if (screen == null) {
            return;
        }

        ScreenEntry curScreenEntry = new ScreenEntry(screen);
        if (tracker != null) {
            this.currentScreen = curScreenEntry;
            tracker.setScreenName(this.currentScreen.name);
            // Push and then trim, so a Main screen clears the history below it before its view is
            // sent.
            screenStack.push(curScreenEntry);
            trimToMainScreen();
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } else {
            DebugLog.logError(logTag, "Exception: [GaWrapper::addScreen] mTracking is null");
            Crashlytics.logException(new RuntimeException("NullPointerException - mTracking is null"));
        }

        refreshStack();
    }

    public void removeScreen() {
        if (screenStack.empty()) {
            DebugLog2.debug(logTag, "screen stack is empty --> abort removeScreen");
            return;
        }

        // The last remaining entry is never popped here, so there is always a previous screen to
        // report.
        if (screenStack.size() == 1) {
            DebugLog2.debug(logTag, "screen stack size is 1 --> abort removeScreen");
            return;
        }

        //remove current screen
        screenStack.pop();

        //get previous screen
        ScreenEntry prevScreenEntry = screenStack.peek();
        // The screen below the popped one becomes current and is reported again as a fresh screen
        // view.
        if (tracker != null && prevScreenEntry != null) {
            this.currentScreen = prevScreenEntry;
            tracker.setScreenName(this.currentScreen.name);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } else {
            DebugLog.logError(logTag, "Exception: [GaWrapper::removeScreen] mTracking is null");
            Crashlytics.logException(new RuntimeException("NullPointerException - mTracking is null"));
        }

        refreshStack();
    }

    /**
     * Replaces the top entry instead of stacking on it: [A, B] becomes [A, C] for name C, and an
     * empty stack becomes [C].
     */
    public void setScreenName(String screenName) {

        if (screenName == null) {
            DebugLog2.debug(logTag, "screen is null -> abort");
            return;
        }
        // Uses the singleton's tracker, so init must have run.
        Tracker tracker = GaWrapper.getInstance().tracker;

        ScreenEntry oldScreen = null;
        if (! screenStack.empty()) {
            oldScreen = screenStack.pop();
        }

        ScreenEntry curEntry = new ScreenEntry(screenName);
        screenStack.push(curEntry);
        trimToMainScreen();
        this.currentScreen = curEntry;
        tracker.setScreenName(this.currentScreen.name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        refreshStack();
    }

    /**
     * Reports a web page under the name WebPage, with its host and path in custom dimension 1, and
     * skips a URL equal to the current web entry's. currentScreen must already be set, or the
     * comparison throws and the catch only logs.
     */
    public void setScreenNameWithUrl(String url) {

        try {
            String parsedURL = UrlUtils.getHostAndPath(url);

            HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();

            Integer pageScreenNameDimension = 1;
            screenViewBuilder.setCustomDimension(pageScreenNameDimension, parsedURL);
            ScreenEntry newScreenEntry = new ScreenEntry("WebPage", parsedURL);
            if (! this.currentScreen.equals(newScreenEntry)) {
                if (tracker != null) {
                    this.currentScreen = newScreenEntry;
                    // Added without trimming, so web entries stack up above the entries already
                    // present.
                    screenStack.add(newScreenEntry);
                    tracker.setScreenName(this.currentScreen.name);
                    tracker.send(screenViewBuilder.build());
                }
            } else {
                Log.d(logTag, String.format("setScreenName2WithUrl ABORT -> same url (%s)", parsedURL));
            }
        } catch (Exception e) {
            DebugLog.logError("Exception :%s", e.getMessage());
        }

        refreshStack();
    }

    private void refreshStack() {
        ScreenEntry[] strArray = new ScreenEntry[screenStack.size()];
        screenStack.copyInto(strArray);
        int stackSize = screenStack.size();

        // For Debug
    }

    /**
     * Drops the top entry only; no hit is sent and currentScreen is left as it was.
     */
    public void popScreen() {
        if (screenStack.empty()) {
            DebugLog2.debug(logTag, String.format("popScreenStack error: stack empty"));
            return;
        }
        ScreenEntry topScreen = screenStack.pop();
    }

    /**
     * Pops from the top until a non-web entry appears, then re-adds it through addScreen, which
     * pushes it back and reports it. [Main/A, WebPage x, WebPage y] ends as [Main/A]; a stack of
     * only web entries ends empty and nothing is sent.
     */
    public void restoreLastScreen() {
        ScreenEntry screenEntry;
        int size = screenStack.size();

        for (int i = 0; i < size; i++) {
            screenEntry = screenStack.pop();
            if (! screenEntry.webPage) {
                addScreen(screenEntry.name);
                return;
            }
        }
    }

    // private method
    private void trimToMainScreen() {
        // A top entry named Main-something wipes everything below it, so [X, Y, Main/Cart] becomes
        // [Main/Cart]; Main/Home/BillboardList is the one Main name that keeps the history.
        if (screenStack.empty()) {
            return;
        }

        ScreenEntry topScreen = screenStack.peek();
        if (topScreen.name.startsWith("Main")) {
            if (topScreen.name.equals("Main/Home/BillboardList"))
                return;
            screenStack.clear();
            screenStack.push(topScreen);
        }
    }

    /**
     * The screen becomes the event category and the action is the fixed word click.
     */
    public void sendClick(String screen, String label) {
        // Send Google Analytics
        DebugLog2.debug(logTag, "sendClickEventWithoutvalue(" + screen + ", " + label + ")");
        sendEventNoValue(screen, "click", label);
    }

    /**
     * Shifts the arguments: action becomes the label, and label becomes the numeric value when it
     * parses as a long. ("Cart", "Buy", "3") sends category Cart, action click, label Buy, value
     * 3; a non-numeric label is dropped.
     */
    public void sendClickWithValue(String category, String action, String label) {

        // Send Google Analytics
        DebugLog2.debug(logTag, "sendClickEvent(" + category + ", " + action + "," + label + ")");


        boolean hasValue = NumberFormatUtil.isLongNumber(label);
        if (hasValue)
            sendEvent(category, "click", action, Long.parseLong(label));
        else
            sendEventNoValue(category, "click", action);
    }

    /**
     * Same as sendEventWithScreen but without a label.
     */
    public void sendEventChecked(String screenName, String category, String action) {
        sendEventWithScreen(screenName, category, action, null);
    }


    /**
     * While currentScreen is null every name counts as matching, so no screen switch happens.
     * Header and Footer never count as a mismatch, so events from those names leave the current
     * screen alone.
     */
    public void sendEventWithScreen(String screenName, String category, String action, String label) {
        boolean isCurrentScreen = true;
        if (this.currentScreen == null) {
            DebugLog2.error(logTag, "mCurGAScreen is null");
        }

        if (this.currentScreen != null) {
            // Uses ScreenEntry.equals with a String, so a current web entry never matches a plain
            // name.
            if (! this.currentScreen.equals(screenName)) {
                if (! "Header".equals(screenName) && ! "Footer".equals(screenName)) {
                    isCurrentScreen = false;
                    DebugLog2.debug(logTag, String.format("Screen Not Match [Actual:%s] [EventScreen:%s]",
                            this.currentScreen, screenName));
                }
            }
        }

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        try {
            eventBuilder.setCategory(category).setAction(action).setLabel(label);

            if (label != null)
                eventBuilder.setLabel(label);

            // On a mismatch the event's screen becomes current and is added without trimming and
            // without sending a screen view.
            if (! isCurrentScreen) {
                this.currentScreen = new ScreenEntry(screenName);
                tracker.setScreenName(this.currentScreen.name);
                screenStack.add(this.currentScreen);
            }
            // Build and send an Event.

            tracker.send(eventBuilder.build());
        } catch (Exception e) {
            DebugLog.logError(logTag, "Exception: " + e.getMessage());
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends an event with action ViewProduct carrying the given product and a click product action
     * built from productName.
     */
    public void sendECommerceClick(
            String screenName,
            String category,
            String label,
            String value,
            Product customDimension,
            String productName) {
        try {
            ProductBuilder builder = new ProductBuilder("click", productName);

            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();

            eventBuilder.addProduct(customDimension).setProductAction(builder.build()).setCategory(category).setAction("ViewProduct");

            if (label != null)
                eventBuilder.setLabel(label);

            boolean isCurrentScreen = true;

            // A null screenName throws here while a screen is set; the catch below logs it.
            if (this.currentScreen == null || ! screenName.equals(this.currentScreen.name)) {
                // Unlike sendEventWithScreen, names are compared directly, so a web entry with the
                // same name counts as a match and a null currentScreen counts as a mismatch.
                if (! "Header".equals(screenName) && ! "Footer".equals(screenName)) {
                    isCurrentScreen = false;
                    DebugLog2.error(logTag, String.format("Screen Not Match [Actual:%s] [EventScreen:%s]",
                            this.currentScreen, screenName));
                }
            }

            if (! isCurrentScreen) {
                this.currentScreen = new ScreenEntry(screenName);
                screenStack.push(this.currentScreen);
                trimToMainScreen();
                tracker.setScreenName(this.currentScreen.name);
            }

            tracker.send(eventBuilder.build());
        } catch (Exception e) {
            DebugLog.logError(logTag, "Exception create eCommerceClick, %s", label);
            Crashlytics.logException(e);
        }
    }

    /**
     * Parses a URL-encoded JSON e-commerce payload and sends it as a screen view with its products
     * and product action. Items and product action are required; any exception after decoding is
     * caught and logged.
     */
    public void sendECFromWeb(String strJsonString) {

        if (strJsonString == null) {
            DebugLog2.error(logTag, "strJsonString is null ==> sendEC_FromWeb aborted");
            return;
        }

        //decode
        try {
            // If decoding fails, the raw string is parsed as it is.
            strJsonString = URLDecoder.decode(strJsonString, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e) {
            DebugLog.logException(e);
        }

        try {
            ProductSection eCommerce = new JsonMapper().fromJson(strJsonString, ProductSection.class);
            if (eCommerce == null) {
                DebugLog2.error(logTag, "eCommerceJSON is null ==> sendEC_FromWeb aborted");
                return;
            }

            if (eCommerce.items == null) {
                DebugLog2.error(logTag, "products is null ==> sendEC_FromWeb aborted");
                return;
            }

            if (eCommerce.productAction == null) {
                DebugLog2.error(logTag, "productAction is null ==> sendEC_FromWeb aborted");
                return;
            }

            // Build and send an Event.
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

            for (GaProduct gaProduct : eCommerce.items) {
                builder.addProduct(gaProduct.toGaProduct());
            }

            ActionHit action = eCommerce.productAction.build();
            // A product action that builds to null stops the send before the title is applied, so
            // the stack and screen stay unchanged.
            if (action == null) {
                DebugLog.logError(logTag, "Invalid Product Action: src=%s", strJsonString);
                Crashlytics.logException(new RuntimeException("InvalidProductAction"));
                return;
            }

            builder.setProductAction(action);

            // A title, when present, becomes the current screen and is pushed and trimmed like a
            // native screen.
            if (eCommerce.title != null) {
                this.currentScreen = new ScreenEntry(eCommerce.title);
                tracker.setScreenName(this.currentScreen.name);
                screenStack.push(this.currentScreen);
                trimToMainScreen();
            }

            // couponCode serves as the transaction id. A purchase with the same id as the last
            // stored one is not sent, but askNotificationAfterPurchase has already run.
            if (eCommerce.productAction.action.equals("purchase")) {
                FirstRunPrompts.askNotificationAfterPurchase();

                String lastTransactionID = AppPreferences.getString("STRING_LAST_TRANSACTION_ID", "");
                if (lastTransactionID.equals(eCommerce.productAction.couponCode)) {
                    DebugLog2.warn(logTag, "Duplicate transaction detected: TransactionID:[" + eCommerce.productAction.couponCode + "]");
                    DebugLog2.warn(logTag, "Abort send duplicate transaction to GA tracking");
                    return;
                }

                DebugLog2.debug(logTag, String.format(Locale.getDefault(), "Store last transaction id:%s", eCommerce.productAction.couponCode));
                // The id is stored before the send, so even a failed send blocks a later payload
                // with the same id.
                AppPreferences.setString("STRING_LAST_TRANSACTION_ID", eCommerce.productAction.couponCode);
            }

            tracker.send(builder.build());
        } catch (Exception e) {
            DebugLog.logError(logTag, "GaWrapper: Exception at sendEC_FromWeb: %s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    // ==========================================
    // ECOMMERCE SECTION
    // ==========================================

    /**
     * Sends a promotion click event.
     * Returns 0 on success, -2 when the promotion is null or sending fails.
     */
    public int sendECPromotionClick(String screenName, String category, String label, final Promotion inPromotion) {

        if (inPromotion == null) {
            DebugLog2.error(logTag, "promotion is null ==> abort send_EC_PromotionClick");
            return - 2;
        }

        // A null or empty category is sent as (not set).
        if (category == null || category.isEmpty()) {
            category = "(not set)";
        }

        try {
            ActionHit actionBuilder = new ActionHit("click");

            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.addPromotion(inPromotion).setPromotionAction("click").setCategory(category).setAction("click");

            if (label != null)
                builder.setLabel(label);

            boolean isCurrentScreen = true;

            // A null screenName skips the screen check and the switch entirely, so the promotion
            // is sent under whatever screen is current.
            if (screenName != null && (this.currentScreen == null || ! screenName.equals(this.currentScreen.name))) {
                if (! "Header".equals(screenName) && ! "Footer".equals(screenName)) {
                    isCurrentScreen = false;
                    DebugLog2.error(logTag, String.format("Screen Not Match [Actual:%s] [EventScreen:%s]",
                            this.currentScreen, screenName));
                }
            }

            if (screenName != null && ! isCurrentScreen) {
                this.currentScreen = new ScreenEntry(screenName);
                screenStack.push(this.currentScreen);
                trimToMainScreen();
                tracker.setScreenName(this.currentScreen.name);
            }

            tracker.send(builder.build());
            return 0;
        } catch (Exception e) {
            DebugLog.logError(logTag, "Exception sendEC_PromotionClick promotion:%s, Exception:%s", inPromotion, e.getMessage());
            Crashlytics.logException(e);
            return - 2;
        }
    }
}
