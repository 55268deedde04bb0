// Stand-in for the channel's own SDK (outside code: a sign-in and billing service): signs the
// device in locally and takes no payments. Answers on the calling thread.
package com.jaltano.channel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Local channel service: init 1, login 0 with a device-stable uid and a fresh sid and token,
 * login check 7 (the last sid) or 8, logout 6, buy 33 (unpaid), exit 28. Buy, role and lifecycle
 * calls are recorded in {@link #calls}.
 */
public class LocalChannelAPI implements ChannelAPI {

    /** Buy and role calls as method name + " " + map, lifecycle calls as the method name. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static final String PREFS = "local_channel";
    private static final String KEY_DEVICE_ID = "device_id";

    private String lastSid;

    @Override
    public void init(Activity activity, int orientation, boolean isDebug, String gameVersion, ChannelCallback callback) {
        callback.onFinished(1, msg("init success"));
    }

    @Override
    public void login(Activity activity, ChannelCallback callback) {
        String sid = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString();
        lastSid = sid;
        JSONObject result = msg("login success");
        try {
            result.put("sid", sid);
            result.put("uid", "ch_" + deviceId(activity));
            result.put("ysdk_token", token);
            result.put("channel_token", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onFinished(0, result);
    }

    @Override
    public void onLoginRsp(String authorizeCode, ChannelCallback callback) {
        if (lastSid != null && lastSid.equals(authorizeCode)) {
            callback.onFinished(7, msg("login verified"));
        } else {
            callback.onFinished(8, msg("login not verified"));
        }
    }

    @Override
    public void logout(Activity activity, ChannelCallback callback) {
        lastSid = null;
        callback.onFinished(6, msg("logout success"));
    }

    @Override
    public void buy(Activity activity, HashMap<String, Object> payInfo, ChannelCallback callback) {
        calls.add("buy " + payInfo);
        callback.onFinished(33, msg("not paid: the channel takes no payments"));
    }

    @Override
    public void onLoginRoleInfo(Activity activity, HashMap<String, Object> roleInfo) {
        calls.add("onLoginRoleInfo " + roleInfo);
    }

    @Override
    public void onUpdateRoleInfo(Activity activity, HashMap<String, Object> roleInfo) {
        calls.add("onUpdateRoleInfo " + roleInfo);
    }

    @Override
    public void exit(Activity activity, ChannelCallback callback) {
        callback.onFinished(28, msg("confirm exit"));
    }

    @Override
    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    @Override
    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        calls.add("onNewIntent");
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        calls.add("onWindowFocusChanged");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    /**
     * ANDROID_ID, or when the device gives none, a UUID kept in this app's preferences.
     */
    private static String deviceId(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        id = sp.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    private static JSONObject msg(String text) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
