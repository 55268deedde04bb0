/*
 * Completes the SDK quit flow started by ExitDialogTask. On quit it destroys the SDK, finishes the
 * activity and kills the process unless myPid returns 0. cancel leaves the game running.
 */
package com.game.sdk;

import com.cs.master.api.CSMasterSDK;
import com.cs.master.callback.CSMasterQuitCallBack;

class QuitCallback implements CSMasterQuitCallBack {
    final ExitDialogTask parent;

    QuitCallback(ExitDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void quit() {
        CSMasterSDK.getInstance().destroySDK(parent.activity);
        this.parent.activity.finish();
        int pid = android.os.Process.myPid();
        if (pid != 0) {
            android.os.Process.killProcess(pid);
        }

    }

    @Override
    public void cancel() {

    }
}
