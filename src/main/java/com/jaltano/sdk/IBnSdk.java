/*
 * Fronts one channel SDK, created by reflection when the singleton is built, and pairs most calls
 * with the matching AdvertSDK report. Init checks the manifest values through SdkManager, posts
 * app and device data to the init URL, and on either reply stores the init data, starts the advert
 * SDKs and then the channel, whose answer reaches the caller's InitCallBack. Login, pay and exit
 * wrap the caller's callback so the advert reports run before the result is passed on. Lifecycle
 * calls go to the channel first, then, for most of them, to AdvertSDK.
 */
package com.jaltano.sdk;

import android.app.Activity;
import android.content.Intent;

import com.jaltano.channel.ChannelSdk;
import com.jaltano.channel.ChannelSdkManager;
import com.jaltano.channel.sdk.ChannelManager;
import com.jaltano.sdk.advert.AdvertSDK;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.callback.ExitGameCallBack;
import com.jaltano.sdk.callback.InitCallBack;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.callback.LoginRspCallback;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnDefaultDataUtils;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.SdkManager;

import java.util.HashMap;

/**
 * The SDK facade behind BN_Platform: drives the channel SDK (loaded by reflection), the BN server
 * init and the advert reports.
 */
public class IBnSdk {

    /**
     * Code given to the init callback when the manifest lacks a required value.
     */
    private static final int INIT_FAIL = 2;

    /**
     * Built eagerly when the class loads, so the reflective channel lookup below runs once, before
     * any caller can reach getInstance.
     */
    private static final IBnSdk instance = new IBnSdk();

    /**
     * Stays null when the reflective load fails; the constructor logs the error and still goes on
     * to read the channel name.
     */
    private ChannelSdk channelSdk;

    private IBnSdk() {
        try {
            // The class and factory method names come from BnConstant; invoke gets null as its
            // target because the factory is static and takes no arguments.
            channelSdk = (ChannelSdk) Class.forName(BnConstant.SDK_BN_CHANNEL_NAME)
                    .getMethod(BnConstant.SDK_CHANNEL_CREATE_METHOD).invoke(null);
        } catch (Exception e) {
            BnLog.easyErrorLog("IBnSdk", "load channel sdk error: " + e);
            e.printStackTrace();
        }
        // Runs whether or not the channel SDK loaded, so the manifest channel name is always
        // recorded and logged.
        ChannelSdkManager.channelName = ChannelManager.getInstance().getChannel();
        BnLog.easyLog("IBnSdk", "channel: " + ChannelSdkManager.channelName);
    }

    public static IBnSdk getInstance() {
        return instance;
    }

    /**
     * Reads the manifest config, asks the server for the init settings, starts the advert SDKs
     * and then the channel; the channel's answer reaches callback.
     */
    public void init(final Activity context, final int screenDirection, final InitCallBack callback) {
        BnLog.easyLog("IBnSdk", "init");
        // Kept in BnSdkStateManager so code outside this call can reach the init activity and
        // callback later.
        BnSdkStateManager.getInstance().initContext = context;
        BnSdkStateManager.getInstance().mInitCallBack = callback;
        BnSdkData.getInstance().init();

        SdkManager.getInstance().isFx();
        // When initData reports a missing manifest value, the caller gets INIT_FAIL (2) with the
        // message below and nothing further happens: no server request, no advert start, no
        // channel init.
        if (!SdkManager.getInstance().initData()) {
            BnLog.easyErrorLog("IBnSdk", "init error, manifest config missing");
            callback.result(INIT_FAIL, "初始化失败: AndroidManifest 缺少配置 (JUNHAI Channel, YH_APP_ID, YH_GAME_ID, YH_PAY_SIGN, YH_CHANNEL_ID)");
            return;
        }
        // Orientation is only recorded once the manifest check has passed.
        SdkManager.getInstance().setOrientation(screenDirection);
        SdkManager.getInstance().handleYSDK();

        SdkInfo sdkInfo = SdkManager.getInstance().getSdkInfo();
        // Request body for the init call: the app, game and channel ids from the manifest, the SDK
        // version and the device's OS and name.
        HashMap<String, Object> params = new HashMap<>();
        params.put(BnConstant.APP_ID, sdkInfo.appId);
        params.put(BnConstant.GAME_ID, sdkInfo.gameId);
        params.put("channel_id", sdkInfo.channelId);
        params.put(BnConstant.CHANNEL, sdkInfo.xmlChannel);
        params.put(BnConstant.SDK_VERSION, SdkInfo.SDK_VERSION);
        params.put(BnConstant.OS, DeviceInfoManager.getInstance().getOS());
        params.put(BnConstant.DEVICE_NAME, DeviceInfoManager.getInstance().getDeviceName());

        // Both replies go the same way: the entity, passed through judgeInitEntity, becomes the
        // init data and the channel is started, so a failed request does not stop init.
        new BnHttpHelper.Builder().build().doPost(BnConstant.INIT_URL, params, new HttpCallBack<InitEntity>() {
            @Override
            public void onSuccess(InitEntity initEntity, int ret, String msg) {
                BnLog.easyLog("IBnSdk", "init request success");
                BnSdkData.getInstance().setInitData(BnDefaultDataUtils.judgeInitEntity(initEntity));
                initChannel(context, screenDirection, callback);
            }

            @Override
            public void onError(InitEntity initEntity, int ret, String msg) {
                BnLog.easyErrorLog("IBnSdk", "init request error: " + ret + " " + msg);
                BnSdkData.getInstance().setInitData(BnDefaultDataUtils.judgeInitEntity(initEntity));
                initChannel(context, screenDirection, callback);
            }
        });
    }

