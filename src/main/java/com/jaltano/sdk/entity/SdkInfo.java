/*
 * Holds the SDK version, manifest meta-data key names and orientation codes as static constants.
 * It also holds per-instance fields for one game's configuration, with appType defaulting to
 * "NATIVE" and isShowBnInfo to true.
 */
package com.jaltano.sdk.entity;

import android.content.pm.ActivityInfo;

public class SdkInfo {
    public static final String SDK_VERSION ="3.0.8.3";

    public static final String BN_APP_TYPE="BN_APP_TYPE";
    //manifest 相关键
    public static final String XML_BN_CHANNEL="JUNHAI Channel";
    public static final String XML_BN_APP_ID="YH_APP_ID";
    public static final String XML_BN_BUGLY_ID="YH_BUGLY_ID";
    public static final String XML_BN_GAME_ID="YH_GAME_ID";
    public static final String XML_BN_CHANNEL_ID="YH_CHANNEL_ID";
    public static final String XML_BN_PAY_SIGN="YH_PAY_SIGN";
    public static final String XML_FX_APP_ID="BN_APPID";
    public static final String XML_FX_PAY_SIGN="BN_PAYSIGN";
    public static final String YH_VERSION="YH_VERSION";

    //    sdk游戏方向  竖屏 和横屏
    public static final int PORTRAIT=ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    /**
     * PORTRAIT, LANDSCAPE and SENSOR take the sensor-driven variants from ActivityInfo. Portrait
     * and landscape each still flip between their two directions as the device turns.
     */
    public static final int LANDSCAPE=ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static final int SENSOR=ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    public static final int PERIOD_VERSION=1;

    public int orientation;
    public String gameId;
    public String channelId;
    public String paySign;
    public String advertisingId;
    public String appId;
    //接入app类型，原生接入为"NATIVE"
    public String appType="NATIVE";
    public boolean isChannelBn=false;
    public boolean isShowBnInfo=true;

    public boolean isFx=false;
    public String xmlChannel;
}
