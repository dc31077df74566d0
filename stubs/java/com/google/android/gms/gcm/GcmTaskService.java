// Stand-in for GCM (com.google.android.gms.gcm.GcmTaskService): runs the task an Intent hands it (action ACTION_TASK_READY, extras "tag" and "extras") on a worker thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmTaskService extends Service {
    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";
    public static final String SERVICE_ACTION_INITIALIZE = "com.google.android.gms.gcm.SERVICE_ACTION_INITIALIZE";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private int pending;

    public GcmTaskService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null && SERVICE_ACTION_INITIALIZE.equals(intent.getAction())) {
            onInitializeTasks();
        }
        synchronized (this) {
            if (intent == null || !SERVICE_ACTION_EXECUTE_TASK.equals(intent.getAction())) {
                if (pending == 0) {
                    stopSelfResult(startId);
                }
                return START_NOT_STICKY;
            }
            pending++;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The returned result is ignored; the real service reports it to the
                    // scheduler, which retries a task that asks to be rescheduled.
                    onRunTask(new TaskParams(intent.getStringExtra("tag"), intent.getBundleExtra("extras")));
                } finally {
                    synchronized (GcmTaskService.this) {
                        if (--pending == 0) {
                            stopSelfResult(startId);
                        }
                    }
                }
            }
        });
        return START_NOT_STICKY;
    }

    public void onInitializeTasks() {
    }

    public abstract int onRunTask(TaskParams params);
}
