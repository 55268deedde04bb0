// Stand-in for Xiaomi's ad conversion tracker (outside code; no real package is served, so this is
// our own API): records the tracked events locally.
package com.xiaomi.ad.tracker;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conversion tracker: init with the app's id and config key, then each track is recorded in
 * {@link #events}.
 */
public final class XiaomiTracker {

    /** Each accepted event: name + " " + params as JSON text ("{}" when none). */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static volatile boolean isInit;

    private XiaomiTracker() {
    }

    public static void init(Context context, String appId, String appName, String configKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(configKey)) {
            throw new IllegalArgumentException("appId and configKey are required");
        }
        isInit = true;
    }

    public static void track(String event, JSONObject params) {
        if (!isInit) {
            throw new IllegalStateException("XiaomiTracker is not initialized");
        }
        events.add(event + " " + (params == null ? "{}" : params.toString()));
    }
}
