/*
 * Declares the shopping app's main Retrofit endpoints, covering home and event tabs, deals,
 * categories, product lists, search, product detail, push registration, update checks, login and
 * cart. Paths resolve against the base URL of the Retrofit instance that builds this interface,
 * except the login path and the two @Url downloads. Most methods return Call, and a few return
 * Observable for RxJava callers. Many product and search calls return a raw Gson JsonObject, which
 * leaves field parsing to the caller. Parameters are passed as query maps, form field maps or
 * single query values.
 */
package th.co.lorlelin.app.interfaces;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import skt.tmall.mobile.push.domain.PushContentsData;
import skt.tmall.mobile.push.domain.PushSettingRootData;

import th.co.lorlelin.app.models.bestitem.BestItemData;
import th.co.lorlelin.app.models.bigcategory.BigCategoryData;
import th.co.lorlelin.app.models.cart.CartInfo;
import th.co.lorlelin.app.models.cart.CartResponse;
import th.co.lorlelin.app.models.dealCategory.ShockingDealCategoryResponse;
import th.co.lorlelin.app.models.dealtab.DealTabData;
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

import com.google.gson.JsonObject;

public interface RetrofitInterface
{
    /**
     * The tab name is fixed in the path's query string, and getHomeTabObs requests the same URL as
     * an Observable.
     */
    @GET("main/getTabDataJson.do?tabName=homeTab")
    Call<HomeTabData> getHomeTab();
    @GET("main/getTabDataJson.do?tabName=homeTab")
    Observable<HomeTabData> getHomeTabObs();

    @GET("main/getEventData.do")
    Call<EventTabData> getEventTab(@Query("pageNum") Integer pageNum);

    @GET("main/getDealsWithPageNo")
    Call<DealTabData> getDealTabData(@QueryMap Map<String, String> options);

    @GET("main/getShockingDealCategory")
    Call<ShockingDealCategoryResponse> getDealCategory(@QueryMap Map<String, String> options);

    @GET("main/getBestItemWithPageNo")
    Call<BestItemData> getBestItemData(@QueryMap Map<String, String> options);

    @GET("category/getBigCategoryJson.do")
    Call<BigCategoryData> getBigCategory();

    /**
     * The map values are Integers, which Retrofit turns into strings for the query.
     */
    @GET("category/getMiddleCategoryJson.do")
    Call<MiddleCategoryData> getMiddleCategory(@QueryMap Map<String, Integer> options);

    @GET("category/getSmallCategoryJson.do")
    Call<SmallCategoryData> getSmallCategory(@QueryMap Map<String, Integer> options);

    @GET("category/getProductListJson.do")
    Call<ProductListData> getProductList(@QueryMap Map<String, String> options);

    @GET("search/getSearchProductList.do")
    Call<ProductListData> getProductListSearch(@QueryMap Map<String, String> options);

    /**
     * This takes the same twelve query parameters as setGCMToken, in the same order, and differs
     * only in the path (key.do here, set.do there). The names match the JsonField names in
     * PushKey, whose fields can fill them.
     */
    @GET("push/key.do")
    Call<PushSettingRootData> pushGCMToken(
        @Query("mode") String mode, @Query("appVersion") String appVersion,
        @Query("modelNm") String modelNm, @Query("deviceNm") String deviceNm,
        @Query("osTypCd") String osTypCd, @Query("osName") String osName,
        @Query("osVersion") String osVersion, @Query("extras") String extras,
        @Query("isAgree") String isAgree, @Query("changeAllOption") String changeAllOption,
        @Query("groups") String groups, @Query("pushKey") String pushKey);

    @GET("push/set.do")
    Call<PushSettingRootData> setGCMToken(
        @Query("mode") String mode, @Query("appVersion") String appVersion,
        @Query("modelNm") String modelNm, @Query("deviceNm") String deviceNm,
        @Query("osTypCd") String osTypCd, @Query("osName") String osName,
        @Query("osVersion") String osVersion, @Query("extras") String extras,
        @Query("isAgree") String isAgree, @Query("changeAllOption") String changeAllOption,
        @Query("groups") String groups, @Query("pushKey") String pushKey);

    /**
     * Looks up one push message by its id and type for the given app and device.
     */
    @GET("push/noticeInfo.do")
    Call<PushContentsData> getPushData(@Query("msgId") String msgId, @Query("msgType") String msgType, @Query("appId") String appId, @Query("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("checkUpdate.do")
    Observable<AppForceUpdate> checkUpdate(@FieldMap Map<String, String> atts);

    @GET
    @Streaming
    Call<JsonObject> downloadDynamicUrl(@Url String url);

    @GET
    @Streaming
    Call<ResponseBody> downloadResponseBody(@Url String url);

    /**
     * Generic API
     */
    @GET("main/getAppPreloadData.do")
    Observable<JsonObject> getPreloadData();

    /**
     * This hits a different path from getPreloadData and is made as a plain Call rather than an
     * Observable.
     */
    @GET("main/getAppPreloadDataGen.do")
    Call<JsonObject> generatePreloadData();

    @GET("main/getAppSideMenu.do")
    Call<LeftMenuData> getLeftMenu();

    @GET("mypage/getAppMyPage.do")
    Call<RightMenuData> getRightMenu();

    /**
     * The reply type is an org.json JSONObject, unlike the Gson JsonObject used by the other raw
     * calls.
     */
    @GET("shake/log.do")
    Call<JSONObject> logShakeAmount(@QueryMap Map<String, String> options);

    @GET("main/inAppPop.do")
    Call<FrontAdvertisementApi> getFrontAdvertisement();

    @GET("search/getTopKeyword.do")
    Call<JsonObject> getTopKeyword(@QueryMap Map<String, String> options);

    @GET("search/getSearchAutoComplete.do")
    Call<JsonObject> getAutoCompleteSearch(@QueryMap Map<String, String> options);

    @GET("product/getProductDetailQnAList.do")
    Call<JsonObject> getProductDetailQnA(@QueryMap Map<String, String> options);

    @GET("product/getProductDetailReviewList.do")
    Call<JsonObject> getProductDetailReview(@QueryMap Map<String, String> options);

    @GET("product/getProductOptionInfo.do")
    Call<JsonObject> getProductOptionInfo(@QueryMap Map<String, String> options);

    @GET("device/getMemberInfoData.do")
    Call<JsonObject> getMemberInfoData();

    @GET("product/getProductDetail.do")
    Call<JsonObject> getProductDetail(@QueryMap Map<String, String> options);

    /**
     * The leading slash makes this path resolve from the host root, dropping any path segments of
     * the base URL.
     */
    @FormUrlEncoded
    @POST("/login/performNativeLogin.do")
    Call<LoginData> performLogin(@FieldMap Map<String, String> options);

    @GET("main/getCartCount")
    Call<CartResponse> getCartCount();

    @GET("main/getCartInfo")
    Call<CartInfo> getCartInfo();

    @GET("product/insertPopStore.do")
    Call<JsonObject> getProductDetailStore(@QueryMap Map<String, String> options);

    @GET("product/interestProductTransit.do")
    Call<JsonObject> addProductWishList(@QueryMap Map<String, String> options);

    /**
     * The add-to-cart request is sent as form fields, and the result comes back as raw JSON.
     */
    @FormUrlEncoded
    @POST("product/getCartAddResult.do")
    Call<JsonObject> getCartResult(@FieldMap Map<String, String> options);

    /**
     * Like getCartResult, this posts form fields and returns raw JSON.
     */
    @FormUrlEncoded
    @POST("product/justOrderProduct.do")
    Call<JsonObject> goBuy(@FieldMap Map<String, String> options);

}
