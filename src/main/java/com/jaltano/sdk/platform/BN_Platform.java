/*
 * Adapts the game-facing IAppStatus interface to the IBnSdk singleton: each call logs and
 * delegates. Each asynchronous result becomes a callback with an int state code and a JSON string
 * built by BN_SdkAdapter.jsonMsg from a small map holding at least "msg". Login adds sid, uid and
 * extra, logout rewrites one state code, and exit always answers with a fixed code. Activity
 * lifecycle events are forwarded the same way, with LogcatManager hooked into onCreate and
 * PermissionManager into onResume, and permission requests go straight to PermissionManager.
 */
package com.jaltano.sdk.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.jaltano.sdk.callback.ExitGameCallBack;
import com.jaltano.sdk.callback.InitCallBack;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.callback.LoginRspCallback;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.LogcatManager;
import com.jaltano.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import prj.iyinghun.platform.sdk.iapi.IAppStatus;
import prj.iyinghun.platform.sdk.iapi.ICallback;
import prj.iyinghun.platform.sdk.manager.PermissionManager;

/**
 * 渠道SDK集成客户端入口
 */
@SuppressLint("InlinedApi")
public class BN_Platform implements IAppStatus, IAppStatus.Permission, IAppStatus.Update {

    /**
     * Short names for the platform's sensor-driven orientation constants: sensor portrait, sensor
     * landscape and fully sensor-driven.
     */
    public static final int PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    public static final int LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static final int SENSOR = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

    /**
     * The constructor is public, so other instances can be made, but getInstance always returns
     * the one static instance.
     */
    public BN_Platform() {
    }

    public static BN_Platform getInstance() {
        return instance;
    }

    /**
     * A static field initializer, so it is set during class initialization, before any getInstance
     * call returns.
     */
    private static final BN_Platform instance = new BN_Platform();

    //Init
    @Override
    public void init(Activity context, int screenDirection, boolean isDebug, String gameVersion, final ICallback callback) {
        BnLog.easyLog("BN_Platform", "Platform init start");
        // The debug flag and game version are written into the shared BnSdkData before IBnSdk init
        // starts, so they are in place while it runs.
        BnSdkData.getInstance().isDebug = isDebug;
        BnSdkData.getInstance().gameVersion = gameVersion;
        IBnSdk.getInstance().init(context, screenDirection, new InitCallBack() {
            @Override
            public void result(int state, String msg) {
                // Only the message goes into the JSON; the state code is passed through unchanged.
                HashMap<String, String> result = new HashMap<>();
                result.put("msg", msg);
                callback.onFinished(state, BN_SdkAdapter.jsonMsg(result));
            }
        });
    }

    @Override
    public void login(Activity activity, final ICallback callback) {
        BnLog.easyLog("BN_Platform", "Platform login start");
        IBnSdk.getInstance().login(activity, new LoginCallBack() {
            @Override
            public void finish(String sid, String userId, int state, String msg) {
                HashMap<String, String> result = new HashMap<>();
                result.put("msg", msg);
                result.put("sid", sid);
                // An empty user id is replaced by the placeholder "bn" in both uid and extra;
                // otherwise both carry the real user id, so the game never gets an empty uid.
                if (StringUtils.isEmpty(userId)) {
                    result.put("uid", "bn");
                    result.put("extra", "bn");
                } else {
                    result.put("uid", userId);
                    result.put("extra", userId);
                }
                callback.onFinished(state, BN_SdkAdapter.jsonMsg(result));
            }
        });
    }

    @Override
    public void onLoginRsp(String loginUid, final ICallback callback) {
        BnLog.easyLog("BN_Platform", "Platform onLoginRsp start");
        IBnSdk.getInstance().loginRsp(loginUid, new LoginRspCallback() {
            @Override
            public void finish(int state, String msg) {
                HashMap<String, String> result = new HashMap<>();
                result.put("msg", msg);
                callback.onFinished(state, BN_SdkAdapter.jsonMsg(result));
            }
        });
    }

    @Override
    public void logout(Activity activity, final ICallback callback) {
        BnLog.easyLog("BN_Platform", "Platform logout start");
        // Only state and msg are used from the logout result; sid and uid are ignored.
        IBnSdk.getInstance().logout(new LoginCallBack() {
            @Override
            public void finish(String sid, String uid, int state, String msg) {
                HashMap<String, String> result = new HashMap<>();
                result.put("msg", msg);
                // a successful logout (6) is reported to the game as "go on login" (21)
                if (state == 6) {
                    callback.onFinished(21, BN_SdkAdapter.jsonMsg(result));
                } else {
                    callback.onFinished(state, BN_SdkAdapter.jsonMsg(result));
                }
            }
        });
    }

