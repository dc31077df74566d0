/*
 * Wraps the game service's Retrofit interface for the shake and battle games, building each
 * request body and encrypting it where needed. Each instance makes its own ApiServiceBuilder on
 * the promo URL. It installs an interceptor that adds a JSON content type and a fixed set of app
 * and device query parameters to every call. Methods that encrypt log the error and return null
 * when encryption fails; the others hand back the service's Call, Single or Observable directly.
 */
package unnamed;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Call;

import th.co.lorlelin.app.interfaces.GameRetrofitInterface;
import th.co.lorlelin.app.models.shake.GameEncryptResponse;
import th.co.lorlelin.app.models.shake.GameEntryStatus;
import th.co.lorlelin.app.models.shake.MessageResponse;
import th.co.lorlelin.app.models.shake.ShakeIssuePrizeRequestBody;
import th.co.lorlelin.app.models.shake.ShakePrizeSharedResponse;
import th.co.lorlelin.app.models.shake.ShakeTermCondition;
import th.co.lorlelin.app.models.shake.battle.BattleTermCondition;

public class GameApiHelper {

    /**
     * Field initializers run before the constructor body, so gameService exists before the
     * interceptor is set; this works because the client reads the interceptor at request time.
     */
    private ApiServiceBuilder apiClient
            = new ApiServiceBuilder(AppConfig2.getPromoUrl());
    private GameRetrofitInterface gameService
            = apiClient.createService(GameRetrofitInterface.class);

