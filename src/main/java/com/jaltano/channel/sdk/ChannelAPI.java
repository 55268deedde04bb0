/*
 * Declares what a channel SDK must provide: init with orientation, debug flag and game version,
 * sign-in and its authorize-code step, logout, purchase, role reports, exit, and the host
 * activity's lifecycle and result events. Calls that take a ChannelCallback report their outcome
 * through it; role reports and lifecycle events return nothing.
 */
package com.jaltano.channel.sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * The channel's own SDK (sign-in, billing, role reports, lifecycle) as ChannelAdapter calls it.
 * Results come back through ChannelCallback.
 */
public interface ChannelAPI {

    void init(Activity activity, int orientation, boolean isDebug, String gameVersion, ChannelCallback callback);

    void login(Activity activity, ChannelCallback callback);

    /**
     * Follows login: takes the authorize code and answers through callback, with no activity
     * needed.
     */
    void onLoginRsp(String authorizeCode, ChannelCallback callback);

    void logout(Activity activity, ChannelCallback callback);

    void buy(Activity activity, HashMap<String, Object> payInfo, ChannelCallback callback);

    void onLoginRoleInfo(Activity activity, HashMap<String, Object> roleInfo);

    void onUpdateRoleInfo(Activity activity, HashMap<String, Object> roleInfo);

    void exit(Activity activity, ChannelCallback callback);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
