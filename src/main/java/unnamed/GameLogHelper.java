/*
 * Sends game access-log events through GameApiHelper, tagged with the event names defined as
 * constants here and with a shared uid and priority. setUid and setPriority should be called
 * first, because sendLogWithPayload reads those static fields on every send and passes null if
 * they were never set. Each log is sent on the io scheduler and its result is ignored; errors are
 * only logged.
 */
package unnamed;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.reactivex.schedulers.Schedulers;

import th.co.lorlelin.app.data.PreloadData;

public class GameLogHelper {
    //        IN-GAME
    public static String intoGame = "INTO_GAME";
    public static String noStock = "NO_STOCK";
    public static String overQuota = "OVER_QUOTA";
    public static String beforePeriod = "BEFORE_PERIOD";
    public static String letsShake = "LETS_SHAKE";
    public static String sensorFail = "SENSOR_FAIL";
    public static String issueSuccess = "ISSUE_SUCCESS";
    public static String issueFail = "ISSUE_FAIL";
    public static String noShake = "NO_SHAKE";
    public static String eventCancelShake = "EVENT_CANCEL_SHAKE";
    public static String notReach = "NOT_REACH";
    //        PRIZE DETAIL
    public static String shareFacebook = "SHARE_FACEBOOK";
    public static String shareTwitter = "SHARE_TWITTER";
    //        RESULT
    public static String resultClose = "RESULT_CLOSE";
    //        ACTION LOG
    public static String shopNow = "SHOP_NOW";
    public static String landing = "LANDING";
    public static String rule = "RULE";
    public static String ruleClick = "RULE_CLICK";
    //        SHAKE_TESTER
    public static String shakeTester = "SHAKE_TESTER";
    public static String testPass = "TEST_PASS";
    public static String testFail = "TEST_FAIL";
    //        TERM CONDITION
    public static String openTerm = "OPEN_TERM";
    public static String closeTerm = "CLOSE_TERM";
    //BATTLE_PRENTICE
    public static String playGame = "PLAY_GAME";
    //    Common
    public static String uid;
    public static String priority;

    public static void setUid(String uid) {
        GameLogHelper.uid = uid;
    }

    public static void setPriority(String priority) {
        GameLogHelper.priority = priority;
    }

    /**
     * Same as sendLogWithPayload with a null payload.
     */
    public static void sendLog(GameApiHelper gameApiHelper, String log){
        sendLogWithPayload(gameApiHelper, log, null);
    }

    public static void sendLogWithPayload(GameApiHelper gameApiHelper, String log, String payload) {
        String memberNo = null;
        Log.e("GameLogHelper", "sendLog() called with: gameApiHelper = [" + gameApiHelper + "], log = [" + log + "], payload = [" + payload + "]");
        try {
            // The member number is used only when the member info has both memNo and name;
            // otherwise null is passed, and insertAccessLog sends "0".
            if (PreloadData.getInstance().getMemberInfo() != null && PreloadData.getInstance().getMemberInfo() .has("memNo") && PreloadData.getInstance().getMemberInfo().has("name")) {
                memberNo = PreloadData.getInstance().getMemberInfo().getString("memNo");
            }
        } catch (Exception e) {
            DebugLog2.error("GameLogHelper", e.getMessage());
            Crashlytics.logException(e);
        }
        // subscribeOn moves the request to the io scheduler, keeping the caller's thread free; the
        // error consumer keeps a failed send from becoming an unhandled Rx error.
        gameApiHelper.insertAccessLog(memberNo, GameLogHelper.uid, GameLogHelper.priority, log, payload)
                .subscribeOn(Schedulers.io()).subscribe(result -> { },
                        throwable -> DebugLog2.error("GameLogHelper", throwable.getMessage()));
    }
}