    public GameApiHelper() {
        apiClient.setInterceptor(new RequestInterceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Each step builds a new Request, since OkHttp requests can't be changed in place.
                Request original = chain.request();

                // Request headers
                original = original.newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .build();

                // Add queries
                HttpUrl algoliaUrl = original.url().newBuilder()
                        .addQueryParameter("apiVersion", "1.0")
                        .addQueryParameter("appId", "01")
                        .addQueryParameter("appType", "appmw")
                        .addQueryParameter("appVCA", String.valueOf(239))
                        .addQueryParameter("deviceType", "02")
                        .addQueryParameter("lang", LocaleUtil.getLanguageId())
                        .addQueryParameter("tStoreYN", "N")
                        .addQueryParameter("deviceId", AppPreferences.getString("ADS_ID", ""))
                        .build();

                // The parameters are appended to the original URL, so any the service method
                // already set are kept; deviceId is sent as an empty string when ADS_ID isn't
                // stored.
                Request request = original.newBuilder().url(algoliaUrl).build();
                return chain.proceed(request);
            }
        });
    }

    public Single<GameEncryptResponse> getPrizeInfo(String memberNo){
        HashMap<String, String> objects = new HashMap<>();
        // A null member number is left out of the map instead of being sent.
        if(memberNo != null) objects.put("memberNo", memberNo);
        return gameService.getPrizeInfo(objects);
    }

    public Call<ShakeTermCondition> getShakeTermCondition() {
        return gameService.getTermCondition();
    }

    public Call<GameEncryptResponse> issueGamePrize(String authToken, String prizeCode, Integer shakeCount,
                                          int prizeRemaining, String mission, String period,
                                          String segment, String accountName, String payload,
                                          String secretKey, String uid) {
        // shakeCount goes through String.valueOf, so a null Integer is sent as "null".
        ShakeIssuePrizeRequestBody object = new ShakeIssuePrizeRequestBody(prizeCode, String.valueOf(shakeCount),
                                                                           prizeRemaining, LocaleUtil.getLanguageId(), "Android", mission,
                                                                           segment, period, accountName, payload);

        HashMap<String, String> queryMap;
        // Serialized with the builder's Gson, so its naming strategy applies; the JSON is then
        // encrypted with uid and secretKey and sent as a one-entry map under the key data.
        String bodyString = apiClient.getGson().toJson(object);
        try {
            AesCipher aesCipher = new AesCipher();
            String encrypted = aesCipher.encrypt(bodyString, uid, secretKey);
            queryMap = new HashMap<>();
            queryMap.put("data", encrypted);
        } catch (Exception e) {
            DebugLog.logError("GameApiHelper", "bodyString: %s", bodyString);
            Crashlytics.logException(e);
            // Callers get null instead of a Call when encryption throws.
            return null;
        }

        Log.e("GameApiHelper", "issueGamePrize: " + bodyString);
        return gameService.issueGamePrize(queryMap, authToken);
    }

    public Call<ShakePrizeSharedResponse> notifyPrizeShared(String memberNo, String shakeCount,
                                                            String channelType, String accountName,
                                                            String uid, String payload) {
        // Sent unencrypted, unlike issueGamePrize; osType and language are filled in here.
        HashMap<String, String> object = new HashMap<>();
        object.put("memberNo", memberNo);
        object.put("shakeCount", shakeCount);
        object.put("channelType", channelType);
        object.put("osType", "Android");
        object.put("accountName", accountName);
        object.put("language", LocaleUtil.getLanguageId());
        object.put("uid", uid);
        object.put("payload", payload);
        return gameService.notifyPrizeShared(object);
    }

    public Observable<JSONObject> insertAccessLog(String memberNo, String uid, String priority, String eventName, String payload){
        HashMap<String, String> objects = new HashMap<>();
        // A missing member number is sent as "0".
        if(memberNo == null){
            memberNo = "0";
        }
        objects.put("memNo", memberNo);
        objects.put("osType", "ANDROID");
        objects.put("uid", uid);
        objects.put("priority", priority);
        objects.put("eventName", eventName);
        objects.put("payload", payload);

        Log.e("GameApiHelper", "insertAccessLog: " + objects.toString());
        return gameService.insertAccessLog(objects);
    }

    /**
     * The member number and uid become JSON, are encrypted with the configured IV, and are sent as
     * the single data entry; any exception gives null.
     */
    public Call<GameEncryptResponse> getBattleToken(String memberNo, String uid){
        HashMap<String, String> object = null;
        Log.e("GameApiHelper", "getBattleToken: " + memberNo + "  " + uid);
        try {
            object = new HashMap<>();
            object.put("memberNo", memberNo);
            object.put("uid", uid);
            String objectStr = apiClient.getGson().toJson(object);
            Log.e("GameApiHelper", "getBattleToken: " + objectStr);
            AesCipher aesCipher = new AesCipher();
            objectStr = aesCipher.encrypt(objectStr, AppConfig2.getIv());
            Log.e("GameApiHelper", "getBattleToken: " + objectStr);
            // A fresh map replaces the plain one, so only the encrypted value is sent.
            object = new HashMap<>();
            object.put("data", objectStr);
            Log.e("GameApiHelper", "getBattleToken: " + object.toString());
            return gameService.getToken(object);
        } catch (Exception e) {
            Crashlytics.logException(e);
            return null;
        }
    }

    /**
     * Builds the body with org.json rather than Gson, encrypts it with encryptWithPrefix keyed by
     * generateToken, and sends only the data entry; a JSONException or an encryption error gives
     * null.
     */
    public Call<GameEncryptResponse> submitBattleScore(String memberNo, int score, String token, String generateToken){
        HashMap<String, String> object = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("memberNo", memberNo);
            jsonObject.put("score", score);
            jsonObject.put("token", token);
            String objectStr = jsonObject.toString();
            AesCipher aesCipher = new AesCipher();
            objectStr = aesCipher.encryptWithPrefix(objectStr, generateToken);
            object = new HashMap<>();
            object.put("data", objectStr);
            return gameService.submitBattleScore(object);
        } catch (Exception e) {
            Crashlytics.logException(e);
            return null;
        }
    }

    public Call<GameEncryptResponse> getBattleUser(String authToken) {
        return gameService.getBattleUser(authToken);
    }

    public Call<GameEncryptResponse> getGameInfo() {
        return gameService.getGameInfo();
    }

    public Call<BattleTermCondition> getBattleTermCondition() {
        return gameService.getBattleTermCondition();
    }

    public Call<GameEntryStatus> getEntryStatus(){
        return gameService.getEntryStatus();
    }

    public Observable<MessageResponse> getMessage() {
        return gameService.getMessage();
    }
}
