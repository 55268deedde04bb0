/*
 * Receives the CSMasterSDK user-center result for UserCenterTask. Neither success nor failure
 * triggers any further call.
 */
package com.game.sdk;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;

class UserCenterCallback implements CSMasterCallBack<String> {
    final UserCenterTask parent;

    UserCenterCallback(UserCenterTask parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onFailed(CSMasterErrorInfo masterErrorInfo) {

    }
}
