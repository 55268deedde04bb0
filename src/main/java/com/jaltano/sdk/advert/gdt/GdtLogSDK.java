/*
 * Reports registration, purchase and app-start events to GDTAction, and keeps two per-device
 * records in SharedPreferences. Each reporting method returns silently until init has read both
 * keys from the bundled JSON asset and GDTAction.init has returned, so init must run first. signUp
 * relies on getActivationInfo, a one-shot flag that lets a non-repeat registration be reported
 * only on its first call. The day-keyed counter pair savaTouTiaoInfo / isUploadBuyInfo is separate
 * from the GDTAction calls, and neither of its methods checks isInit.
 */
package com.jaltano.sdk.advert.gdt;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.TimeUtil;
import com.qq.gdt.action.GDTAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

import prj.iyinghun.platform.sdk.manager.ProxyApplication;

/**
 * 优量汇广告（腾讯）
 */

public class GdtLogSDK {

    /**
     * Eagerly created singleton, so every caller of getInstance shares the isInit flag and the
     * stored context below.
     */
    private static final GdtLogSDK instance = new GdtLogSDK();
    /**
     * Stays false if either config value is empty or init throws, which turns signUp, buy and
     * onResume into no-ops.
     */
    private boolean isInit = false;
    /**
     * Stored only on a successful init; signUp later passes it to getActivationInfo for the
     * preferences lookup.
     */
    private Context context;

    public static GdtLogSDK getInstance() {
        return instance;
    }

