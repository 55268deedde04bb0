/*
 * Forwards game events to the Xiaomi tracker. init reads the app id, name and config key from a
 * bundled asset and initialises XiaomiTracker, and isInit becomes true only when that succeeds.
 * Each upload method checks isInit first, so events sent before init, or after a failed init, are
 * dropped silently. The methods differ only in the parameters they attach. Any exception from
 * tracking is printed and swallowed, so reporting never interrupts the caller.
 */
package com.jaltano.bn.advert.xiaomi;

import android.content.Context;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.JsonUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.xiaomi.ad.tracker.XiaomiTracker;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Xiaomi ad tracking: reports game events (active, login, register, purchase, role) to the
 * Xiaomi tracker once it is initialised from assets/bnsdk/config/xiao_mi_config.json.
 */
public class XiaoMiAdSDK {

    private static XiaoMiAdSDK instance;
    private boolean isInit = false;

    public static XiaoMiAdSDK getInstance() {
        if (instance == null) {
            synchronized (XiaoMiAdSDK.class) {
                if (instance == null) {
                    instance = new XiaoMiAdSDK();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        BnLog.easyLog("XiaoMiAdSDK", "init advert from xiaomi");
        try {
            // Any exception from here on, from reading the asset to the tracker init, is caught
            // below and leaves isInit false.
            String config = SdkManager.getInstance().getAssetContent(context, BnConstant.PATH_xiao_mi_config);
            String appId = JsonUtils.getJsonDataValue(config, BnConstant.AppID);
            String appName = JsonUtils.getJsonDataValue(config, BnConstant.AppName);
            String configKey = JsonUtils.getJsonDataValue(config, BnConstant.ConfigKey);
            BnLog.easyLog("XiaoMiAdSDK", "init xiaomi data: appId:" + appId + "   appName:" + appName);
            XiaomiTracker.init(context, appId, appName, configKey);
            // Set last, so a throw anywhere above keeps every upload method a no-op.
            isInit = true;
        } catch (Exception e) {
            BnLog.easyErrorLog("XiaoMiAdSDK", "init advert from xiaomi error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * An event without parameters (e.g. ACTIVE, CLOSE).
     */
    public void uploadOther(String event) {
        if (isInit) {
            BnLog.easyLog("XiaoMiAdSDK", "upload event: " + event);
            try {
                // No parameters are attached, so the tracker receives null.
                XiaomiTracker.track(event, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An account event (LOGIN, REGISTER, LOGOUT) with its outcome.
     */
    public void login(String event, boolean isSuccess) {
        if (isInit) {
            BnLog.easyLog("XiaoMiAdSDK", "upload event: " + event + "   isSuccess:" + isSuccess);
            try {
                JSONObject params = new JSONObject();
                // The outcome is sent under is_success, e.g. {"is_success":false} for a failed
                // login.
                params.put("is_success", isSuccess);
                XiaomiTracker.track(event, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A purchase event with its amount and outcome.
     */
    public void uploadBuy(String event, int amount, boolean isSuccess) {
        if (isInit) {
            BnLog.easyLog("XiaoMiAdSDK", "upload event: " + event + "   amount:" + amount + "   isSuccess:" + isSuccess);
            try {
                JSONObject params = new JSONObject();
                // The amount is sent exactly as given, with no unit conversion.
                params.put("amount", amount);
                params.put("is_success", isSuccess);
                XiaomiTracker.track(event, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A role event (ROLECREATE, ROLEUPGRADE) with the role fields as parameters.
     */
    public void uploadRole(String event, HashMap<String, Object> roleInfo) {
        if (isInit) {
            BnLog.easyLog("XiaoMiAdSDK", "upload event: " + event);
            try {
                // Each map entry becomes a top-level JSON field, so the keys the caller picks are
                // the parameter names the tracker sees.
                XiaomiTracker.track(event, new JSONObject(roleInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
