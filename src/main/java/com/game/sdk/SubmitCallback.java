/*
 * Handler for a role-report submission, tied to SubmitUserInfoTask. A success is sent to Lua as
 * sdkBackSwitchAccount with status 2, and a failure sends nothing.
 */
package com.game.sdk;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.game.core.GameHelper;

class SubmitCallback implements CSMasterCallBack<String> {
    final SubmitUserInfoTask parent;

    SubmitCallback(SubmitUserInfoTask parent) {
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
