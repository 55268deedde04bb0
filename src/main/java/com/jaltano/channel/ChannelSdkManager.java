package com.jaltano.channel;

import android.app.Activity;
import android.content.Context;

import com.jaltano.bn.db.UserInfoService;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.ChannelLoginEntity;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpStringCallBack;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnMiitHelper;
import com.jaltano.sdk.utils.BnPackgeManager;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.JsonUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.StringUtils;

import java.util.HashMap;

/**
 * Channel-side jobs shared by the channel adapters: the channel name, the device report, the local
 * account save and the role binding of a BN account.
 */
public class ChannelSdkManager {

    /**
     * The channel name (manifest "JUNHAI Channel"), set when IBnSdk is created.
     */
    public static String channelName;

    /**
     * Reports the device facts and the recognised app list to the server, once per SDK init.
     */
    public static void sendDataCompact(Context context) {
        if (BnSdkData.getInstance().getUploadStartResult()) {
            BnLog.easyLog("ChannelSdkManager", "device data already uploaded");
            return;
        }
        SdkInfo sdkInfo = SdkManager.getInstance().getSdkInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put(BnConstant.APP_ID, sdkInfo.appId);
        params.put(BnConstant.GAME_ID, sdkInfo.gameId);
        params.put("channel_id", sdkInfo.channelId);
        params.put(BnConstant.CHANNEL, sdkInfo.xmlChannel);
        params.put(BnConstant.OS, DeviceInfoManager.getInstance().getOS());
        params.put(BnConstant.DEVICE_NAME, DeviceInfoManager.getInstance().getDeviceName());
        params.put(BnConstant.OAID, BnMiitHelper.getInstance().getOaid());
        params.put("vaid", BnMiitHelper.getInstance().getVaid());
        params.put("aaid", BnMiitHelper.getInstance().getAaid());
        params.put("app_list", JsonUtils.toJson(BnPackgeManager.getAppInfo((Activity) context)));

        new BnHttpHelper.Builder().build().doPost(BnConstant.UPLOAD_INFO_URL, params, new HttpStringCallBack() {
            @Override
            public void onSuccess(String data, int ret, String msg) {
                BnLog.easyLog("ChannelSdkManager", "upload device data success");
                BnSdkData.getInstance().setUploadStartResult(true);
            }

            @Override
            public void onError(String data, int ret, String msg) {
                BnLog.easyErrorLog("ChannelSdkManager", "upload device data error: " + ret + " " + msg);
            }
        });
    }

    /**
     * Saves a BN account in the local user table: a new username is inserted, a known one becomes
     * the newest entry. A given phone is stored with it.
     */
    public static void saveUserToNative(Context context, String uid, String username, String password, String phone) {
        BnLog.easyLog("ChannelSdkManager", "save user to native, uid: " + uid + " username: " + username);
        UserInfoService.setContext(context);
        if (UserInfoService.isHaveUser(username)) {
            UserInfoService.updateFromUsername(username, null);
        } else {
            UserInfoService.insertUser(username, password);
        }
        if (!StringUtils.isEmpty(phone)) {
            UserInfoService.updataPhone(username, phone);
        }
    }

    /**
     * Keeps the role info and, when the player is signed in with a BN account, binds the role to
     * that account at the server.
     */
    public static void updateBnBindInfo(Context context, HashMap<String, Object> roleInfo) {
        BnSdkData.getInstance().setUserInfo(roleInfo);

        ChannelLoginEntity loginEntity = BnSdkData.getInstance().getChannelLoginEntity();
        if (loginEntity == null || StringUtils.isEmpty(loginEntity.username)
                || StringUtils.isEmpty(loginEntity.getUid())) {
            BnLog.easyLog("ChannelSdkManager", "no bn account, role info not bound");
            return;
        }

        HashMap<String, Object> params = new HashMap<>(roleInfo);
        params.put(BnConstant.APP_ID, SdkManager.getInstance().getSdkInfo().appId);
        params.put(BnConstant.USER_ID, loginEntity.getUid());

        new BnHttpHelper.Builder().build().doPost(BnConstant.USER_INFO_URL, params, new HttpStringCallBack() {
            @Override
            public void onSuccess(String data, int ret, String msg) {
                BnLog.easyLog("ChannelSdkManager", "bind role info success");
            }

            @Override
            public void onError(String data, int ret, String msg) {
                BnLog.easyErrorLog("ChannelSdkManager", "bind role info error: " + ret + " " + msg);
            }
        });
    }
}
