/*
 * Declares the game endpoints for Retrofit, grouped into a shake game and a battle game. Every
 * path is relative, so it resolves against the base URL of whatever Retrofit instance creates this
 * interface. Methods return Call, Single or Observable, so callers use either callback or RxJava
 * style depending on the endpoint. Many prize, token, score and status calls share
 * GameEncryptResponse as their reply type. Request bodies are passed as string maps and serialized
 * by the instance's converter.
 */
package th.co.lorlelin.app.interfaces;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import th.co.lorlelin.app.models.shake.GameEncryptResponse;
import th.co.lorlelin.app.models.shake.GameEntryStatus;
import th.co.lorlelin.app.models.shake.MessageResponse;
import th.co.lorlelin.app.models.shake.ShakePrizeAvailable;
import th.co.lorlelin.app.models.shake.ShakePrizeSharedResponse;
import th.co.lorlelin.app.models.shake.ShakeTermCondition;
import th.co.lorlelin.app.models.shake.battle.BattleTermCondition;

public interface GameRetrofitInterface
{
    // Shake Game
    @GET("getTermCond")
    Call<ShakeTermCondition> getTermCondition();

    /**
     * The prizeNo argument fills the {prizeNo} segment of the path.
     */
    @GET("getStockPrize/{prizeNo}")
    Call<ShakePrizeAvailable> getAvailablePrize(@Path("prizeNo") String prizeNo);

    @GET("promo/shakePoint/messages")
    Observable<MessageResponse> getMessage();

    /**
     * The QueryMap entries become the query string after the trailing "?", so the caller's map
     * decides every parameter sent.
     */
    @GET("getPrizeInfo?")
    Single<GameEncryptResponse> getPrizeInfo(@QueryMap Map<String, String> options);

    /**
     * Same endpoint and parameters as getPrizeInfo, but emitted as an Observable instead of a
     * Single.
     */
    @GET("getPrizeInfo?")
    Observable<GameEncryptResponse> getPrizeInfoObs(@QueryMap Map<String, String> options);

    /**
     * The token code travels in the TOKEN_CODE header while the other values go in the body map.
     */
    @POST("issuePrizeShake")
    Call<GameEncryptResponse> issueGamePrize(@Body Map<String, String> options, @Header("TOKEN_CODE") String tokenCode);

    @POST("getToken")
    Call<GameEncryptResponse> getToken(@Body Map<String, String> body);

    @POST("insertAccessLog")
    Observable<JSONObject> insertAccessLog(@Body Map<String, String> accessData);

    @POST("insertSharedLog")
    Call<ShakePrizeSharedResponse> notifyPrizeShared(@Body Map<String, String> body);

    @GET("promo/shakeSummer/status")
    Call<GameEntryStatus> getEntryStatus();


    // Battle Game
    @POST("battle/submitScore")
    Call<GameEncryptResponse> submitBattleScore(@Body Map<String, String> body);

    /**
     * memberNo is sent as a query parameter rather than in a body.
     */
    @GET("battle/getUserStatus")
    Call<GameEncryptResponse> getBattleUser(@Query("memberNo") String memberNo);

    @GET("battle/getTermCond")
    Call<BattleTermCondition> getBattleTermCondition();

    @GET("battle/getGameInfo")
    Call<GameEncryptResponse> getGameInfo();
}
