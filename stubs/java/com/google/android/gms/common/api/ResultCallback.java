// Stand-in for com.google.android.gms.common.api.ResultCallback (receives a Play services call's result).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