    public void init(Context context) {
        try {
            // Each getConfig call re-reads and re-parses the asset; a missing file, bad JSON or
            // absent key yields "" rather than null, which the isEmpty check below rejects.
            String userActionSetID = getConfig(context,"UserActionSetID");
            String appSecretKey = getConfig(context,"AppSecretKey");
            Log.v("BN_DEBUG","[GdtLogSDK] GdtLogSDK UserActionSetID : " + userActionSetID + " , AppSecretKey : " + (TextUtils.isEmpty(appSecretKey) ? "" : "***"));
            if (!TextUtils.isEmpty(userActionSetID) && !TextUtils.isEmpty(appSecretKey)) {
                // GDTAction is initialised with ProxyApplication.context, while the context passed
                // in is kept only for the preferences lookup in signUp.
                GDTAction.init(ProxyApplication.context, userActionSetID, appSecretKey);
                this.context = context;
                // Reached only when GDTAction.init returns normally; an exception jumps to the
                // catch and leaves isInit false.
                isInit = true;
                Log.v("BN_DEBUG","[GdtLogSDK] GdtLogSDK Init Success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //注册
    public void signUp(boolean isRepeat){
        if (!isInit){
            return;
        }
        try {
            // A repeat registration is logged unconditionally and never touches the
            // once-per-install flag.
            if (isRepeat){
                GDTAction.logAction("REGISTER");
                BnLog.easyLog("GdtLogSDK","GdtLogSDK SignUp Success , isRepeat : true");
            }else {
                // getActivationInfo both reads and sets the flag: the first call returns false and
                // records it, so REGISTER is sent; every later call returns true and the report is
                // skipped.
                boolean isUpload = getActivationInfo(context);
                if (isUpload){
                    BnLog.easyLog("GdtLogSDK","GdtLogSDK SignUp Fail , No New User");
                }else {
                    GDTAction.logAction("REGISTER");
                    BnLog.easyLog("GdtLogSDK","GdtLogSDK SignUp Success");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**payResult true支付成功**/
    public void buy(boolean payResult,int buyPrice){
        if (!isInit){
            return;
        }
        if (payResult){
            try {
                JSONObject actionParam = new JSONObject();
                // buyPrice is passed through unchanged as "value", so its unit is whatever the
                // caller uses.
                actionParam.put("value",buyPrice);
                actionParam.put("name", DeviceInfoManager.getInstance().getDeviceName());
                GDTAction.logAction("PURCHASE", actionParam);
                BnLog.easyLog("GdtLogSDK","GdtLogSDK buy Success , Result : " + payResult);
            } catch (Exception e) {
                e.printStackTrace();
                BnLog.easyLog("GdtLogSDK","GdtLogSDK buy Fail " + e.getMessage());
            }
        }else {//支付失败 或 支付取消 都不需要上报
            BnLog.easyLog("GdtLogSDK","GdtLogSDK buy Fail , Not reported");
        }
    }

    public void onResume(Activity activity) {
        if (!isInit){
            return;
        }
        try {
            // Compares the SDK's recorded first-launch time with the current day; when it matches,
            // START_APP carries length_of_stay = 1, otherwise it is sent with no parameters.
            boolean isNext = TimeUtil.isYesterday(SdkManager.getInstance().getFirstTime(), true);
            if (isNext) {
                JSONObject actionParam = new JSONObject();
                actionParam.put("length_of_stay",1);//次日启动 停留时长
                GDTAction.logAction("START_APP", actionParam);
                BnLog.easyLog("GdtLogSDK","GdtLogSDK onResume START_APP SecondDay Success");
            } else {
                GDTAction.logAction("START_APP");
                BnLog.easyLog("GdtLogSDK","GdtLogSDK onResume START_APP Success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if an earlier call already stored the flag; otherwise it stores true and
     * returns false. Example: first call on a fresh install gives false, second gives true. If
     * preferences access throws, the result is false, so signUp still reports.
     */
    public boolean getActivationInfo(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("gdtSignUpInfo", Context.MODE_PRIVATE);
            boolean isUpload = sp.getBoolean("isUploadSignUp", false);
            BnLog.easyLog("GdtLogSDK","GdtLogSDK getActivationInfo , isUploadSignUp : " + isUpload);
            if (isUpload) {
                return true;
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isUploadSignUp", true);
            // apply writes to disk asynchronously, but the in-memory preferences already hold true
            // for the next read in this process.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    ////////////////////今日头条////////////////////////////
    /**保存当天的充值次数**/
    public void savaTouTiaoInfo(Activity activity){
        // The counter key is TimeUtil.nowDay(), so each day starts from 0; e.g. the second save on
        // the same day stores 2.
        try {
            SharedPreferences sp = activity.getSharedPreferences("toutiaoBuyInfo", Context.MODE_PRIVATE);
            int num = sp.getInt(TimeUtil.nowDay(),0);
            num = num + 1;//当前保存到本地次数加一
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(TimeUtil.nowDay(),num);
            editor.apply();
            BnLog.easyLog("GdtLogSDK","GdtLogSDK buy sava Num : " + num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**true 可以上报**/
    public boolean isUploadBuyInfo(Activity activity){
        int num = 0;
        try {
            SharedPreferences sp = activity.getSharedPreferences("toutiaoBuyInfo", Context.MODE_PRIVATE);
            num = sp.getInt(TimeUtil.nowDay(),0);
            // Allows reporting while fewer than two saves exist for today: counts 0 and 1 return
            // true, 2 or more fall through to false. An exception also ends in false.
            if (num < 2){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BnLog.easyLog("GdtLogSDK","GdtLogSDK buy Fail, Num > 2 , Num : " + num);
        return false;
    }



    private String getConfig(Context context, String key) {
        // The asset path is fixed, and the whole file is read again on each call.
        String configJson = getJson(context, "yhsdk/config/gdt_sdk_config.json");
        return getJsonDataValue(configJson, key);
    }

    /**
     * Returns "" when the string is not valid JSON (including the "" that getJson returns on
     * error) or when the key is absent.
     */
    private static String getJsonDataValue(String jsonString, String key) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(key)) {
                value = jsonObject.optString(key, "");
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Concatenates the asset's lines with no separators and trims the result; any IOException (for
     * example a missing asset) makes it return "".
     */
    private String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0, stringBuilder.length());
            return "";
        } finally {
            try {
                // Runs on both the success and the error path, so the asset stream is closed
                // either way.
                if (bf != null) bf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString().trim();
    }
}
