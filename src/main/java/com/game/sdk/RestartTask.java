/*
 * Forwards the activity's restart event to CSMasterSDK when run. The activity is captured at
 * construction.
 */
package com.game.sdk;

import com.cs.master.api.CSMasterSDK;

class RestartTask implements Runnable {
    final GameSdkActivity activity;

    RestartTask(GameSdkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CSMasterSDK.getInstance().onRestart(activity);
    }
}
