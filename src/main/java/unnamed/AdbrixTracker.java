/*
 * Static helpers that forward app events to the Adbrix and IgawCommerce SDK classes. Login calls
 * send a one-entry channel map, screen and menu trackers send fixed retention event names (some
 * with a sub-value), and commerce calls pass caller-built product models straight through. No
 * state is kept between calls. Each method builds its arguments and makes one or two SDK calls, so
 * the methods can be called in any order.
 */
package unnamed;

import android.content.Context;

import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceItemModel;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;

import java.util.HashMap;
import java.util.List;

public class AdbrixTracker {
    /**
     * The login methods differ only in the value stored under the Channel key. Each builds a fresh
     * map, so one call's channel never carries into the next.
     */
    public static void loginWithOwnAccount(Context context) {
        HashMap<String, String> userData = new HashMap<>();
        userData.put("Channel", "Mallzone");
        IgawCommerce.login(context, userData);
    }

    public static void loginWithFacebook(Context context) {
        HashMap<String, String> userData = new HashMap<>();
        userData.put("Channel", "Facebook");
        IgawCommerce.login(context, userData);
    }

    public static void loginWithGoogle(Context context) {
        HashMap<String, String> userData = new HashMap<>();
        userData.put("Channel", "Google");
        IgawCommerce.login(context, userData);
    }

    public static void trackLogout() {
        IgawAdbrix.retention("logout");
    }

    public static void trackOpenUrl(String url) {
        // The URL goes as the second argument, so the event name stays fixed and the opened
        // address is recorded as its sub-value.
        IgawAdbrix.retention("OpenURL", url);
    }

    /**
     * Maps categoryType 1 to 4 to a CATEGORY_TYPE attribute; for example, 3 gives CATEGORY_MIDDLE.
     * Any other value leaves the attribute map empty, and the category view is still reported
     * without a type. The category model is built from the name alone.
     */
    public static void viewCategory(final Context context, final String name, int categoryType) {
        final IgawCommerceProductCategoryModel category = new IgawCommerceProductCategoryModel(name);
        HashMap extraAttrs = new HashMap();
        switch (categoryType) {
            case 1:
                extraAttrs.put("CATEGORY_TYPE", "CATEGORY_BIG");
                break;
            case 2:
                extraAttrs.put("CATEGORY_TYPE", "CATEGORY_META");
                break;
            case 3:
                extraAttrs.put("CATEGORY_TYPE", "CATEGORY_MIDDLE");
                break;
            case 4:
                extraAttrs.put("CATEGORY_TYPE", "CATEGORY_SMALL");
        }
        IgawCommerce.categoryView(context, category, extraAttrs);
    }

    public static void shareFacebook(Context context, String id, String name) {
        share(context, IgawCommerce.IgawSharingChannel.Facebook, id, name);
    }

    public static void shareTwitter(Context context, String id, String name) {
        // Twitter is given as a channel built from its name, while Facebook and the catch-all ETC
        // use the SDK's predefined channel constants.
        share(context, new IgawCommerce.IgawSharingChannel("Twitter"), id, name);
    }

    public static void shareOtherChannel(Context context, String id, String name) {
        share(context, IgawCommerce.IgawSharingChannel.ETC, id, name);
    }

    /**
     * The product model is filled from the id and name only. Both Double amounts are 0.0, the
     * Integer argument is 1, the currency is Thai baht, and the last two arguments are null.
     */
    public static void share(Context context, IgawCommerce.IgawSharingChannel channel, String id, String name) {
        IgawCommerceProductModel product = new IgawCommerceProductModel(id, name, Double.valueOf(0.0D), Double.valueOf(0.0D), Integer.valueOf(1), IgawCommerce.Currency.TH_THB, null, null);
        IgawCommerce.share(context, channel, product);
    }

    /**
     * Each call logs a SplashScreen retention event and also reports a first-time-experience step
     * named FirstLaunch.
     */
    public static void trackSplashScreen() {
        IgawAdbrix.retention("SplashScreen");
        IgawAdbrix.firstTimeExperience("FirstLaunch");
    }

