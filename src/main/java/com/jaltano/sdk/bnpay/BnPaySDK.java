/*
 * Starts BN web pay for one order at a time: pay stores the order, builds the page parameters from
 * it plus the manifest ids and the current login, then shows the pay dialog and relays its code to
 * the caller's listener. The stored order and parameters are read back through the getters, and
 * each pay call replaces them.
 */
package com.jaltano.sdk.bnpay;

import android.app.Activity;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.ChannelLoginEntity;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.SdkManager;

import java.util.HashMap;

/**
 * BN web pay: keeps the current order, builds the pay page's params and shows
 * BnPayDialogFragment on BnSdkStateManager.payContext (an Activity).
 */
public class BnPaySDK {

    private static final BnPaySDK instance = new BnPaySDK();

    /**
     * The order exactly as passed to the last pay call, held by reference.
     */
    private HashMap<String, String> orders;
    /**
     * A copy of that order with the app, channel, game and user fields added; a key of the same
     * name in the order is overwritten.
     */
    private HashMap<String, String> payParams;

    private BnPaySDK() {
    }

    public static BnPaySDK getInstance() {
        return instance;
    }

    /**
     * Shows the pay dialog for the order; its result (32 paid, 33 failed, 34 cancelled) goes to
     * the listener.
     */
    public void pay(HashMap<String, String> order, final OnPayResultListener listener) {
        BnLog.easyLog("BnPaySDK", "start bn pay");
        orders = order;
        SdkInfo sdkInfo = SdkManager.getInstance().getSdkInfo();
        ChannelLoginEntity loginEntity = BnSdkData.getInstance().getChannelLoginEntity();
        payParams = new HashMap<String, String>(order);
        payParams.put("app_id", sdkInfo.appId);
        payParams.put("channel", sdkInfo.xmlChannel);
        payParams.put("game_id", sdkInfo.gameId);
        payParams.put("channel_id", sdkInfo.channelId);
        // A login must have been recorded: getChannelLoginEntity must not return null here.
        payParams.put("user_id", loginEntity.getUid());
        payParams.put("user_name", loginEntity.username);

        BnPayDialogFragment dialog = BnPayDialogFragment.newInstance();
        dialog.setOnPayDialogResult(new BnPayDialogFragment.OnPayDialogResult() {
            @Override
            public void onResult(int code, String message) {
                BnLog.easyLog("BnPaySDK", "bn pay result: " + code + " " + message);
                listener.finish(code, message);
            }
        });
        // payContext must hold an Activity, as IBnSdk.onPay stores it.
        Activity activity = (Activity) BnSdkStateManager.getInstance().payContext;
        dialog.show(activity.getFragmentManager(), BnConstant.PAY_DIALOG);
    }

    public HashMap<String, String> getOrders() {
        return orders;
    }

    public HashMap<String, String> getPayParams() {
        return payParams;
    }

    public interface OnPayResultListener {
        void finish(int code, String message);
    }
}
