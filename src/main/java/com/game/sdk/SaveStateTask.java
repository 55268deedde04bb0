/*
 * Passes the activity and the Bundle being saved to CSMasterSDK's onSaveInstanceState when run.
 * Both are captured at construction and passed on unchanged.
 */
package com.game.sdk;

import android.os.Bundle;

import com.cs.master.api.CSMasterSDK;

class SaveStateTask implements Runnable {
    final GameSdkActivity activity;
    final Bundle          outState;

    SaveStateTask(GameSdkActivity activity, Bundle bundle) {
        this.activity = activity;
        this.outState = bundle;
    }

    @Override
    public void run() {
        CSMasterSDK.getInstance().onSaveInstanceState(activity, outState);
    }
}