    /**
     * Advert SDKs are initialised and told the game started before the channel init, whose result
     * goes straight to the caller's callback.
     */
    private void initChannel(Activity context, int screenDirection, InitCallBack callback) {
        AdvertSDK.getInstance().init(context);
        AdvertSDK.getInstance().startGame(context);
        channelSdk.init(context, screenDirection, callback);
    }

    public void login(final Activity activity, final LoginCallBack callback) {
        BnLog.easyLog("IBnSdk", "login");
        // Stored before the channel call so the state manager holds the activity that started this
        // login.
        BnSdkStateManager.getInstance().loginContext = activity;
        AdvertSDK.getInstance().loginStart(activity);
        channelSdk.login(activity, new LoginCallBack() {
            @Override
            public void finish(String sid, String uid, int state, String msg) {
                // Only state 0 counts as a successful login: the uid goes to the advert SDKs
                // inside an AdvertEntity and loginFinish is reported; any other state skips both,
                // and the caller is called in every case.
                if (state == 0) {
                    AdvertEntity entity = new AdvertEntity();
                    entity.login = new AdvertEntity.Login();
                    entity.login.uid = uid;
                    AdvertSDK.getInstance().setUid(entity);
                    AdvertSDK.getInstance().loginFinish(activity);
                }
                callback.finish(sid, uid, state, msg);
            }
        });
    }

    public void loginRsp(String authorizeCode, LoginRspCallback callback) {
        BnLog.easyLog("IBnSdk", "loginRsp");
        // Hands the authorize code to the channel, which answers straight to callback with no
        // advert report.
        channelSdk.loginRsp(authorizeCode, callback);
    }

    public void logout(LoginCallBack callback) {
        BnLog.easyLog("IBnSdk", "logout");
        // The advert logout is reported before the channel logout starts, whatever its outcome.
        AdvertSDK.getInstance().logout();
        channelSdk.logout(callback);
    }

    /**
     * Pays through the channel; the outcome (32 = paid) is reported to the advert SDKs before it
     * reaches callback.
     */
    public void onPay(final Activity activity, final HashMap<String, String> payInfo, final PayCallBack callback) {
        BnLog.easyLog("IBnSdk", "onPay");
        // BnPaySDK reads this activity as the host of its pay dialog.
        BnSdkStateManager.getInstance().payContext = activity;
        AdvertSDK.getInstance().buyStart(activity);
        channelSdk.onPay(activity, payInfo, new PayCallBack() {
            @Override
            public void finish(int state, String msg) {
                AdvertEntity entity = new AdvertEntity();
                entity.buy = new AdvertEntity.Buy();
                entity.buy.productID = payInfo.get("product_id");
                entity.buy.productName = payInfo.get("product_name");
                // payInfo must hold "amount" as a decimal integer string, such as "600"; parseInt
                // throws on a missing or non-numeric value before the advert reports and the
                // caller's callback.
                entity.buy.amount = Integer.parseInt(payInfo.get("amount"));
                // Any state other than 32 is reported to the advert SDKs as not successful.
                entity.buy.isSuccess = state == 32;
                AdvertSDK.getInstance().buy(entity);
                AdvertSDK.getInstance().buyFinish(activity);
                callback.finish(state, msg);
            }
        });
    }

    public void exitGame(final Activity activity, final ExitGameCallBack callback) {
        BnLog.easyLog("IBnSdk", "exitGame");
        channelSdk.exitGame(activity, new ExitGameCallBack() {
            @Override
            public void finish() {
                // The advert exit report waits for the channel's finish, then the caller is told.
                AdvertSDK.getInstance().exitGame(activity);
                callback.finish();
            }
        });
    }

    /**
     * Role creation goes to the channel and is then reported to the advert SDKs.
     */
    public void createRoleInfo(HashMap<String, Object> roleInfo) {
        channelSdk.createRoleInfo(roleInfo);
        AdvertSDK.getInstance().createRole(roleInfo);
    }

    /**
     * Unlike create and upload, the role sent at init is not reported to the advert SDKs.
     */
    public void initRoleInfo(HashMap<String, Object> roleInfo) {
        channelSdk.initRoleInfo(roleInfo);
    }

    public void uploadRoleInfo(HashMap<String, Object> roleInfo) {
        channelSdk.uploadRoleInfo(roleInfo);
        AdvertSDK.getInstance().updateRole(roleInfo);
    }

    /**
     * These getters read SdkManager's SdkInfo, the same values init sends to the server.
     */
    public String getGameID() {
        return SdkManager.getInstance().getSdkInfo().gameId;
    }

    public String getChannelID() {
        return SdkManager.getInstance().getSdkInfo().channelId;
    }

    public String getAppID() {
        return SdkManager.getInstance().getSdkInfo().appId;
    }

    public int getOrientation() {
        return SdkManager.getInstance().getSdkInfo().orientation;
    }

    /**
     * Lifecycle calls reach the channel before AdvertSDK; onRestart, onNewIntent,
     * onWindowFocusChanged and onActivityResult below go to the channel only.
     */
    public void onCreate(Activity activity) {
        channelSdk.onCreate(activity);
        AdvertSDK.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        channelSdk.onStart(activity);
        AdvertSDK.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        channelSdk.onRestart(activity);
    }

    public void onPause(Activity activity) {
        channelSdk.onPause(activity);
        AdvertSDK.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        channelSdk.onResume(activity);
        AdvertSDK.getInstance().onResume(activity);
    }

    public void onStop(Activity activity) {
        channelSdk.onStop(activity);
        AdvertSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        channelSdk.onDestroy(activity);
        AdvertSDK.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channelSdk.onNewIntent(activity, intent);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        channelSdk.onWindowFocusChanged(activity, hasFocus);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }
}
