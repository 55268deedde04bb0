/*
 * Wraps the TeaAgent and EventUtils reporting library behind a lazily created singleton. init
 * reads the app name and numeric app ID from a bundled JSON asset and the channel from SdkManager.
 * Only when all three are usable does it start TeaAgent and set isInit, and the other instance
 * methods do nothing beyond logging until then. Successful purchases are reported at most three
 * times per calendar day, counted in a JSON record stored through SharePreUtils under
 * toutiao_pay_times. Library exceptions are caught and printed rather than passed to the caller.
 */
package com.jaltano.bn.advert.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.JsonUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.SharePreUtils;
import com.jaltano.sdk.utils.StringUtils;
import com.jaltano.sdk.utils.TimeUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

import java.util.Calendar;

public class AppLogSDK {

    /**
     * Created on first use through double-checked locking in getInstance.
     */
    private static AppLogSDK instance;
    /**
     * Becomes true only after TeaAgent.init returns, and nothing here resets it.
     */
    private boolean isInit = false;
    public static AppLogSDK getInstance(){
        if (instance == null){
            synchronized (AppLogSDK.class){
                if (instance == null){
                    instance = new AppLogSDK();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        BnLog.easyLog("AppLogSDK", "init advert from toutiao");
        try{
            // Each getConfig call reads and parses the asset file again.
            String appName = getConfig(context, "AppName");
            String channel = SdkManager.getInstance().getSdkInfo().xmlChannel;
            String appIDStr = getConfig(context, "AppID");
            int appID = 0;
            if (!StringUtils.isEmpty(appIDStr)){
                // A non-numeric AppID throws NumberFormatException, which the catch below handles,
                // leaving isInit false.
                appID = Integer.valueOf(appIDStr);
            }
            BnLog.easyLog("AppLogSDK", "init toutiao data:" + "appName:" + appName + "   channel:" + channel + "    appID" + appID);

            // An AppID of 0 or below, or an empty name or channel, skips TeaAgent.init without an
            // error, so every later call becomes a no-op.
            if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(channel) && appID > 0){
                TeaAgent.init(TeaConfigBuilder.create(context)
                        .setAppName(appName)
                        .setChannel(channel)
                        .setAid(appID)
                        .createTeaConfig());
                isInit = true;
            }
        } catch (Exception e){
            BnLog.easyErrorLog("AppLogSDK", "init advert from toutiao error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setUserID(String uid){
        if (isInit){
            BnLog.easyLog("AppLogSDK", "setUserID , advert from toutiao, uid: " + uid);
            try{
                TeaAgent.setUserUniqueID(uid);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void signUp(String type, boolean isSuccess){
        if (isInit){
            BnLog.easyLog("AppLogSDK", "signUp advert from toutiao, the result type:" + type + "   isSuccess:" + isSuccess);
            try{
                EventUtils.setRegister(type, isSuccess);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * productType receives the buyPlatform value from AdvertSDK, and price is passed on unchanged
     * as the RMB amount with quantity fixed at 1.
     */
    public void buy(String productName, String productID, String productType, boolean isSuccess, int price){
        BnLog.easyLog("AppLogSDK", "buy , advert from toutiao：" + productName + productID + productType + isSuccess + price);
        if (isInit){
            String payTimesData;
            // Failed purchases are never reported and never counted toward the daily limit.
            if (isSuccess) {
                payTimesData = SharePreUtils.getString("toutiao_pay_times");
                // skip reporting once today's purchase limit is reached
                if (isTodayPayLimitReached(payTimesData)) {
                    return;
                }
            } else {
                BnLog.easyLog("AppLogSDK", "buy fail , no request");
                return;
            }

            try{
                String currencyType = "RMB";
                int currencyAmountRmb = price;
                int quantity = 1;
                // The first argument is a fixed content-type literal.
                EventUtils.setPurchase("元宝", productName, productID, quantity, productType, currencyType, isSuccess, currencyAmountRmb);
                BnLog.easyLog("AppLogSDK", "buy success , request success");
                // The purchase is counted only after setPurchase returns without throwing, and the
                // new count is built from the value read before reporting rather than read again.
                setTodayPayTimes(payTimesData);
            } catch (Exception e){
                BnLog.easyErrorLog("AppLogSDK", "buy , advert from toutiao error: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the stored record parses and is dated today with times above 2.
     * Trace: with an empty store the first buy passes and saves times 1; the second and third see
     * 1 and 2, pass, and save 2 and 3; the fourth sees 3 and is skipped, giving three reports per
     * day. Empty or unparsable data allows the report.
     */
    private boolean isTodayPayLimitReached(String payTimesData) {
        Gson gson = new Gson();
        ToutiaoPayTimesEntity payTimesEntity;
        if (StringUtils.isEmpty(payTimesData)) {
            return false;
        } else {
            try {
                payTimesEntity = gson.fromJson(payTimesData, ToutiaoPayTimesEntity.class);
                BnLog.easyLog("AppLogSDK", "buy , get native data : " + payTimesEntity.year + "   " + payTimesEntity.month + "   " + payTimesEntity.day + "   " + payTimesEntity.times);
            } catch (Exception e) {
                BnLog.easyErrorLog("AppLogSDK", "buy , get native data error: " + e.getMessage());
                e.printStackTrace();

                return false;
            }
        }

        // A record from an earlier day never blocks a report, because setTodayPayTimes replaces
        // it.
        if (TimeUtil.isToday(payTimesEntity.year, payTimesEntity.month, payTimesEntity.day)) {
            return payTimesEntity.times > 2;
        }

        return false;
    }

    /**
     * Builds the next record. Empty or unparsable input starts at today with times 0, which the
     * date check below raises to 1. A stored record from another day is replaced by today's date
     * with times 1.
     */
    private void setTodayPayTimes(String payTimesData) {
        Calendar calendar = Calendar.getInstance();
        ToutiaoPayTimesEntity payTimesEntity;
        if (StringUtils.isEmpty(payTimesData)) {
            payTimesEntity = new ToutiaoPayTimesEntity();
            payTimesEntity.year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding 1 stores the month as 1 to 12.
            payTimesEntity.month = calendar.get(Calendar.MONTH) + 1;
            payTimesEntity.day = calendar.get(Calendar.DATE);
            payTimesEntity.times = 0;
        } else {
            try {
                Gson gson = new Gson();
                payTimesEntity = gson.fromJson(payTimesData, ToutiaoPayTimesEntity.class);
            } catch (Exception e) {
                e.printStackTrace();

                payTimesEntity = new ToutiaoPayTimesEntity();
                payTimesEntity.year = calendar.get(Calendar.YEAR);
                payTimesEntity.month = calendar.get(Calendar.MONTH) + 1;
                payTimesEntity.day = calendar.get(Calendar.DATE);
                payTimesEntity.times = 0;
            }
        }

        if (TimeUtil.isToday(payTimesEntity.year, payTimesEntity.month, payTimesEntity.day)){
            payTimesEntity.times ++;
        } else {
            payTimesEntity = new ToutiaoPayTimesEntity();
            payTimesEntity.year = calendar.get(Calendar.YEAR);
            payTimesEntity.month = calendar.get(Calendar.MONTH) + 1;
            payTimesEntity.day = calendar.get(Calendar.DATE);
            payTimesEntity.times = 1;
        }

        try{
            Gson gson = new GsonBuilder().serializeNulls().create();
            String newData = gson.toJson(payTimesEntity);
            BnLog.easyLog("AppLogSDK", "buy , save data to native : " + newData);
            SharePreUtils.putString("toutiao_pay_times", newData);
        } catch (Exception e) {
            // If serialization fails, the stored record is overwritten with null.
            SharePreUtils.putString("toutiao_pay_times", null);

            BnLog.easyErrorLog("AppLogSDK", "buy , save data to native  error: " + e.getMessage());
            e.printStackTrace();
        }


    }

    public void onResume(Activity context){
        if (isInit){
            BnLog.easyLog("AppLogSDK", "onResume ");
            try{
                TeaAgent.onResume(context);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void onPause(Activity context){
        if (isInit){
            BnLog.easyLog("AppLogSDK", "onPause ");
            try{
                TeaAgent.onPause(context);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads bnsdk/config/app_log_config.json from the assets on every call and returns the value
     * stored under key.
     */
    private String getConfig(Context context, String key){
        String config = SdkManager.getInstance().getAssetContent(context, "bnsdk/config/app_log_config.json");
        return JsonUtils.getJsonDataValue(config, key);
    }

    /**
     * Pauses the TeaAgent session. AdvertSDK calls this when a login or purchase flow starts and
     * calls start when that flow finishes.
     */
    public void stop(Activity context) {
        if (isInit){
            BnLog.easyLog("AppLogSDK", "stop ");
            try{
                TeaAgent.onPause(context);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void start(Activity context) {
        if (isInit){
            BnLog.easyLog("AppLogSDK", "start( ");
            try{
                TeaAgent.onResume(context);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses and then immediately resumes the session in one call.
     */
    public void login(Activity context) {
        if (isInit){
            BnLog.easyLog("AppLogSDK", "login ");
            try{
                TeaAgent.onPause(context);
                TeaAgent.onResume(context);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Only pauses the session; there is no matching resume.
     */
    public void exitGame(Activity activity) {
        if (isInit){
            BnLog.easyLog("AppLogSDK", "exitgamne ");
            try{
                TeaAgent.onPause(activity);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
