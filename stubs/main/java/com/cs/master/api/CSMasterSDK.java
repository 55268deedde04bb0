// Stand-in for the CSMaster channel SDK (outside code): its entry point. Nothing in the game starts the
// tasks that use it; it signs in locally, takes no payments and shows no screens of its own.
package com.cs.master.api;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import java.util.UUID;

/**
 * CSMaster entry point: login gives a fresh local user, logout succeeds, pay and the user center
 * fail as unsupported, quit goes straight to the game's quit; lifecycle calls do nothing.
 */
public class CSMasterSDK {

    /** Error code for calls this SDK cannot serve (pay, user center). */
    public static final int ERROR_NOT_SUPPORTED = -1;

    private static final CSMasterSDK instance = new CSMasterSDK();

    public static CSMasterSDK getInstance() {
        return instance;
    }

    public void login(Activity activity, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        String userName = "cs_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        callBack.onSuccess(new CSMasterGotUserInfo(userName, timestamp, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity, CSMasterCallBack<String> callBack) {
        callBack.onSuccess("logout");
    }

    public void doPayBySDK(Activity activity, CSMasterCpPayInfo payInfo, CSMasterCallBack<Bundle> callBack) {
        callBack.onFailed(new CSMasterErrorInfo(ERROR_NOT_SUPPORTED));
    }

    public void onUserCenter(CSMasterCallBack<String> callBack) {
        callBack.onFailed(new CSMasterErrorInfo(ERROR_NOT_SUPPORTED));
    }

    public void submitUserInfo(Activity activity, CSMasterGameAction action, CSMasterPlatformSubUserInfo info) {
    }

    /**
     * There is no platform quit screen: the game shows its own.
     */
    public boolean hadPlatformQuitUI() {
        return false;
    }

    public void quit(Activity activity, CSMasterQuitCallBack callBack) {
        callBack.quit();
    }

    public void destroySDK(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onRestart(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
