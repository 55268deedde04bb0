/*
 * Declares the operations a channel implementation must provide: initialisation, login and logout,
 * payment, the floating button, role reporting, exit, and the forwarding of activity lifecycle
 * events. It holds no state and every method is abstract, so results come back only through the
 * callback objects passed in.
 */
package com.jaltano.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaltano.sdk.callback.ExitGameCallBack;
import com.jaltano.sdk.callback.InitCallBack;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.callback.LoginRspCallback;
import com.jaltano.sdk.callback.PayCallBack;

import java.util.HashMap;

/**
 * The channel side of the SDK as IBnSdk drives it; a channel package supplies the implementation
 * (ChannelAdapter over the channel's ChannelAPI).
 */
public abstract class ChannelSdk {

    public abstract void init(Context context, int sdkId, InitCallBack initCallBack);

    public abstract void login(Context context, LoginCallBack backCall);

    /**
     * Takes an authorization code instead of a Context; the outcome arrives on loginRspCallback.
     */
    public abstract void loginRsp(String authorizeCode, LoginRspCallback loginRspCallback);

    public abstract void logout(LoginCallBack backCall);

    /**
     * payInfo carries the order as string pairs, and the result comes back on backCall.
     */
    public abstract void onPay(Context context, HashMap<String, String> payInfo, PayCallBack backCall);

    public abstract void showFloat();

    public abstract void closeFloat();

    /**
     * createRoleInfo, initRoleInfo and uploadRoleInfo each take the role as a map of fields.
     */
    public abstract void createRoleInfo(HashMap<String, Object> map);

    public abstract void initRoleInfo(HashMap<String, Object> map);

    public abstract void uploadRoleInfo(HashMap<String, Object> map);

    public abstract void exitGame(Context context, ExitGameCallBack back);

    /**
     * From here on, each method carries one Activity callback together with the activity it fired
     * in.
     */
    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
