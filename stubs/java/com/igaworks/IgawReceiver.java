// Stand-in for IGAWorks IgawReceiver (com.igaworks): the install-referrer receiver; records nothing.
package com.igaworks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IgawReceiver extends BroadcastReceiver {
    public IgawReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
