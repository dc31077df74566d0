// Stand-in for GCM (com.google.android.gms.gcm.GcmListenerService): hands each message Intent that starts it to onMessageReceived on a worker thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmListenerService extends Service {
    /** The action of the Intent that carries a message; its extras are the message data plus "from". */
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private int pending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        synchronized (this) {
            pending++;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleIntent(intent);
                } finally {
                    synchronized (GcmListenerService.this) {
                        if (--pending == 0) {
                            stopSelfResult(startId);
                        }
                    }
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        Bundle data = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        String messageType = data.getString("message_type");
        String from = data.getString("from");
        data.remove("message_type");
        data.remove("from");
        // Other message types are dropped; the real service passes deleted_messages, send_event
        // and send_error to onDeletedMessages, onMessageSent and onSendError.
        if (messageType == null || "gcm".equals(messageType)) {
            onMessageReceived(from, data);
        }
    }

    public void onMessageReceived(String from, Bundle data) {
    }
}
