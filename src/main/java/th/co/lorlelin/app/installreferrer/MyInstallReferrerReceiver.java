/*
 * Captures the install referrer broadcast and saves its referrer extra under key "ref" in the
 * private "installref" preferences. It then parses campaign parameters from that string and sends
 * them to Google Analytics as a screen-view hit. Last, it hands the same context and intent to
 * IgawReceiver. getReferrer reads the saved value back and gives null until a broadcast carrying a
 * referrer extra has been handled. Any exception while saving or sending is logged and dropped, so
 * the IgawReceiver step still runs.
 */
package th.co.lorlelin.app.installreferrer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.HitBuilders;
import com.igaworks.IgawReceiver;

import java.util.Map;

import th.co.lorlelin.app.ga.GaWrapper;

import unnamed.DebugLog;
import unnamed.DebugLog2;

public class MyInstallReferrerReceiver extends CampaignTrackingReceiver
{
    public static final String LOG_TAG = MyInstallReferrerReceiver.class.getName();

    public MyInstallReferrerReceiver()
    {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        DebugLog.logVerbose(LOG_TAG, "onReceive()");

        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            // Without a referrer extra nothing is saved or sent to Analytics, but the broadcast is
            // still passed on below.
            if (bundle != null && bundle.containsKey("referrer"))
            {
                try
                {
                    // Save to shared preference first
                    String referrer = bundle.getString("referrer");
                    // The save comes before the Analytics send, so a failure in parsing or sending
                    // does not lose the stored referrer.
                    getInstallPrefs(context)
                        .edit()
                        .putString("ref", referrer)
                        .apply();

                    DebugLog2.error(LOG_TAG, referrer);
                    DebugLog.logVerbose(LOG_TAG, "referrer = " + referrer);

                    // Send the campaign data to Google Analytics.
                    HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder();
                    // The referrer string is read as a URL query of campaign parameters, and the
                    // built map holds the resulting hit fields.
                    Map<String, String> eventMap = hitBuilder.setCampaignParamsFromUrl(referrer).build();
                    GaWrapper.getInstance().getDefaultTracker().send(eventMap);
                }
                catch (Exception e)
                {
                    DebugLog.logException(e);
                }
            }
        }

        // Forward the broadcast to IGAWorks as well.
        IgawReceiver igawReceiver = new IgawReceiver();
        // This runs whether or not the intent or its referrer was usable, including when the
        // intent is null.
        igawReceiver.onReceive(context, intent);
    }

    public static String getReferrer(Context context)
    {
        return getInstallPrefs(context).getString("ref", null);
    }

    /**
     * onReceive and getReferrer both go through this method, so they always use the same
     * preferences file and the key "ref" written above.
     */
    public static SharedPreferences getInstallPrefs(Context context)
    {
        return context.getSharedPreferences("installref", Context.MODE_PRIVATE);
    }
}
