/*
 * Result handler that CpPayTask passes to doPayBySDK. It keeps the task as its parent, and neither
 * success nor failure sends anything to Lua.
 */
package com.game.sdk;

import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;

class PayCallback implements CSMasterCallBack<Bundle> {
    final CpPayTask parent;

    PayCallback(CpPayTask parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Bundle bundle) {

    }

    @Override
    public void onFailed(CSMasterErrorInfo errorInfo) {

    }
}
