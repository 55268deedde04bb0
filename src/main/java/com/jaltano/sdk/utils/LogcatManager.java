package com.jaltano.sdk.utils;

/**
 * Switch for the SDK's debug log (BnLog.easyLog).
 */
public class LogcatManager {

    public static volatile boolean isOpen = false;

    public static void init(boolean open) {
        isOpen = open;
    }
}
