/*
 * Result handler that CpPayTask2 passes to doPayBySDK. It keeps that task as its parent, and
 * neither outcome sends anything onward.
 */
package com.game.sdk;

import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;

class PayCallback2 implements CSMasterCallBack<Bundle> {
    final CpPayTask2 parent;

    PayCallback2(CpPayTask2 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Bundle bundle) {

    }

    @Override
    public void onFailed(CSMasterErrorInfo errorInfo) {

    }
}
