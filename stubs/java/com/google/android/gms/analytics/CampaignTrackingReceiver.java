// Stand-in for Google Analytics (com.google.android.gms.analytics.CampaignTrackingReceiver): the install-referrer receiver; records nothing.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    public CampaignTrackingReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
