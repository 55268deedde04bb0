/*
 * Runs CSMasterSDK logout for the captured activity and routes the result to a LogoutCallback tied
 * to this task.
 */
package com.game.sdk;

import com.cs.master.api.CSMasterSDK;

class LogoutTask implements Runnable {
    final GameSdkActivity activity;

    LogoutTask(GameSdkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CSMasterSDK.getInstance().logout(activity, new LogoutCallback(this));
        }
}
