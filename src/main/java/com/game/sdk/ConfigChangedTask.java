/*
 * Runnable that forwards a configuration change to CSMasterSDK for the activity it captured. Both
 * values are fixed at construction and passed on unchanged when it runs.
 */
package com.game.sdk;

import android.content.res.Configuration;

import com.cs.master.api.CSMasterSDK;

class ConfigChangedTask implements Runnable {
    final GameSdkActivity activity;
    final Configuration  newConfig;

    ConfigChangedTask(GameSdkActivity activity, Configuration configuration) {
        this.activity = activity;
        this.newConfig = configuration;
    }

    @Override
    public void run() {
            CSMasterSDK.getInstance().onConfigurationChanged(activity, newConfig);
    }
}
