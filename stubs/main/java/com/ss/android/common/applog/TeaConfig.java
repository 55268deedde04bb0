// Stand-in for ByteDance AppLog's TeaConfig (outside code): the settings TeaAgent starts with.
package com.ss.android.common.applog;

import android.content.Context;

/**
 * The app's AppLog settings, built by {@link TeaConfigBuilder}.
 */
public class TeaConfig {

    final Context context;
    final String appName;
    final String channel;
    final int aid;

    TeaConfig(Context context, String appName, String channel, int aid) {
        this.context = context;
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
