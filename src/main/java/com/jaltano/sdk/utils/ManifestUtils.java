package com.jaltano.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import prj.iyinghun.platform.sdk.manager.ProxyApplication;

/**
 * Reads the application's manifest meta-data, afresh on each call.
 */
public class ManifestUtils {

    /**
     * The app's ApplicationInfo with its meta-data, or null when the package cannot be read.
     */
    public static ApplicationInfo getApplicationInfo() {
        return getApplicationInfo(ProxyApplication.context);
    }

    public static String get(String key) {
        return get(ProxyApplication.context, key);
    }

    /**
     * The meta-data value as text; "" when it is absent.
     */
    public static String get(Context context, String key) {
        ApplicationInfo info = getApplicationInfo(context);
        if (info == null || info.metaData == null) {
            return "";
        }
        Object value = info.metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static ApplicationInfo getApplicationInfo(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