    /**
     * Position follows the main tab order: 0 home, 1 deals, 2 best items, 3 promotion. For
     * example, position 2 logs Main/BestItem. Any other position logs nothing.
     */
    public static void trackMainTab(int position) {
        switch (position) {
            case 0:
                trackMainHome();
                break;
            case 1:
                trackMainDeals();
                break;
            case 2:
                trackMainBestItem();
                break;
            case 3:
                trackMainPromotion();
        }
    }

    public static void trackMainHome() {
        IgawAdbrix.retention("Main/Home");
    }

    public static void trackMainDeals() {
        IgawAdbrix.retention("Main/Deals");
    }

    public static void trackMainBestItem() {
        IgawAdbrix.retention("Main/BestItem");
    }

    public static void trackMainPromotion() {
        IgawAdbrix.retention("Main/Promotion");
    }

    /**
     * Highlight-category and billboard taps each use one fixed event name and carry the tapped
     * item as the sub-value.
     */
    public static void trackHighlightCategory(String category) {
        IgawAdbrix.retention("Main/HighlightCategory", category);
    }

    public static void trackBillboard(String billboard) {
        IgawAdbrix.retention("Main/Home/Billboard", billboard);
    }

    public static void trackBillboardPlus(String billboard) {
        IgawAdbrix.retention("Main/Home/BillboardPlus", billboard);
    }

    /**
     * The integer category is sent as its decimal string; for example, 12 becomes "12". The
     * best-item variant below does the same.
     */
    public static void trackCategoryDeal(int category) {
        IgawAdbrix.retention("CategoryDeal", String.valueOf(category));
    }

    public static void trackCategoryBestItem(int category) {
        IgawAdbrix.retention("CategoryBestItem", String.valueOf(category));
    }

    public static void trackMenuHamburger() {
        IgawAdbrix.retention("MenuHamburger");
    }

    public static void trackMenuLogo() {
        IgawAdbrix.retention("MenuMallzoneLogo");
    }

    public static void trackMenuMyPage() {
        IgawAdbrix.retention("MenuMyPage");
    }

    public static void trackMenuCart() {
        IgawAdbrix.retention("MenuCart");
    }

    public static void trackSettings() {
        IgawAdbrix.retention("Settings");
    }

    public static void trackProductReview() {
        IgawAdbrix.retention("ProductReview");
    }

    public static void trackLoginPage() {
        IgawAdbrix.retention("LoginPage");
    }

    /**
     * Opening search logs both Search and Search/RecentSearch, so one open counts once under each
     * name. trackRecentSearch below logs only the second.
     */
    public static void trackSearch() {
        IgawAdbrix.retention("Search");
        IgawAdbrix.retention("Search/RecentSearch");
    }

    public static void trackRecentSearch() {
        IgawAdbrix.retention("Search/RecentSearch");
    }

    public static void trackPopularSearch() {
        IgawAdbrix.retention("Search/Popular");
    }

    /**
     * Registration events carry the new username as the sub-value. Only the event name tells which
     * sign-up path was used.
     */
    public static void trackRegisterOwnAccount(String username) {
        IgawAdbrix.retention("Register/Mallzone", username);
    }

    public static void trackRegisterFacebook(String username) {
        IgawAdbrix.retention("Register/Facebook", username);
    }

    public static void trackRegisterGoogle(String username) {
        IgawAdbrix.retention("Register/Google", username);
    }

    /**
     * The commerce wrappers below hand caller-built models to IgawCommerce without any checks, so
     * price, quantity and currency must already be set correctly by the caller.
     */
    public static void purchase(Context context, List<IgawCommerceItemModel> list) {
        IgawCommerce.purchase(context, list);
    }

    public static void addToCart(Context context, IgawCommerceProductModel product) {
        IgawCommerce.addToCart(context, product);
    }

    public static void viewProduct(Context context, IgawCommerceProductModel product) {
        IgawCommerce.productView(context, product);
    }

    public static void addToWishList(Context context, IgawCommerceProductModel product) {
        IgawCommerce.addToWishList(context, product);
    }
}
