// Stand-in for ByteDance AppLog's TeaAgent (outside code): records the app's events locally
// instead of sending them to the ad service.
package com.ss.android.common.applog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AppLog entry point: init with a config, then user id, resume/pause and the EventUtils events
 * are recorded in {@link #events}.
 */
public class TeaAgent {

    /** Each accepted event: name + " " + params as JSON text ("{}" when none). */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static volatile TeaConfig config;

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static void setUserUniqueID(String id) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_unique_id", id);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        onEvent("set_user_unique_id", params);
    }

    public static void onResume(Context context) {
        onEvent("resume", null);
    }

    public static void onPause(Context context) {
        onEvent("pause", null);
    }

    /**
     * Records one event; EventUtils reports through here.
     */
    public static void onEvent(String event, JSONObject params) {
        if (config == null) {
            throw new IllegalStateException("TeaAgent is not initialized");
        }
        events.add(event + " " + (params == null ? "{}" : params.toString()));
    }
}
