/*
 * Signs a player in to a BN account using a token from the distribution channel. channelLogin
 * builds the request from SdkInfo and posts it through BnHttpHelper. The anonymous HttpCallBack
 * turns either outcome into one LoginCallBack.finish call.
 */
package com.jaltano.bn.login.model;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.TimeUtil;

import java.util.HashMap;

/**
 * BN account login at the server.
 */
public class LoginModel {

    /**
     * Exchanges a channel token for a BN account (POST LOGIN_URL, one retry on LOGIN_URL2 when
     * the request fails). Success -> finish(account, 1, msg); error -> finish(null, code, msg).
     */
    public void channelLogin(int loginType, String token, final LoginCallBack callBack) {
        BnLog.easyLog("LoginModel", "channel login, login type: " + loginType);
        SdkInfo sdkInfo = SdkManager.getInstance().getSdkInfo();
        // The app, channel and game ids come from SdkManager's SdkInfo, so that must be loaded
        // before this runs. The time is the current Unix time as text.
        HashMap<String, Object> params = new HashMap<>();
        params.put(BnConstant.APP_ID, sdkInfo.appId);
        params.put(BnConstant.CHANNEL, sdkInfo.xmlChannel);
        params.put(BnConstant.LOGIN_TYPE, loginType);
        params.put(BnConstant.SQL_TOKEN, token);
        params.put(BnConstant.GAME_ID, sdkInfo.gameId);
        params.put("channel_id", sdkInfo.channelId);
        params.put(BnConstant.TIME, TimeUtil.unixTimeString());

        new BnHttpHelper.Builder()
                .setRequestTime(new int[]{1}, new String[]{BnConstant.LOGIN_URL2})
                .build()
                .doPost(BnConstant.LOGIN_URL, params, new HttpCallBack<SqlDataEntity>() {
                    @Override
                    public void onSuccess(SqlDataEntity entity, int ret, String msg) {
                        callBack.finish(entity, ret, msg);
                    }

                    @Override
                    public void onError(SqlDataEntity entity, int ret, String msg) {
                        BnLog.easyErrorLog("LoginModel", "channel login error: " + ret + " " + msg);
                        // Callers get a null entity on every error, whatever entity the HTTP
                        // callback supplied.
                        callBack.finish(null, ret, msg);
                    }
                });
    }

    /**
     * Result of channelLogin.
     */
    public interface LoginCallBack {
        /**
         * entity is the account on success and null on error; code and msg are passed through from
         * the HTTP callback.
         */
        void finish(SqlDataEntity entity, int code, String msg);
    }
}
