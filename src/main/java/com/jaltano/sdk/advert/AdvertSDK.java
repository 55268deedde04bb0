/*
 * Routes advertising and analytics events from the game to two optional targets: a
 * channel-specific advert implementation loaded by reflection in init, and the GdtLogSDK reporter
 * set up by create. Each event method logs, then forwards to the channel implementation only when
 * init has produced one, so calls before init or on other channels only log. GdtLogSDK is fed only
 * from signUp, buy and onResume, and only while the isGdtSdk flag read from the manifest is true.
 * The class is one eagerly built instance, and the flag and the channel object are its shared
 * state.
 */
package com.jaltano.sdk.advert;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltano.channel.ChannelSdkManager;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.advert.gdt.GdtLogSDK;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.ManifestUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class AdvertSDK implements BnAdvertSDK {

    private Context context;
    //判断是否显示广点通
    private boolean isGdtSdk = false;
    /**
     * Stays null unless init runs under the matching channel name and reflection succeeds; every
     * forwarding method checks it for null before calling.
     */
    private BnAdvertSDK channelAdvert;
    /**
     * Built when the class loads; the private constructor keeps this the only instance.
     */
    public static final AdvertSDK advertSDK = new AdvertSDK();

    private AdvertSDK() {
    }

    public static AdvertSDK getInstance() {
        return advertSDK;
    }

    public BnAdvertSDK getChannelAdvert() {
        return channelAdvert;
    }

    /**
     * The GDT flag is only set here, through getIsGdtSdk. If create is skipped, isGdtSdk stays
     * false and every GDT report is skipped.
     */
    public void create(Context context) {
        BnLog.easyLog("AdvertSDK", "create");
        if (getIsGdtSdk(context)) {
            GdtLogSDK.getInstance().init(context);
        }
    }

    @Override
    public void init(Context context) {
        BnLog.easyLog("AdvertSDK", "advert init");
        this.context = context;
        // The channel name is read from a static field at this moment, so it must already hold the
        // matching value for the channel implementation to load.
        String channelName = ChannelSdkManager.channelName;
        //实例化渠道SDK
        try {
            if ("bingniao".equals(channelName)) {
                // Loads the channel implementation by class name and calls its public no-argument
                // constructor. If the class is absent, lacks that constructor or is not a
                // BnAdvertSDK, the exception is caught below and channelAdvert keeps its earlier
                // value.
                Class<?> aClass = Class.forName("com.jaltano.bn.advert.AdvertSDK");
                Constructor<?> constructor = aClass.getConstructor();
                channelAdvert = (BnAdvertSDK) constructor.newInstance();
                if (channelAdvert != null) {
                    channelAdvert.init(context);
                }
            }
        } catch (Exception e) {
            BnLog.easyErrorLog("AdvertSDK", "reflex get channel advertSdk error: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void startGame(Context context) {
        BnLog.easyLog("AdvertSDK", "advert startGame");
        if (channelAdvert != null) {
            channelAdvert.startGame(context);
        }
    }

    @Override
    public void setUid(AdvertEntity params) {
        BnLog.easyLog("AdvertSDK", "advert setUid");
        if (channelAdvert != null) {
            channelAdvert.setUid(params);
        }
    }

    @Override
    public void loginStart(Activity activity) {
        BnLog.easyLog("AdvertSDK", "advert loginStart");
        if (channelAdvert != null) {
            channelAdvert.loginStart(activity);
        }
    }

    @Override
    public void loginFinish(Activity activity) {
        BnLog.easyLog("AdvertSDK", "advert loginFinish");
        if (channelAdvert != null) {
            channelAdvert.loginFinish(activity);
        }
    }

    @Override
    public void signUp(AdvertEntity params) {
        BnLog.easyLog("AdvertSDK", "advert signUp");
        //广点通注册上报
        if (isGdtSdk) {
            // A null params is reported as a non-repeat registration, that is signUp(false).
            if (params == null) {
                GdtLogSDK.getInstance().signUp(false);
            } else {
                GdtLogSDK.getInstance().signUp(params.register.isRepeat);
            }
        }
        if (channelAdvert != null) {
            channelAdvert.signUp(params);
        }
    }

    @Override
    public void logout() {
        BnLog.easyLog("AdvertSDK", "advert logout");
        if (channelAdvert != null) {
            channelAdvert.logout();
        }
    }

    @Override
    public void buyStart(Activity activity) {
        BnLog.easyLog("AdvertSDK", "advert buyStart");
        if (channelAdvert != null) {
            channelAdvert.buyStart(activity);
        }
    }

    @Override
    public void buy(AdvertEntity params) {
        BnLog.easyLog("AdvertSDK", "advert buy");
        //广点通付费上报
        if (isGdtSdk) {
            // Whether the purchase goes to GdtLogSDK depends on the stored init data: only the
            // exact string "1" reports it, while null, "0" or any other text just logs.
            String gdt_report = BnSdkData.getInstance().getInitData().gdt_report;
            //是否上报
            if ("1".equals(gdt_report)) {
                GdtLogSDK.getInstance().buy(params.buy.isSuccess, params.buy.amount);
            } else {
                //通过Api上报
                BnLog.easyLog("AdvertSDK", "GdtLogSDK buy , Api Report");
            }
        }
        if (channelAdvert != null) {
            channelAdvert.buy(params);
        }
    }

    @Override
    public void buyFinish(Activity activity) {
        BnLog.easyLog("AdvertSDK", "advert buyFinish");
        if (channelAdvert != null) {
            channelAdvert.buyFinish(activity);
        }
    }

    @Override
    public void exitGame(Activity activity) {
        BnLog.easyLog("AdvertSDK", "advert exitgame");
        if (channelAdvert != null) {
            channelAdvert.exitGame(activity);
        }
    }

    @Override
    public void enterHome(Activity activity) {
        BnLog.easyLog("AdvertSDK", "advert enterHome");
        if (channelAdvert != null) {
            channelAdvert.enterHome(activity);
        }
    }

    @Override
    public void createRole(HashMap<String, Object> roleInfo) {
        BnLog.easyLog("AdvertSDK", "advert createRole");
        if (channelAdvert != null) {
            channelAdvert.createRole(roleInfo);
        }
    }

    @Override
    public void updateRole(HashMap<String, Object> roleInfo) {
        BnLog.easyLog("AdvertSDK", "advert updateRole");
        if (channelAdvert != null) {
            channelAdvert.updateRole(roleInfo);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        BnLog.easyLog("AdvertSDK", "advert onCreate");
        if (channelAdvert != null) {
            channelAdvert.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        BnLog.easyLog("AdvertSDK", "advert onStart");
        if (channelAdvert != null) {
            channelAdvert.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        BnLog.easyLog("AdvertSDK", "advert onResume");
        // GdtLogSDK receives the resume event before the channel implementation does.
        if (isGdtSdk) {
            GdtLogSDK.getInstance().onResume(activity);
        }
        if (channelAdvert != null) {
            channelAdvert.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        BnLog.easyLog("AdvertSDK", "advert onPause");
        if (channelAdvert != null) {
            channelAdvert.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        BnLog.easyLog("AdvertSDK", "advert onStop");
        if (channelAdvert != null) {
            channelAdvert.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        BnLog.easyLog("AdvertSDK", "advert onDestroy");
        if (channelAdvert != null) {
            channelAdvert.onDestroy(activity);
        }
    }

    //是否是广点通sdk
    public boolean getIsGdtSdk(Context context) {
        try {
            // Reads the IS_GDT_SDK manifest value. An empty value leaves the flag unchanged.
            // Otherwise Boolean.valueOf turns "true" in any letter case into true and every other
            // text, such as "yes", into false.
            String gdtSdkValue = ManifestUtils.get(context, "IS_GDT_SDK");
            if (!TextUtils.isEmpty(gdtSdkValue)) {
                isGdtSdk = Boolean.valueOf(gdtSdkValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("BN_DEBUG", "[AdvertSDK] bn_advert get show gdt result:" + isGdtSdk);
        // The result is also pushed into BnSdkStateManager, even when reading failed and the
        // earlier flag value was kept.
        BnSdkStateManager.getInstance().setGdt(isGdtSdk);
        return isGdtSdk;
    }
}
