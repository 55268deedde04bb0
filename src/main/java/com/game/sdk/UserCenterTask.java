/*
 * Opens the CSMasterSDK user center when run and passes a UserCenterCallback. The activity
 * reference is kept but not passed to the SDK call.
 */
package com.game.sdk;

import com.cs.master.api.CSMasterSDK;

class UserCenterTask implements Runnable {
    final GameSdkActivity activity;

    UserCenterTask(GameSdkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CSMasterSDK.getInstance().onUserCenter(new UserCenterCallback(this));
    }
}
