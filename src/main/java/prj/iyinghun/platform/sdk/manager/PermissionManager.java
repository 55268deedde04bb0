/*
 * Runs Android runtime permission requests for a game's permission list merged with a JSON array
 * read from an asset file, and reports the outcome through an ICallback. onRequestRunPermission
 * waits 700 ms on the main looper, then onRunPermission either reports success at once or asks for
 * the permissions not yet granted, using request code 1. The host activity must forward
 * onRequestPermissionsResult and onResume. On any denial a dialog offers to ask again or to open
 * app settings, and returning from settings replays the whole flow. The state for this lives on
 * the one static instance.
 */
package prj.iyinghun.platform.sdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.AssetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import prj.iyinghun.platform.sdk.iapi.ICallback;

public class PermissionManager {

    /**
     * One shared instance, so the callback and lists stored by one flow are what later results and
     * resumes act on.
     */
    public static final PermissionManager instance = new PermissionManager();
    public static PermissionManager getInstance(){
        return instance;
    }
    /**
     * Stored by onRunPermission and invoked later by onRequestPermissionsResult, which receives no
     * callback of its own.
     */
    private ICallback callback;
    /**
     * Set when the user opens app settings from the denial dialog. onResume reads it, clears it
     * and re-runs the request.
     */
    private boolean isShowConfig = false;
    /**
     * Merged list from the last onRunPermission, replayed by onResume.
     */
    private List<String> requesPermissionLists = new ArrayList<>();
    /**
     * Permissions found not granted, without duplicates.
     */
    private List<String> ungrantedPermissions = new ArrayList<>();

    private void showLog(String msg){
        Log.v("BN_DEBUG", "[PermissionManager] " + msg);
    }

    public void onRequestRunPermission(final Activity activity, final List<String> permissionLists, final ICallback callback) {
        try {
            // Runs the check on the UI thread after 700 ms. This catch covers only the posting,
            // not exceptions thrown later inside run.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRunPermission(activity, permissionLists, callback);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRunPermission(Activity activity, List<String> permissionLists, ICallback callback){
        this.showLog("PermissionManager onRequestRunPermission start , targetSdkVersion = " + activity.getApplicationInfo().targetSdkVersion);
        // Apps targeting below API 23 get permissions at install time, so success is reported
        // without reading the asset.
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            this.showLog("PermissionManager SDK API < 23 , onRequestRunPermission Success");
            callback.onFinished(66, jsonMsg("\u6743\u9650\u7533\u8bf7\u6210\u529f"));
            return;
        }
        if (permissionLists == null || permissionLists.size() <= 0) {
            this.showLog("PermissionManager onRequestRunPermission , game permissions is null or size is 0");
            // A fresh list replaces a null or empty one so that asset entries can be added. A
            // non-empty caller list is extended in place.
            permissionLists = new ArrayList<>();
        }

        try {
            // 获取 asset 目录下的配置文件
            String permissionStr = AssetUtils.getAssetContent(activity, "yhsdk/config/permission_config.json");
            this.showLog("PermissionManager , SDK Permission : " + permissionStr);
            // Each array element's string form is appended if absent. Example: game list [CAMERA]
            // and asset ["CAMERA","READ_PHONE_STATE"] give [CAMERA, READ_PHONE_STATE]. A missing
            // or malformed asset is caught, and the game list is used alone.
            JSONArray array = new JSONArray(permissionStr);
            for (int i=0; i<array.length(); i++) {
                if(!permissionLists.contains(array.get(i).toString())){
                    permissionLists.add(array.get(i).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.callback = callback;
        this.requesPermissionLists = permissionLists;
        this.showLog("PermissionManager onRequestRunPermission , requesPermissionLists : " + this.requesPermissionLists.toString());
        for (String perm : permissionLists) {
            if (ContextCompat.checkSelfPermission(activity, perm) !=
                PackageManager.PERMISSION_GRANTED) {
                if (!this.ungrantedPermissions.contains(perm)) {
                    this.ungrantedPermissions.add(perm);
                }
            }
        }
        if (this.ungrantedPermissions.size() > 0) {
            // Request code 1 must match the check in onRequestPermissionsResult, or the result is
            // ignored.
            ActivityCompat.requestPermissions(activity, this.ungrantedPermissions.toArray(new String[this.ungrantedPermissions.size()]), 1);
        } else {
            BnLog.easyLog("PermissionManager","PermissionManager onRequestRunPermission Success");
            this.showLog("PermissionManager onRequestRunPermission Success");
            callback.onFinished(66, jsonMsg("\u6743\u9650\u7533\u8bf7\u6210\u529f"));
        }
    }

    /**
     * The host activity calls this from its own onResume. It re-requests only after the settings
     * button was used, reusing the stored list and callback through the delayed path.
     */
    public void onResume(final Activity activity) throws Exception {
        this.showLog("PermissionManager onResume");
        if(isShowConfig){
            this.showLog("PermissionManager onResume , isShowConfig = true");
            isShowConfig = false;
            onRequestRunPermission(activity, requesPermissionLists, callback);
        }
    }

    public void onRequestPermissionsResult(final Activity activity, int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        this.showLog("PermissionManager onRequestPermissionsResult start");
        // Other request codes are ignored. An empty grantResults, which Android delivers when the
        // request is interrupted, is ignored too, so no callback fires.
        if (requestCode == 1 && grantResults.length > 0) {
            List<String> requestFailPermissions = new ArrayList<>();
            // permissions and grantResults are parallel arrays, so index i pairs a name with its
            // result.
            for (int i=0;i<grantResults.length;i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    requestFailPermissions.add(permissions[i]);
                }
            }
            if (requestFailPermissions.isEmpty()) {
                this.showLog("PermissionManager onRequestPermissionsResult Success");
                this.callback.onFinished(66, jsonMsg("\u6743\u9650\u7533\u8bf7\u6210\u529f"));
            } else {
                this.requestFail(activity, requestFailPermissions);
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Asking again re-requests
     * only the failed permissions under code 1, which loops back through
     * onRequestPermissionsResult.
     */
    public void requestFail(final Activity activity, final List<String> permissions) {
        this.showLog("PermissionManager requestFail , permissions : " + permissions.toString());
        new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false).setTitle("\u83b7\u53d6\u6743\u9650\u5931\u8d25").setMessage("\u7531\u4e8e\u6e38\u620f\u9700\u8981\u4f7f\u7528\u5230\u67d0\u4e9b\u6743\u9650, \u9700\u540c\u610f\u6253\u5f00\u5168\u90e8\u6743\u9650\u624d\u80fd\u8fdb\u884c\u6e38\u620f, \u53ef\u524d\u5f80\u8bbe\u7f6e\u754c\u9762 \u6253\u5f00\u76f8\u5173\u6743\u9650 \u6216 \u5c1d\u8bd5\u91cd\u65b0\u83b7\u53d6").setPositiveButton("\u91cd\u65b0\u83b7\u53d6", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), 1);
            }
        }).setNegativeButton("\u524d\u5f80\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                // Set after settings are opened, so the next onResume re-runs the request.
                isShowConfig = true;
            }
        }).create().show();
    }

    /**
     * Builds the payload passed to callbacks, holding the text under key "msg". Any put failure is
     * logged, and the object is returned anyway.
     */
    public static JSONObject jsonMsg(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
