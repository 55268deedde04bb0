/*
 * When CSMasterSDK reports that it has its own quit UI, this runs the SDK quit flow with
 * QuitCallback. Otherwise it calls the Lua function sdkBackGamePopExitDialog so the game shows its
 * own exit dialog.
 */
package com.game.sdk;

import com.cs.master.api.CSMasterSDK;
import com.game.core.GameHelper;

class ExitDialogTask implements Runnable {
    final GameSdkActivity activity;

    ExitDialogTask(GameSdkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (CSMasterSDK.getInstance().hadPlatformQuitUI()) {
            CSMasterSDK.getInstance().quit(this.activity, new QuitCallback(this));
        } else {
            GameHelper.callLuaFunction("sdkBackGamePopExitDialog", 0, "\u9000\u51fa\u6e38\u620f");
        }
    }

}
