/*
 * Forwards the captured window-focus flag to CSMasterSDK when run. Only the flag is passed, not
 * the activity.
 */
package com.game.sdk;

import com.cs.master.api.CSMasterSDK;

class WindowFocusTask implements Runnable {
    final GameSdkActivity activity;
    final boolean         hasFocus;

    WindowFocusTask(GameSdkActivity activity, boolean hasFocus) {
        this.activity = activity;
        this.hasFocus = hasFocus;
    }

    @Override
    public void run() {
        CSMasterSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
