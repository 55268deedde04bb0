/*
 * Declares the calls the SDK makes into a channel implementation. Account and payment steps answer
 * through an ICallback with a state code and JSON data. Role and task reports pass their fields as
 * HashMaps. The lifecycle methods take the same arguments as the Activity's own callbacks.
 */
package prj.iyinghun.platform.sdk.iapi;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;

/**
 * The platform interface a channel integration implements: SDK calls, role reports and the
 * activity lifecycle, plus the runtime permission part (Permission) and the update part (Update).
 */
public interface IAppStatus {

    void init(Activity context, int screenDirection, boolean isDebug, String gameVersion, ICallback callback);

    void login(Activity activity, ICallback callback);

    /**
     * Takes the uid returned by a login and answers through its own callback.
     */
    void onLoginRsp(String loginUid, ICallback callback);

    void logout(Activity activity, ICallback callback);

    /**
     * item holds the purchase fields; onBuyItem takes them again together with the order data.
     */
    void buy(Activity activity, HashMap<String, Object> item, ICallback callback);

    void exit(Activity activity, ICallback callback);

    void showGameSpirit(Activity activity);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onReportTaskEvent(Activity activity, String eventName, HashMap<String, Object> taskInfo);

    void onUploadCreateRole(Activity activity, HashMap<String, Object> data);

    void onLoginRoleInfo(Activity activity, HashMap<String, Object> data);

    void onUpdateRoleInfo(Activity activity, HashMap<String, Object> data);

    void onBuyItem(Activity activity, HashMap<String, Object> data, HashMap<String, Object> orderData);

    /**
     * Runtime permission requests and their results.
     */
    interface Permission {

        void onRequestRunPermission(Activity activity, List<String> list, ICallback callback);

        /**
         * Same arguments as Activity.onRequestPermissionsResult, where grantResults lines up index
         * by index with permissions.
         */
        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Update hooks; none are used.
     */
    interface Update {
    }
}
