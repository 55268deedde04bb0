/*
 * A single eagerly built instance answers the platform name and the device's brand and model from
 * Build.
 */
package com.jaltano.sdk.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfoManager {

    private static final DeviceInfoManager deviceInfoManager = new DeviceInfoManager();

    private DeviceInfoManager() {
    }

    public static DeviceInfoManager getInstance() {
        return deviceInfoManager;
    }

    /**
     * A fixed string, the same on every device.
     */
    public String getOS() {
        return "android";
    }

    /**
     * Brand and model, e.g. "Xiaomi MI 8".
     */
    public String getDeviceName() {
        return Build.BRAND + " " + Build.MODEL;
    }
}