    @Override
    public void buy(Activity activity, HashMap<String, Object> item, final ICallback callback) {
        BnLog.easyLog("BN_Platform", "Platform buy start");
        // The item map is flattened to a string by HashUtils.obj2str before IBnSdk sees it.
        IBnSdk.getInstance().onPay(activity, HashUtils.obj2str(item), new PayCallBack() {
            @Override
            public void finish(int state, String msg) {
                HashMap<String, String> result = new HashMap<>();
                result.put("msg", msg);
                callback.onFinished(state, BN_SdkAdapter.jsonMsg(result));
            }
        });
    }

    @Override
    public void exit(Activity activity, final ICallback callback) {
        BnLog.easyLog("BN_Platform", "Platform exit start");
        IBnSdk.getInstance().exitGame(activity, new ExitGameCallBack() {
            @Override
            public void finish() {
                // Exit always reports state 27 with a null payload, since the finish callback
                // carries no result of its own.
                callback.onFinished(27, null);
            }
        });
    }


    /**
     * Does nothing for this interface method.
     */
    @Override
    public void showGameSpirit(Activity activity) {
    }

    public String getGameID() {
        BnLog.easyLog("BN_Platform", "Platform execute getGameID");
        return IBnSdk.getInstance().getGameID();
    }

    public String getChannelID() {
        BnLog.easyLog("BN_Platform", "Platform execute getChannelID");
        return IBnSdk.getInstance().getChannelID();
    }

    public String getAppID() {
        BnLog.easyLog("BN_Platform", "Platform execute getAppID");
        return IBnSdk.getInstance().getAppID();
    }

    public int getOrientation() {
        BnLog.easyLog("BN_Platform", "Platform execute getOrientation");
        return IBnSdk.getInstance().getOrientation();
    }

    @Override
    public void onCreate(Activity activity) {
        // LogcatManager is initialized with true on each onCreate, ahead of IBnSdk receiving the
        // event.
        LogcatManager.init(true);
        Log.v("BN_DEBUG", "[BN_Platform] Platform execute onCreate");
        IBnSdk.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.v("BN_DEBUG", "[BN_Platform] Platform execute onStart");
        IBnSdk.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.v("BN_DEBUG", "[BN_Platform] Platform execute onRestart");
        IBnSdk.getInstance().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.v("BN_DEBUG", "[BN_Platform] Platform execute onPause");
        IBnSdk.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.v("BN_DEBUG", "[BN_Platform] Platform execute onResume");
        // PermissionManager runs first and its exceptions are caught, so a failure there cannot
        // stop IBnSdk.onResume.
        try {
            PermissionManager.getInstance().onResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IBnSdk.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.v("BN_DEBUG", "[BN_Platform] Platform execute onStop");
        IBnSdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.v("BN_DEBUG", "[BN_Platform] Platform execute onDestroy");
        IBnSdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.v("BN_DEBUG", "[BN_Platform] Platform execute onNewIntent");
        IBnSdk.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.v("BN_DEBUG", "[BN_Platform] Platform execute onWindowFocusChanged");
        IBnSdk.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.v("BN_DEBUG", "[BN_Platform] Platform execute onActivityResult");
        IBnSdk.getInstance().onActivityResult(activity,requestCode,resultCode,data);
    }

    /**
     * Task events are dropped here; nothing is forwarded.
     */
    @Override
    public void onReportTaskEvent(Activity activity, String eventName, HashMap<String, Object> taskInfo) {
    }

    /**
     * The role-info methods map names across layers: a created role goes to createRoleInfo, a
     * login role to initRoleInfo, and an updated role to uploadRoleInfo.
     */
    @Override
    public void onUploadCreateRole(Activity activity, HashMap<String, Object> data) {
        BnLog.easyLog("BN_Platform", "Platform execute onUploadCreateRole");
        IBnSdk.getInstance().createRoleInfo(data);
    }

    @Override
    public void onLoginRoleInfo(Activity activity, HashMap<String, Object> data) {
        BnLog.easyLog("BN_Platform", "Platform execute onLoginRoleInfo");
        IBnSdk.getInstance().initRoleInfo(data);
    }

    @Override
    public void onUpdateRoleInfo(Activity activity, HashMap<String, Object> data) {
        BnLog.easyLog("BN_Platform", "Platform execute onUpdateRoleInfo");
        IBnSdk.getInstance().uploadRoleInfo(data);
    }

    /**
     * Only logs; neither data nor orderData is used.
     */
    @Override
    public void onBuyItem(Activity activity, HashMap<String, Object> data, HashMap<String, Object> orderData) {
        BnLog.easyLog("BN_Platform", "Platform execute onBuyItem");
    }


    @Override
    public void onRequestRunPermission(Activity activity, List<String> list,ICallback callback) {
        Log.v("BN_DEBUG", "[BN_Platform] Platform execute onRequestRunPermission");
        // The game's callback is handed to PermissionManager unchanged; no result is built here.
        PermissionManager.getInstance().onRequestRunPermission(activity, list,callback);
    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.v("BN_DEBUG", "[BN_Platform] Platform execute onRequestPermissionsResult");
        // The system's permission answer is forwarded untouched to the same PermissionManager
        // singleton that handled onRequestRunPermission.
        PermissionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
