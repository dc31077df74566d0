// Stand-in for GCM InstanceID (com.google.android.gms.iid.InstanceID): makes the instance id and its tokens on this device and keeps them.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {
    static final String PREFS = "com.google.android.gms.appid";
    private static InstanceID instance;
    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();

    private InstanceID(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context);
        }
        return instance;
    }

    private String randomText(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        return Base64.encodeToString(raw, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public synchronized String getId() {
        String id = prefs.getString("|S|id", null);
        if (id == null) {
            id = randomText(8);
            prefs.edit().putString("|S|id", id).commit();
        }
        return id;
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String key = "|T|" + authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            // Made on the device from the id and random bytes, whereas the real getToken fetches
            // the token from the GCM servers.
            token = getId() + ":" + randomText(105);
            prefs.edit().putString(key, token).commit();
        }
        return token;
    }
}
