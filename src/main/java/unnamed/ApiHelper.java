/*
 * Wraps a Retrofit service in one shared, lazily created helper. Each method turns caller
 * arguments into the parameters or query map that an endpoint takes, and returns a Call or
 * Observable for the caller to run. init must run first: it builds the service from a base URL and
 * installs an interceptor. The interceptor adds user agent, country and cookie headers to every
 * request, and adds default app parameters to GET requests. Many methods take a full URL and copy
 * its query parameters into a map. The push-setting methods chain: a select request fetches the
 * current settings, whose key and groups are then sent back through setGcmToken. Static helpers
 * classify URLs and resolve relative ones against the preload image host.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import skt.tmall.mobile.push.domain.PushContentsData;
import skt.tmall.mobile.push.domain.PushSettingRootData;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.interfaces.RetrofitInterface;
import th.co.lorlelin.app.models.PushKey;
import th.co.lorlelin.app.models.bestitem.BestItemData;
import th.co.lorlelin.app.models.bigcategory.BigCategoryData;
import th.co.lorlelin.app.models.cart.CartResponse;
import th.co.lorlelin.app.models.dealCategory.ShockingDealCategoryResponse;
import th.co.lorlelin.app.models.eventtab.EventTabData;
import th.co.lorlelin.app.models.forceUpdate.AppForceUpdate;
import th.co.lorlelin.app.models.frontAdvertisement.FrontAdvertisementApi;
import th.co.lorlelin.app.models.hometab.HomeTabData;
import th.co.lorlelin.app.models.leftmenu.LeftMenuData;
import th.co.lorlelin.app.models.login.LoginData;
import th.co.lorlelin.app.models.middlecategory.MiddleCategoryData;
import th.co.lorlelin.app.models.product.productlist.ProductListData;
import th.co.lorlelin.app.models.rightmenu.RightMenuData;
import th.co.lorlelin.app.models.smallcategory.SmallCategoryData;

public class ApiHelper {
    /**
     * Endpoint proxy created in init; it stays null until then, so every method that delegates to
     * it needs init to have run first.
     */
    private RetrofitInterface service;
    private static ApiHelper instance = null;
    /**
     * Builder kept after init so getRetrofit can expose it, mainly for its Gson in the push
     * methods.
     */
    private ApiServiceBuilder retrofit;

    /**
     * Creates the helper on the first call and returns that same object afterwards; callers still
     * have to call init once before using the endpoints.
     */
    public static ApiHelper getInstance() {
        if (instance == null) {
            instance = new ApiHelper();
        }
        return instance;
    }

    /**
     * Builds the service for baseURL and registers the request interceptor; calling it again
     * replaces both the builder and the service.
     */
    public void init(String baseURL) {

        retrofit = new ApiServiceBuilder(baseURL);
        service = retrofit.createService(RetrofitInterface.class);
        retrofit.setInterceptor(new RequestInterceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Mobile11stApplication app = Mobile11stApplication.getInstance();
                Request original = chain.request();
                String host = original.url().host();
                // Country code comes from preferences with TH as the default. It is sent as a
                // header on every request and also as a query parameter on GET requests.
                String countryCode = AppPreferences.getString("COUNTRY_CODE", "TH");
                // Only GET requests get the default parameters; POST and other methods keep their
                // URL exactly as given.
                if (original.method().equalsIgnoreCase("GET")) {

                    // add the default app parameters unless the request already carries them
                    if (original.url().queryParameter("appType") == null) {
                        // Only appType is checked, so a URL that already has appType but lacks the
                        // others gets none of them added. appWidth follows the current
                        // orientation, and deviceId falls back to an empty string when no ADS_ID
                        // is stored.
                        HttpUrl url = original.url().newBuilder()
                                .addQueryParameter("apiVersion", "1.0")
                                .addQueryParameter("appId", "01")
                                .addQueryParameter("appType", "appmw")
                                .addQueryParameter("appVCA", String.valueOf(239))
                                .addQueryParameter("appWidth", String.valueOf(ScreenUtil2.getOrientedWidth(app)))
                                .addQueryParameter("deviceType", "02")
                                .addQueryParameter("lang", LocaleUtil.getLanguageId())
                                .addQueryParameter("tStoreYN", "N")
                                .addQueryParameter("deviceId", AppPreferences.getString("ADS_ID", ""))
                                .addQueryParameter("CountryCode", countryCode)
                                .build();
                        // Rebuilds the request on the extended URL. The host does not change, so
                        // the host read earlier still matches for the cookie lookup.
                        original = original.newBuilder().url(url).build();
                    }
                }

                String userAgent = UserAgentGenerator.getInstance().getUserAgent();
                // Cookies are looked up by the request host, so each host receives only its own
                // cookie string.
                String cookie = HCookieManager.getInstance().getCookieString(host);
                // FORCE_NETWORK makes OkHttp skip any cached response, so every call goes to the
                // server.
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("User-Agent", userAgent)
                        .addHeader("Cache-Control", "no-cache")
                        .addHeader("CountryCode", countryCode)
                        .cacheControl(CacheControl.FORCE_NETWORK);

                // The Cookie header is left out entirely when the manager has nothing for this
                // host.
                if (cookie != null) {
                    requestBuilder.addHeader("Cookie", cookie);
                }
                Request request = requestBuilder.build();
                // Headers apply to requests of every method, while the query defaults above apply
                // only to GET.
                return chain.proceed(request);
            }


        });
    }

    /**
     * Returns true only for a URL whose host equals ServerHost.getHost(), ignoring case, and whose
     * path is empty, has no last segment, or ends in showMain.do or main.html. For example, a path
     * of /a/main.html on that host gives true and /a/list.do gives false. Any other host, or null
     * or empty input, gives false.
     */
    public static boolean isMainUrl(String strUrl) {
        if (strUrl != null && !strUrl.isEmpty()) {

            String appmcSpl = Uri.parse(strUrl).getHost();
            if (appmcSpl != null && appmcSpl.equalsIgnoreCase(ServerHost.getHost())) {

                Uri uri = Uri.parse(strUrl);
                // getLastPathSegment is null for a root-only path such as a single slash, and that
                // case counts as the main page.
                String path = uri.getLastPathSegment();
                //return true for main  "" core link
                return uri.getPath().length() == 0 || (path == null || path.equalsIgnoreCase("showMain.do") || path.equalsIgnoreCase("main.html"));

            }else {
                return false;
            }
        }else {
            return false;
        }


    }

    /**
     * Observable form of the preload request; getPreloadDataCall uses a separate interface method
     * that returns a Call instead.
     */
    public Observable<JsonObject> getPreloadData() {
        return service.getPreloadData();
    }

    public Call<JsonObject> getPreloadDataCall() {
        return service.generatePreloadData();
    }

    /**
     * Resolves a URL that lacks a scheme or host against the preload image URL, keeping only the
     * base's scheme and host. For example, a relative /img/a.png becomes the base scheme and host
     * followed by /img/a.png. Any path and port in the base are dropped, and absolute URLs are
     * returned unchanged.
     */
    public static String toAbsoluteUrl(String url) {
        // Null or empty input yields null rather than an empty string.
        if (url == null || url.equals("")) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            // it is relative url
            String baseUrl = PreloadData.getInstance().getImageUrl();
            // If no image URL is loaded yet, a relative url falls through and is returned
            // unchanged.
            if (baseUrl != null && baseUrl.length() > 0) {
                Uri base = Uri.parse(baseUrl);
                Uri.Builder builder = new Uri.Builder();
                return builder.scheme(base.getScheme()).authority(base.getHost()).path(url).build().toString();
            }
        }
        return url;

    }

    public Call<LeftMenuData> getLeftMenu() {
        return service.getLeftMenu();
    }

    public Call<RightMenuData> getRightMenu() {
        return service.getRightMenu();
    }


    public Call<BigCategoryData> getBigCategory() {
        return service.getBigCategory();
    }


    /**
     * Wraps the number in a one-entry map under dispCtgrNo, the form the endpoint accepts.
     */
    public Call<MiddleCategoryData> getMiddleCategory(int dispCtgrNo) {
        final HashMap<String, Integer> dispMiddleCtgrNo = new HashMap<>();
        dispMiddleCtgrNo.put("dispCtgrNo", dispCtgrNo);
        return service.getMiddleCategory(dispMiddleCtgrNo);
    }

    /**
     * The argument is sent under the key dispMiddleCtgrNo.
     */
    public Call<SmallCategoryData> getSmallCategory(int dispSmallCtgrNo) {
        final HashMap<String, Integer> dispSmallCtgrNoMap = new HashMap<>();
        dispSmallCtgrNoMap.put("dispMiddleCtgrNo", dispSmallCtgrNo);
        return service.getSmallCategory(dispSmallCtgrNoMap);
    }

    /**
     * Chooses the endpoint from the map. Null gets a fresh map holding only search_call_id and
     * goes to the plain list. A map with kwd gets search_call_id added and goes to the search
     * endpoint. Any other map goes to the plain list untouched. In the kwd case the caller's own
     * map is modified.
     */
    public Call<ProductListData> getProductList(HashMap<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
            options.put("search_call_id", ValueUtil.toStringOrEmpty(RakeHelper.getInstance().getSearchCallId()));
        } else {
            if (options.containsKey("kwd")) {
                options.put("search_call_id", ValueUtil.toStringOrEmpty(RakeHelper.getInstance().getSearchCallId()));
                return service.getProductListSearch(options);
            }
        }
        return service.getProductList(options);
    }

    /**
     * Returns the builder made by init, or null before init has run.
     */
    public ApiServiceBuilder getRetrofit() {
        return retrofit;
    }

    /**
     * Copies each query parameter of url into the request map. A name repeated in the URL keeps
     * only its first value, because Uri.getQueryParameter returns the first match.
     */
    public Call<JsonObject> getProductDetail(String url) {
        HashMap<String, String> options = new HashMap<>();
        Uri uri = Uri.parse(url);
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            options.put(key, uri.getQueryParameter(key));
        }
        return service.getProductDetail(options);
    }

    /**
     * Same URL-to-map conversion as getProductDetail, sent to the review endpoint.
     */
    public Call<JsonObject> getProductDetailReview(String url) {
        HashMap<String, String> options = new HashMap<>();
        Uri uri = Uri.parse(url);
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            options.put(key, uri.getQueryParameter(key));
        }
        return service.getProductDetailReview(options);
    }

    /**
     * Same URL-to-map conversion, sent to the QnA endpoint.
     */
    public Call<JsonObject> getProductDetailQnA(String url) {
        HashMap<String, String> options = new HashMap<>();
        Uri uri = Uri.parse(url);
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            options.put(key, uri.getQueryParameter(key));
        }
        return service.getProductDetailQnA(options);
    }

    /**
     * Same URL-to-map conversion, sent to the store endpoint.
     */
    public Call<JsonObject> getProductDetailStore(String url) {
        HashMap<String, String> options = new HashMap<>();
        Uri uri = Uri.parse(url);
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            options.put(key, uri.getQueryParameter(key));
        }
        return service.getProductDetailStore(options);
    }

    /**
     * Same URL-to-map conversion; the wish-list request carries only the parameters found in url.
     */
    public Call<JsonObject> addProductWishList(String url) {
        HashMap<String, String> options = new HashMap<>();
        Uri uri = Uri.parse(url);
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            options.put(key, uri.getQueryParameter(key));
        }
        return service.addProductWishList(options);
    }

    public Call<HomeTabData> getHomeTab() {
        return service.getHomeTab();
    }

    /**
     * Observable twin of getHomeTab for reactive callers.
     */
    public Observable<HomeTabData> getHomeTabObs() {
        return service.getHomeTabObs();
    }

    /**
     * Builds the query only from the arguments that are set, except metaCtgrNo, which is always
     * sent and defaults to 0. For example, (1, null, 20, empty string) yields pageNo=1,
     * metaCtgrNo=0 and cnt=20 with no dealExclude, because TextUtils.isEmpty treats empty and null
     * alike.
     */
    public Call<ShockingDealCategoryResponse> getDealCategory(Integer pageNo, Integer meterCategoryNo, Integer cnt, String dealExclude) {
        Map<String, String> map = new HashMap<>();
        if (pageNo != null) {
            map.put("pageNo", String.valueOf(pageNo));
        }
        if (meterCategoryNo != null) {
            map.put("metaCtgrNo", String.valueOf(meterCategoryNo));
        } else {
            map.put("metaCtgrNo", "0");
        }
        if (cnt != null) {
            map.put("cnt", String.valueOf(cnt));

        }
        if (!TextUtils.isEmpty(dealExclude)) {
            map.put("dealExclude", dealExclude);
        }
        return service.getDealCategory(map);
    }

    public Call<BestItemData> getBestItemData(Integer pageNum, Integer mtCtgrIdx, Integer cnt) {
        Map<String, String> map = new HashMap<>();
        // pageNum and mtCtgrIdx are added without the null check that cnt gets.
        map.put("pageNum", String.valueOf(pageNum));
        map.put("mtCtgrIdx", String.valueOf(mtCtgrIdx));
        if (cnt != null) {
            map.put("cnt", String.valueOf(cnt));
        }
        return service.getBestItemData(map);
    }


    public Call<EventTabData> getEventTab(int evtNo) {
        return service.getEventTab(evtNo);
    }

    /**
     * Each value comes from options when its key is present, otherwise from a default: update
     * mode, the device info serialised with Gson as extras, Build fields for device, model and OS
     * version, and the built-in app version. A key present with a null value passes null through
     * rather than the default. isAgree, changeAllOption and groups stay null unless they are
     * given.
     */
    public Call<PushSettingRootData> pushGcmToken(String pushKey, Map<String, String> options) {
        String mode = options != null && options.containsKey("mode") ? options.get("mode") : "update";
        String extra = options != null && options.containsKey("extras") ? options.get("extras") : getRetrofit().getGson().toJson(DeviceInfo.getInstance(Mobile11stApplication.getInstance()));
        String deviceNm = options != null && options.containsKey("deviceNm") ? options.get("deviceNm") : Build.DEVICE;
        String osTypCd = options != null && options.containsKey("osTypCd") ? options.get("osTypCd") : "02";
        String modelNm = options != null && options.containsKey("modelNm") ? options.get("modelNm") : Build.MANUFACTURER + " " + Build.MODEL;
        String osVersion = options != null && options.containsKey("osVersion") ? options.get("osVersion") : Build.VERSION.RELEASE;
        String appVersion = options != null && options.containsKey("appVersion") ? options.get("appVersion") : String.valueOf(239);
        String isAgree = options != null && options.containsKey("isAgree") ? options.get("isAgree") : null;
        String changeAllOption = options != null && options.containsKey("changeAllOption") ? options.get("changeAllOption") : null;
        String groups = options != null && options.containsKey("groups") ? options.get("groups") : null;

        return service.pushGCMToken(mode, appVersion, modelNm, deviceNm, osTypCd,
                "Android", osVersion, extra, isAgree, changeAllOption, groups, pushKey);
    }

    /**
     * Passes null options, so setGcmToken fills in every value from its own defaults.
     */
    public Call<PushSettingRootData> setPushTokenDefault(String pushKey) {
        return setGcmToken(pushKey, null);
    }

    /**
     * Uses the same defaulting as pushGcmToken but calls setGCMToken and always supplies groups.
     * When groups is absent it uses the JSON of a fresh PushSettingRootData. If that throws
     * JSONException, it uses a fixed percent-encoded fragment ending in the isAutoLogin value.
     */
    public Call<PushSettingRootData> setGcmToken(String pushKey, Map<String, String> options) {
        String mode = options != null && options.containsKey("mode") ? options.get("mode") : "update";
        String extra = options != null && options.containsKey("extras") ? options.get("extras") : getRetrofit().getGson().toJson(DeviceInfo.getInstance(Mobile11stApplication.getInstance()));
        String deviceNm = options != null && options.containsKey("deviceNm") ? options.get("deviceNm") : Build.DEVICE;
        String osTypCd = options != null && options.containsKey("osTypCd") ? options.get("osTypCd") : "02";
        String modelNm = options != null && options.containsKey("modelNm") ? options.get("modelNm") : Build.MANUFACTURER + " " + Build.MODEL;
        String osVersion = options != null && options.containsKey("osVersion") ? options.get("osVersion") : Build.VERSION.RELEASE;
        String appVersion = options != null && options.containsKey("appVersion") ? options.get("appVersion") : String.valueOf(239);
        String isAgree = options != null && options.containsKey("isAgree") ? options.get("isAgree") : null;
        String changeAllOption = options != null && options.containsKey("changeAllOption") ? options.get("changeAllOption") : null;
        // isAutoLogin defaults to false and is read only to build the fallback groups string; it
        // is not sent as a separate parameter.
        String isAutoLogin = options != null && options.containsKey("isAutoLogin") ? options.get("isAutoLogin") : "false";
        String groups;
        try {
            groups = options != null && options.containsKey("groups") ? options.get("groups") : new PushSettingRootData().toJSONObject().toString();
        } catch (JSONException e) {
            groups = "%7B%22isAutoLogin%22%3A" + isAutoLogin + "%7D";
        }
        return service.setGCMToken(mode, appVersion, modelNm, deviceNm, osTypCd,
                "Android", osVersion, extra, isAgree, changeAllOption, groups, pushKey);
    }


    /**
     * Reuses setGCMToken in select mode with device data only. The slot the other calls fill with
     * Android carries the SDK level name from PushKey instead. Extras, agreement flags,
     * changeAllOption and push key are all null.
     */
    public Call<PushSettingRootData> selectPushSettings() {
        String deviceNm = Build.DEVICE;
        String modelNm = Build.MANUFACTURER + " " + Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        String apiLevelString = PushKey.versionCodeName(Build.VERSION.SDK_INT);
        String appVersion = String.valueOf(239);

        String isAutoLogin = "false";
        String groups = "%7B%22isAutoLogin%22%3A" + isAutoLogin + "%7D";
        return service.setGCMToken("select", appVersion, modelNm, deviceNm, "02",
                apiLevelString, osVersion, null, null, null, groups, null);
    }

    /**
     * The deviceId argument is sent under method, and accessSecrete is sent under name only when
     * it is non-null.
     */
    public Call<LoginData> performLogin(String accessToken, String deviceId, String accessSecrete) {
        HashMap<String, String> options = new HashMap<>();
        options.put("method", deviceId);
        options.put("access_token", accessToken);
        if (accessSecrete != null) {
            options.put("name", accessSecrete);
        }
        return service.performLogin(options);
    }

    /**
     * Uses the same endpoint as performLogin with method fixed to login; autoLogin maps to
     * keepLOGIN on or off.
     */
    public Call<LoginData> performEmailLogin(String username, String password, boolean autoLogin) {
        HashMap<String, String> options = new HashMap<>();
        options.put("method", "login");
        options.put("email", username);
        options.put("ordScrtNO", password);
        if (autoLogin) {
            options.put("keepLOGIN", "on");
        } else {
            options.put("keepLOGIN", "off");
        }
        return service.performLogin(options);
    }


    /**
     * Both download methods pass url straight to the service with no query parsing.
     */
    public Call<ResponseBody> downloadResponseBody(String url) {
        return service.downloadResponseBody(url);
    }

    public Call<JsonObject> downloadDynamicUrl(String url) {
        return service.downloadDynamicUrl(url);
    }


    /**
     * Uses the same query-to-map copy as the product detail calls.
     */
    public Call<JsonObject> getAutoCompleteSearch(String url) {
        HashMap<String, String> options = new HashMap<>();
        Uri uri = Uri.parse(url);
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            options.put(key, uri.getQueryParameter(key));
        }
        return service.getAutoCompleteSearch(options);
    }

    public Call<JsonObject> getTopKeyword(String url) {
        HashMap<String, String> options = new HashMap<>();
        Uri uri = Uri.parse(url);
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            options.put(key, uri.getQueryParameter(key));
        }
        return service.getTopKeyword(options);
    }

    /**
     * langId is a fixed value here rather than coming from LocaleUtil as in the interceptor; adsId
     * falls back to an empty string.
     */
    public Call<PushContentsData> getPushData(String messageId, String pushSeq) {
        String adsId = AppPreferences.getString("ADS_ID", "");
        String langId = "01";
        return service.getPushData(messageId, pushSeq, langId, adsId);
    }

    public Call<FrontAdvertisementApi> getFrontAdvertisement() {
        return service.getFrontAdvertisement();
    }

    /**
     * Starts the two-step push sync: a select request, then updatePushKey sends the returned
     * settings back when the body is non-null. A null body or a network failure is only logged,
     * and nothing retries.
     */
    public void requestPushSettingInfo() {
        ApiHelper.getInstance().selectPushSettings().enqueue(new Callback<PushSettingRootData>() {
            @Override
            public void onResponse(Call<PushSettingRootData> call, retrofit2.Response<PushSettingRootData> response) {
                if (response != null && response.body() != null) {
                    DebugLog2.debug("ApiHelper", "getPushSettingInfo, success response: " + response.toString());
                    updatePushKey(response.body());
                } else {
                    DebugLog2.debug("ApiHelper", "getPushSettingInfo, success response: null");
                    DebugLog.logError("ApiHelper", "getPushSettingInfo, success response: null");

                }
            }

            @Override
            public void onFailure(Call<PushSettingRootData> call, Throwable t) {
                DebugLog2.error("ApiHelper", "getPushSettingInfo, error response: " + t.getMessage());
                DebugLog.logError("ApiHelper", "getPushSettingInfo, success response: null\n"+t.getMessage());
            }
        });
    }

    /**
     * Serialises the whole received settings object with Gson as groups and re-registers its push
     * key through setGcmToken, so every other field takes setGcmToken's defaults. An errCode of
     * 200, compared ignoring case, counts as success. Anything else, including a null body, is
     * logged as a failure.
     */
    private void updatePushKey(PushSettingRootData pushSettings) {
        DebugLog2.debug("ApiHelper", "updatePushKeyForCurrentLoginUser: ");
        final Map<String, String> pushData = new HashMap<>();
        pushData.put("groups", getInstance().getRetrofit().getGson().toJson(pushSettings));
        getInstance().setGcmToken(pushSettings.getPushKey(), pushData).enqueue(new Callback<PushSettingRootData>() {
            @Override
            public void onResponse(Call<PushSettingRootData> call, retrofit2.Response<PushSettingRootData> response) {
                PushSettingRootData pushSettingInfo = response != null && response.body() != null ? response.body() : null;
                String debugMsg = "null";
                if (pushSettingInfo != null) {
                    debugMsg = pushSettingInfo.toString();
                }
                DebugLog2.debugFormat("ApiHelper", "updatePushKeyForCurrentLoginUser, success response: %s", debugMsg);
                if (pushSettingInfo != null && pushSettingInfo.getErrCode() != null && pushSettingInfo.getErrCode().equalsIgnoreCase("200")) {
                    DebugLog2.debug("ApiHelper", "updatePushKeyForCurrentLoginUser success");
                } else {
                    DebugLog2.warn("ApiHelper", "updatePushKeyForCurrentLoginUser failed");
                    DebugLog.logInfo("ApiHelper", "updatePushKeyForCurrentLoginUser failed\n%s", debugMsg);
                }
            }

            @Override
            public void onFailure(Call<PushSettingRootData> call, Throwable t) {
                DebugLog2.error("ApiHelper", "updatePushKeyForCurrentLoginUser, error response: " + t.getMessage());
            }
        });
    }


    /**
     * Passes the caller's option map to the service unchanged.
     */
    public Call<JsonObject> getProductOptionInfo(HashMap<String, String> options) {
        return service.getProductOptionInfo(options);
    }

    /**
     * Same query-to-map copy; cart and buy requests carry only the parameters found in url.
     */
    public Call<JsonObject> getCartResult(String url) {
        HashMap<String, String> options = new HashMap<>();
        Uri uri = Uri.parse(url);
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            options.put(key, uri.getQueryParameter(key));
        }
        return service.getCartResult(options);
    }

    public Call<JsonObject> goBuy(String url) {
        HashMap<String, String> options = new HashMap<>();
        Uri uri = Uri.parse(url);
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            options.put(key, uri.getQueryParameter(key));
        }
        return service.goBuy(options);
    }

    /**
     * All six values are put into the map as given, so a null argument becomes a null entry.
     */
    public Call<JSONObject> logShakeAmount(String deviceId, String brand, String model, String maxG, String avgG, String shakeCount) {
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("brand", brand);
        params.put("model", model);
        params.put("maxG", maxG);
        params.put("avgG", avgG);
        params.put("shakeCount", shakeCount);
        return service.logShakeAmount(params);
    }

    public Call<CartResponse> getCartCount() {
        return service.getCartCount();
    }


    /**
     * Sends the same app version and app id constants that the interceptor adds to GET requests,
     * under the names appVer and appId.
     */
    public Observable<AppForceUpdate> checkUpdate() {
        Map<String, String> map = new HashMap<>();
        map.put("appVer", String.valueOf(239));
        map.put("appId", "01");
        return service.checkUpdate(map);
    }
}
