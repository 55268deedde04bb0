package com.jaltano.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltano.sdk.entity.BnConstant;

import prj.iyinghun.platform.sdk.manager.ProxyApplication;

/**
 * Strings kept in the app's SharedPreferences file BnConstant.SHAREPER_NAME.
 */
public class SharePreUtils {

    private static SharedPreferences getPreferences() {
        return ProxyApplication.context.getSharedPreferences(BnConstant.SHAREPER_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when the key is not stored.
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * A null value removes the key.
     */
    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
