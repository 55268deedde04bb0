package com.jaltano.sdk.statistics;

import android.util.Log;

import com.jaltano.sdk.utils.LogcatManager;

/**
 * SDK日志: lines go to the "BN_DEBUG" tag as "[tag] msg".
 */
public class BnLog {

    private static final String TAG = "BN_DEBUG";

    /**
     * Logged only while LogcatManager is on.
     */
    public static void easyLog(String tag, String msg) {
        if (LogcatManager.isOpen) {
            Log.v(TAG, "[" + tag + "] " + msg);
        }
    }

    /**
     * Always logged.
     */
    public static void easyErrorLog(String tag, String msg) {
        Log.e(TAG, "[" + tag + "] " + msg);
    }
}
