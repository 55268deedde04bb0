/*
 * Handles the CSMasterSDK logout started by LogoutTask. A successful logout reaches Lua as
 * sdkBackSwitchAccount with status 2, and a failure produces no call.
 */
package com.game.sdk;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.game.core.GameHelper;

class LogoutCallback implements CSMasterCallBack<String> {

    final LogoutTask parent;

    LogoutCallback(LogoutTask parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String s) {
        GameHelper.callLuaFunction("sdkBackSwitchAccount", 2, "sdk\u7528\u6237\u5207\u6362\u8d26\u53f7");
    }

    @Override
    public void onFailed(CSMasterErrorInfo errorInfo) {

    }
}
