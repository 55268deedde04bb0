package com.jaltano.sdk.bnpay.model;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.ChannelLoginEntity;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Server calls of the pay flow: the pay switch, the signed order request and the sign rule.
 * Results arrive on the main thread (BnHttpHelper posts them there).
 */
public class BuyModel {

    /**
     * Asks the server whether the BN pay page is switched on for this app. Success gives
     * finish(sw, 1 when sw is "1" else 0, msg); an error gives finish("", error code, msg).
     */
    public void switchPay(HashMap<String, String> payInfo, final SwitchPayResult result) {
        SdkInfo sdkInfo = SdkManager.getInstance().getSdkInfo();
        HashMap<String, String> params = new HashMap<String, String>(payInfo);
        params.put("app_id", sdkInfo.appId);
        params.put("channel", sdkInfo.xmlChannel);
        params.put("user_id", getUserId());
        new BnHttpHelper.Builder().build().doPost(BnConstant.SWITCH_PAY, HashUtils.str2obj(params),
                new HttpCallBack<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> content, int ret, String msg) {
                        String sw = content != null && content.get("sw") != null ? content.get("sw") : "";
                        BnLog.easyLog("BuyModel", "switch pay sw: " + sw);
                        result.finish(sw, "1".equals(sw) ? 1 : 0, msg);
                    }

                    @Override
                    public void onError(HashMap<String, String> content, int ret, String msg) {
                        BnLog.easyErrorLog("BuyModel", "switch pay error: " + ret + " " + msg);
                        result.finish("", ret, msg);
                    }
                });
    }

    /**
     * Requests a server order for the pay info, signed with getSign. Success gives
     * finish(1, order id, msg); an error gives finish(error code, "", msg).
     */
    public void getOrder(HashMap<String, String> payInfo, final BnPayResult result) {
        SdkInfo sdkInfo = SdkManager.getInstance().getSdkInfo();
        HashMap<String, String> params = new HashMap<String, String>(payInfo);
        params.put("app_id", sdkInfo.appId);
        params.put("game_id", sdkInfo.gameId);
        params.put("channel_id", sdkInfo.channelId);
        params.put("channel", sdkInfo.xmlChannel);
        params.put("user_id", getUserId());
        params.put("time", TimeUtil.unixTimeString());
        params.put("sign", getSign(params));
        new BnHttpHelper.Builder().build().doPost(BnConstant.BUY_ORDER, HashUtils.str2obj(params),
                new HttpCallBack<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> content, int ret, String msg) {
                        String orderId = content != null && content.get("order_id") != null ? content.get("order_id") : "";
                        BnLog.easyLog("BuyModel", "get order success: " + orderId);
                        result.finish(1, orderId, msg);
                    }

                    @Override
                    public void onError(HashMap<String, String> content, int ret, String msg) {
                        BnLog.easyErrorLog("BuyModel", "get order error: " + ret + " " + msg);
                        result.finish(ret, "", msg);
                    }
                });
    }

    /**
     * md5 of the params sorted by key ("sign" left out), joined as k1=v1&k2=v2..., with the app's
     * pay key appended directly.
     */
    public static String getSign(HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        builder.append(SdkManager.getInstance().getSdkInfo().paySign);
        return HashUtils.md5(builder.toString());
    }

    // The BN user id of the current login, "" when there is none.
    private static String getUserId() {
        ChannelLoginEntity entity = BnSdkData.getInstance().getChannelLoginEntity();
        return entity == null || entity.getUid() == null ? "" : entity.getUid();
    }

    public interface SwitchPayResult {
        void finish(String sw, int code, String msg);
    }

    public interface BnPayResult {
        void finish(int result, String chOrderid, String message);
    }
}
