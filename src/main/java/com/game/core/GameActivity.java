/*
 * Hosts the Cocos2d-x game on Android and keeps live device readings that the native side asks
 * for. A battery receiver and a phone signal listener are registered in onCreate and removed in
 * onDestroy. They write the latest values into static fields, which GameHelper reads through the
 * static getters. The channel, account and payment methods are empty defaults that
 * GameHelper.sdkCallFunc and callFunc dispatch to, so a subclass gives them real behaviour by
 * overriding them.
 */
package com.game.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {

    private WifiManager m_wifiManager = null;
    private TelephonyManager m_tel_mgr = null;
    private MyPhoneStateListener m_myListener = null;
    private BatteryBroadcastReceiver m_batteryReceiver = null;
    private static int m_signal_strength = 0;
    private static int m_battery_level = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "===================onCreate()=======start====");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // GameHelper.init runs before super.onCreate, so the shared activity and WX_APPID from
        // meta-data are already set when the base engine setup begins.
        GameHelper.init(this);
        super.onCreate(savedInstanceState);

        AudioRecorder.getInstance().setCurrentActivity(this);

        m_batteryReceiver = new BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as
        // soon as it registers, not only on the next change.
        registerReceiver(m_batteryReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        m_myListener = new MyPhoneStateListener();
        m_tel_mgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Until the first callback arrives, getSignalStrength reports 0.
        m_tel_mgr.listen(m_myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        m_wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WxShare.getInstance().init(this);
        PushManager.getInstance().initialize(this.getApplicationContext(), null);

        Log.d(TAG, "===================onCreate()=======end====");        
    }

    @Override
    protected void onDestroy() {
        // Both steps undo the registrations from onCreate; LISTEN_NONE stops signal callbacks from
        // writing the static field after the activity is gone.
        unregisterReceiver(m_batteryReceiver);
        m_tel_mgr.listen(m_myListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    protected void onLoadNativeLibraries() {
        try {
            // These load before the base class's own loading step, and any Exception thrown here
            // skips the remaining loads while the base step still runs.
            System.loadLibrary("baseapi");
            System.loadLibrary("msc");
            System.loadLibrary("Bugly");
            System.loadLibrary("getuiext2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLoadNativeLibraries();
    }

    public Bundle getBundle() {
        try {
            // Gives the manifest meta-data Bundle, or null when the lookup throws; metaData itself
            // is null when the manifest declares none.
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            return appInfo.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getSignalStrength() {
        return m_signal_strength;
    }

    public WifiManager getWifiManager() {
        return m_wifiManager;
    }

    public static int getBatteryLevel() {
        return m_battery_level;
    }

    class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)){
                // The level extra is stored unchanged, so a level of 57 is stored as 57; a missing
                // extra stores 0.
                int level = intent.getIntExtra("level",0);
                int scale = intent.getIntExtra("scale",100);
                m_battery_level = level;
            }
        }
    }

    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // The GSM reading from the platform is stored unchanged for GameHelper's
            // signalStrength call.
            m_signal_strength = signalStrength.getGsmSignalStrength();
        }
    };

    //获取APP名字
    public String getApplicationName() {
        // Stays empty when the label lookup throws, so callers get an empty name instead of an
        // exception.
        String applicationName = "";
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
        }
        return applicationName;
    }

    /**
     * Returns "" when getBundle gives null, because the NullPointerException is swallowed, and
     * null when the bundle has no entry for keyStr.
     */
    public String getMetaVal(String keyStr) {        
        String result = "";
        try {
            Bundle bundle = getBundle();
            result = bundle.getString(keyStr);
        } catch (Exception ex) {
        }        
        return result;
    }

    // =======================To override functions=======================

    // 渠道初始化 SDK
    public void sdkInit() {
    }

    // 登录
    public void login() {
    }

    // 切换账号
    public void switchAccount() {
    }

    // 是否支持切换账号
    public boolean isSwitchAccount() {
        // With these defaults a plain build reports account switching and the account centre as
        // unsupported, which sdkCallFunc turns into 0.
        return false;
    }

    // 是否有账号中心
    public boolean isShowAccountCenter() {
        return false;
    }

    // 渠道标识
    public String getChannel() {
        return "";
    }

    // 子渠道标识
    public String getSubChannel() {
        return "";
    }

    // 账号中心
    public void showAccountCenter() {
    }

    // 上报扩展数据
    public void submitExtraData(String extraData) {
    }

    // 支付
    public void pay(String payInfo) {
    }

    // 退出
    public void exit() {
    }

    public void sdkexit()
    {
    }

    public void trackingIOEvent(String event, String json) {
    }
    
    public void bindPhone(String phone, String code) {
    }

    public String getBindPhone() {
        return "";
    }    

    /**
     * Reached for any name GameHelper.callFunc does not match; this base version returns "", so
     * callFunc("foo", ...) yields "".
     */
    public String callFunc(String funname, String a1, int a2, float a3, String a4) {
        // Fallback for names not handled by GameHelper.callFunc()
    	return "";
    }
}
