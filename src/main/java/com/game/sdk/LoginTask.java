/*
 * Starts CSMasterSDK login for the activity when run and hands the result to a LoginCallback that
 * keeps this task as its parent.
 */
package com.game.sdk;

import com.cs.master.api.CSMasterSDK;

class LoginTask implements Runnable {
    final GameSdkActivity activity;

    LoginTask(GameSdkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CSMasterSDK.getInstance().login(activity, new LoginCallback(this));
    }
}
