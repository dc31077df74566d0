// Stand-in for the Facebook SDK (com.facebook.share.widget.ShareDialog): no Facebook app or server is here, so show() writes the link it is handed to the local log (tag ShareDialog) and answers the registered callback as a user who cancels, on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public ShareDialog(Fragment fragment) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        Log.i("ShareDialog", "share " + content.getContentUrl());
        final FacebookCallback<Sharer.Result> answer = callback;
        if (answer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    answer.onCancel();
                }
            });
        }
    }
}
