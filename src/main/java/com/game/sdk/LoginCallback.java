/*
 * Receives the CSMasterSDK login result for LoginTask. On success it stores the SDK user name as
 * the activity's account and sends Lua the string uid#userName#token#sign#timeStamp with status 1.
 * The sign is always empty, and uid is the stored user name.
 */
package com.game.sdk;

import android.util.Log;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.game.core.GameHelper;

class LoginCallback implements CSMasterCallBack<CSMasterGotUserInfo> {
    final LoginTask parent;

    LoginCallback(LoginTask parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(CSMasterGotUserInfo userInfo) {
        // Concatenating with "" stores the text "null" rather than null when the user name is
        // null.
        parent.activity.setSdkAccount("" + userInfo.getUserName());
        String uid = parent.activity.getSdkAccount();
        String userName = userInfo.getUserName();
        String timeStamp = userInfo.getTimestamp();
        String sign = "";
        String token = userInfo.getToken();
        Log.i("sygame", "\u767b\u5f55\u7ed3\u679c|username:" + userName + "|uid:" + uid + "|timeStamp:" + timeStamp + "|sign:" + sign);
        String info = uid + '#' + userName + '#' + token + '#' + sign + '#' + timeStamp;
        GameHelper.callLuaFunction("sdkBackLogin", 1, info);
    }

    @Override
    public void onFailed(CSMasterErrorInfo errorInfo) {
        switch (errorInfo.getErrorCode()) {
            // Only error -1000103 is acted on, and it is reported to Lua as an account switch;
            // other failures send nothing.
            case -1000103:
                GameHelper.callLuaFunction("sdkBackSwitchAccount", 2, "sdk\u7528\u6237\u5207\u6362\u8d26\u53f7");
                break;
        }
    }
}
