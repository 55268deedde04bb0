/*
 * Bridges calls from the game's native side to Android services, keeping the activity handed over
 * in init as static state that most other methods rely on. sdkCallFunc dispatches by name and
 * returns integers, while callFunc dispatches by name and returns strings. Both send account and
 * channel work to the GameActivity hooks, device queries to the platform, and media work to
 * AudioRecorder, Speech, WebcamActivity and WxShare. init must run first: with a null sActivity,
 * the branches that use it end in the catch with -1 or "error".
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.lahm.library.EasyProtectorLib;

public class GameHelper {
    /**
     * Overwritten in init by the SY_WX_APPID meta-data value; a missing key leaves it null, and a
     * failed meta-data lookup leaves it empty.
     */
    public static String WX_APPID = "YOUR_WX_APP_ID";

    private static String TAG = "cocos2dx";

    /**
     * Set by init and read by nearly every dispatch branch; the casts to GameActivity require init
     * to be given that class or a subclass.
     */
    private static Activity sActivity = null;
    private static GameHelper instance = null;

    /**
     * Creates the instance lazily on first call, with no locking.
     */
    public static GameHelper getInstance() {
        if (instance == null) {
            instance = new GameHelper();
        }
        return instance;
    }

    public static void init(Activity act) {
        sActivity = act;
        WX_APPID= ((GameActivity) sActivity).getMetaVal("SY_WX_APPID");
        Log.d(TAG,"wx_appid===="+WX_APPID);

    }

    public static void callLuaFunction(String funcName, int funcID, String info) {
        // Forwards the arguments unchanged to the native method declared at the end of this class.
        nativeCallLuaFunc(funcName, funcID, info);
    }

    public static int sdkCallFunc(String funname, String arg1, int arg2, float arg3, String arg4) {
        Log.d(TAG,"== sdkCallFunc =="+funname+",arg1:"+arg1+",arg2:"+String.valueOf(arg2)+",arg3:"+String.valueOf(arg3)+",arg4:"+arg4);
        // Boolean queries return 1 or 0 and value queries return the value, but calls with no
        // result, such as login, keep this -1, so -1 alone does not mean failure.
        int ret = -1;
        try {
            // A null funname throws here, inside the try, and yields -1.
            if (funname.equals("login")) {
                ((GameActivity) sActivity).login();
            } else if (funname.equals("sdkInit")) {
                ((GameActivity) sActivity).sdkInit();
            } else if (funname.equals("switchAccount")) {
                ((GameActivity) sActivity).switchAccount();
            } else if (funname.equals("isSwitchAccount")) {
            	boolean bRet = ((GameActivity)sActivity).isSwitchAccount();
            	ret = (bRet ? 1 : 0);
            } else if (funname.equals("isShowAccountCenter")) {
            	boolean flag = ((GameActivity)sActivity).isShowAccountCenter();
            	ret = (flag ? 1 : 0);
            } else if (funname.equals("showAccountCenter")) {
                ((GameActivity) sActivity).showAccountCenter();
            } else if (funname.equals("exit")) {
                ((GameActivity) sActivity).exit();
            } else if (funname.equals("sdkexit")) {
                ((GameActivity) sActivity).sdkexit();
            } else if (funname.equals("submitExtraData")) {
                ((GameActivity) sActivity).submitExtraData(arg1);
            } else if (funname.equals("pay")) {
                ((GameActivity) sActivity).pay(arg1);
            } else if (funname.equals("TrackingIO_event")) {
                ((GameActivity) sActivity).trackingIOEvent(arg1, arg4);
            } else if (funname.equals("freeSpace")) {
                ret = (int)ApiForCocos2d.getInstance().freeSpace();
            } else if (funname.equals("totalSpace")) {
                ret = (int)ApiForCocos2d.getInstance().totalSpace();
            } else if (funname.equals("wifiState")) {
                WifiManager wifiManager = ((GameActivity) sActivity).getWifiManager();
                // Returns one of WifiManager's WIFI_STATE_* constants, such as WIFI_STATE_ENABLED
                // when Wi-Fi is on.
                ret = wifiManager.getWifiState();
            } else if (funname.equals("signalStrength")) {
                ret = GameActivity.getSignalStrength();
            } else if (funname.equals("batteryLevel")) {
                ret = GameActivity.getBatteryLevel();
            } else if (funname.equals("speechInit")) {
                Speech.getInstance().init(sActivity);
            } else if (funname.equals("speechRecognize")) {
                Speech.getInstance().speechRecognizeFile(arg4, arg1);
            } else if (funname.equals("audioInit")) {
                // arg2 and arg1 pass to AudioRecorder.init as given; success maps to 1 and failure
                // to 0.
                boolean bRet = AudioRecorder.getInstance().init(arg2, arg1);
                ret = (bRet ? 1 : 0);
            } else if (funname.equals("audioStart")) {
                boolean bRet = AudioRecorder.getInstance().start();
                ret = (bRet ? 1 : 0);
            } else if (funname.equals("audioStop")) {
                AudioRecorder.getInstance().stop();
            } else if (funname.equals("audioSetVolume")) {
                AudioRecorder.getInstance().setVolume(arg2); 
            } else if (funname.equals("audioGetVolume")) {
                ret = AudioRecorder.getInstance().getVolume(); 
            } else if (funname.equals("audioIsRecording")) { 
                boolean bRet = AudioRecorder.getInstance().isRecording(); 
                ret = (bRet ? 1 : 0);
            } else if (arg2 == 1 && funname.equals("webcam")) {
                WebcamActivity.startService(GameHelper.sActivity,"TakePhoto",arg1,arg4,"png");
            } else if (arg2 == 2 && funname.equals("webcam")) {
                WebcamActivity.startService(GameHelper.sActivity,"OpenPhotoGallery",arg1,arg4,"png");
            } else if (arg2 == 3 && funname.equals("webcam")) {
                WebcamActivity.startService(GameHelper.sActivity,"TakePhoto",arg1,arg4,"jpg");
            } else if (arg2 == 4 && funname.equals("webcam")) {
                WebcamActivity.startService(GameHelper.sActivity,"OpenPhotoGallery",arg1,arg4,"jpg");
            } else if (funname.equals("savePhoto")) {
                WebcamActivity.saveToPhoto(GameHelper.sActivity,arg1,arg2);
            } else if (funname.equals("openUrl") || funname.equals("openSyW")) {
                // arg1 is parsed as the URI to view; startActivity throws when no app can handle
                // it, and the catch turns that into -1.
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(arg1));
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);                
                GameHelper.sActivity.startActivity(intent);
            } else {
                Log.i(TAG,"sdkCallFunc_todo=="+funname);
                ret = -1;        
            }
        } catch (Exception ex) {
            // Any exception from a branch, including a null sActivity or a failed cast, is logged
            // by name and reported as -1.
            Log.i(TAG,"Exception==="+funname);
            ret = -1;
        }
        
        return ret;
    }

    public static String callFunc(String funname, String a1, int a2, float a3, String a4) {
        Log.d("gamecore","== callFunc =="+funname+",arg1:"+a1+",arg2:"+String.valueOf(a2)+",arg3:"+String.valueOf(a3)+",arg4:"+a4);
        // Starts empty, so names with no result, such as bindPhone or the share calls, return "".
        String ret = "";
        try {
            if (funname.equals("idfa")) {
                TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    ret = tm.getDeviceId();
                } catch (SecurityException e) {
                    // Newer Android versions refuse the device ID to apps without privileged
                    // phone access.
                    ret = null;
                }
                // Falls back to ANDROID_ID when the device ID is null, empty or refused.
                if (ret == null || ret.equals("")) {
                    ret = Settings.Secure.getString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } else if (funname.equals("getuiId")) {
                // Client id from the push service initialised in GameActivity.onCreate.
                ret = PushManager.getInstance().getClientid(sActivity);
            } else if (funname.equals("getDeviceName")) {
                // Joins brand, device and model, so brand A, device b and model C give A_b(C).
                ret = (Build.BRAND + "_" + Build.DEVICE + "(" + Build.MODEL + ")");
            } else if (funname.equals("ip")) {
                WifiManager wifiManager = ((GameActivity) sActivity).getWifiManager();
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                ret = Formatter.formatIpAddress(ipAddress);
            } else if (funname.equals("app_name")) {
                ret = ((GameActivity) sActivity).getApplicationName();
            } else if (funname.equals("package_name")) {
                ret = sActivity.getPackageName();
            } else if (funname.equals("package_version")) {
                // A missing package throws NameNotFoundException, which ends as "error".
                ret = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0).versionName;
            } else if (funname.equals("system_version")) {
                ret = ("android_" + Build.VERSION.RELEASE);
            } else if (funname.equals("carrier_name")) {
                TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
                // The subscriber ID prefix picks one of three carrier labels, and other prefixes
                // give a general fallback label; null or empty gives the no-SIM label, and a
                // SecurityException from this call ends as "error".
                String subscriberId = tm.getSubscriberId();
                if (subscriberId == null || subscriberId.equals("")) {
                    ret = "无卡";
                } else {
                    if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46004") || subscriberId.startsWith("46007")) {
                        ret = "中国移动";
                    } 
                    else if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006") || subscriberId.startsWith("46009")) {
                        ret = "中国联通";
                    } 
                    else if (subscriberId.startsWith("46003") || subscriberId.startsWith("46005") || subscriberId.startsWith("46011")) {
                        ret = "中国电信";
                    } else {
                        ret = "其它";
                    }
                }
            } else if (funname.equals("channel")) {
                ret = ((GameActivity) sActivity).getChannel();
            } else if (funname.equals("sub_channel")) {
                ret = ((GameActivity) sActivity).getSubChannel();
            } else if (funname.equals("bindPhone")) {
                ((GameActivity) sActivity).bindPhone(a1, a4);
            } else if (funname.equals("getBindPhone")) {
                ret = ((GameActivity) sActivity).getBindPhone();
            } else if (funname.equals("wx_share_text")) {
                WxShare.getInstance().shareText(a2,a1);
            } else if (funname.equals("wx_share_photo")) {
                // a3 is rounded to the nearest int before use, so 1.6 becomes 2 and 1.4 becomes 1.
                WxShare.getInstance().sharePhoto(a2,Math.round(a3),a1);
            } else if (funname.equals("wx_share_url")) {
                WxShare.getInstance().shareUrl(a2,Math.round(a3),a1);
            } else if (funname.equals("hasNotchInScreen")) {
                boolean bRet = NotchUtil.hasNotchInScreen(sActivity.getApplicationContext());
                // Booleans here become "yes" or "no", unlike the 1 or 0 that sdkCallFunc returns.
                ret = (bRet ? "yes" : "no");
            } else if (funname.equals("sysTotalSize")) {
                ret = NotchUtil.getTotalInternalMemorySize();
            } else if (funname.equals("getSystemModel")) {
                ret = getSystemModel();
            } else if (funname.equals("getDeviceBrand")) {
                ret = getDeviceBrand();
            } else if (funname.equals("inEmulator")) {
                ret = EasyProtectorLib.checkIsRunningInEmulator(sActivity);
            } else if (funname.equals("checkVoice")) { // 录音权限
                ret = checkVoiceStatus();
            } else if (funname.equals("checkWrite")) { // 存储写入权限
                ret = checkWriteStorgeStatus();
            } else {
                // Fallback for every unmatched name; the base GameActivity returns "", so these
                // names only mean something when a subclass overrides callFunc.
                ret = ((GameActivity) sActivity).callFunc(funname, a1, a2, a3, a4);
            }
        } catch (Exception ex) {
            Log.i(TAG,"Exception==="+funname);
            // Covers failures anywhere above, including a null sActivity or a null funname.
            ret = "error";
        }

        return ret;
    }

    public static void speechRecognize(String funcName, byte[] data, int byteCount) {
        // byteCount is only logged, and Speech receives the whole data array; a null array throws
        // here because this method has no catch.
        Log.v(TAG, (funcName + "==" + data.length + "===" + byteCount));
        Speech.getInstance().speechRecognize(funcName, data);
    }

    private static String checkVoiceStatus() {
        String ret = "true";
        Log.i("checkVoiceStatus", android.os.Build.VERSION.SDK_INT + "  _  " + android.os.Build.VERSION.SDK_INT);
        // Before Android M, permissions are granted at install, so "true" is returned. From M on,
        // a missing RECORD_AUDIO grant starts a request with code 222 and returns "false" at once,
        // without waiting for the answer, so only a later call reflects the user's choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(sActivity, android.Manifest.permission.RECORD_AUDIO);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(sActivity, new String[]{android.Manifest.permission.RECORD_AUDIO}, 222);
                ret = "false";
            }
        }
        return ret;
    }

    private static String checkWriteStorgeStatus() {
        String ret = "true";
        Log.i("checkWriteStorgeStatus", android.os.Build.VERSION.SDK_INT + "  _  " + android.os.Build.VERSION.SDK_INT);
        // Same pattern as checkVoiceStatus, for WRITE_EXTERNAL_STORAGE; both use request code 222,
        // so the code alone does not tell the two requests apart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(sActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(sActivity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);
                ret = "false";
            }
        }
        return ret;
    }
    public static String getSystemModel(){
        return Build.MODEL;
    }

    public static String getDeviceBrand(){
        return Build.BRAND;
    }

    /**
     * Implemented in native code; calling it before the library that registers it is loaded throws
     * UnsatisfiedLinkError.
     */
    private static native void nativeCallLuaFunc(String funcName, int funcID, String info);
}
