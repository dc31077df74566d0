// Stand-in for SK Planet Rake (com.rake.android.rkmetrics.RakeAPI): takes shuttles and sends them nowhere.
package com.rake.android.rkmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RakeAPI {
    public enum Env { DEV, LIVE }

    public enum Logging { DISABLE, ENABLE }

    private static final Map<String, RakeAPI> instances = new HashMap<>();

    private RakeAPI() {
    }

    public static synchronized RakeAPI getInstance(Context context, String token, Env env, Logging loggingMode) {
        if (context == null || token == null || token.isEmpty() || env == null || loggingMode == null) {
            throw new IllegalArgumentException("RakeAPI needs a context, a token, an env and a logging mode");
        }
        RakeAPI rake = instances.get(token + env);
        if (rake == null) {
            rake = new RakeAPI();
            instances.put(token + env, rake);
        }
        return rake;
    }

    /**
     * Empty here, as is flush; Rake itself stores each tracked log and flush sends them.
     */
    public void track(JSONObject shuttle) {
    }

    public void flush() {
    }
}
