/*
 * Routes game lifecycle and account events to two advertising reporters, AppLogSDK and
 * XiaoMiAdSDK, based on three boolean flags read from manifest metadata. init must run first. It
 * fills the flags through the getIs... methods and starts each enabled reporter. Every other
 * callback only checks the stored fields, so before init all flags are false and the callbacks do
 * nothing beyond logging. Purchase reporting to AppLogSDK also depends on the IS_TOU_TIAO_API flag
 * and on the tt_report value in BnSdkData's init data.
 */
package com.jaltano.bn.advert;

import android.app.Activity;
import android.content.Context;

import com.jaltano.bn.advert.toutiao.AppLogSDK;
import com.jaltano.bn.advert.xiaomi.XiaoMiAdSDK;
import com.jaltano.sdk.advert.BnAdvertSDK;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.ManifestUtils;
import com.jaltano.sdk.utils.StringUtils;

import java.util.HashMap;

public class AdvertSDK implements BnAdvertSDK {

    /**
     * These flags stay false until init runs, and each one is written only by its own getIs...
     * method.
     */
    private boolean IS_TOU_TIAO_SDK = false;
    /**
     * This flag is read only in buy. It is set only when IS_TOU_TIAO_SDK is on, so it stays false
     * whenever that reporter is off.
     */
    private boolean IS_TOU_TIAO_API = false;
    private boolean IS_XIAO_MI_SDK = false;

    @Override
    public void init(Context context) {
        BnLog.easyLog("AdvertSDK", "bn_advert init");

        // This call reads the manifest and caches the flag in one step, and the API flag is read
        // only when this flag is true.
        if (getIsTouTiaoSdk()) {
            AppLogSDK.getInstance().init(context);
            // The return value is ignored; the call is made so that it sets IS_TOU_TIAO_API and
            // pushes the value to BnSdkStateManager.
            this.getIsTouTiaoApi();
        }

        if (getIsXiaoMiSdk()) {
            XiaoMiAdSDK.getInstance().init(context);
        }
    }

    @Override
    public void startGame(Context context) {
        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().uploadOther("ACTIVE");
        }
    }

    @Override
    public void setUid(AdvertEntity advertEntity) {
        BnLog.easyLog("AdvertSDK", "bn_advert setUid");

        if (IS_TOU_TIAO_SDK) {
            // advertEntity.login must be non-null when IS_TOU_TIAO_SDK is on, because its uid is
            // read directly.
            AppLogSDK.getInstance().setUserID(advertEntity.login.uid);
        }

        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().login("LOGIN", true);
        }
    }

    @Override
    public void loginStart(Activity activity) {
        BnLog.easyLog("AdvertSDK", "bn_advert loginStart");

        // Pauses AppLogSDK session tracking while the login flow runs, and loginFinish resumes it,
        // so the two calls must come as a pair.
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().stop(activity);
        }
    }

    @Override
    public void loginFinish(Activity activity) {
        BnLog.easyLog("AdvertSDK", "bn_advert loginFinish");

        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().start(activity);
        }
    }

    @Override
    public void signUp(AdvertEntity advertEntity) {
        BnLog.easyLog("AdvertSDK", "bn_advert signUp");

        if (IS_TOU_TIAO_SDK) {
            // advertEntity.register must be non-null when either flag is on, because both branches
            // read its fields.
            AppLogSDK.getInstance().signUp(advertEntity.register.type, advertEntity.register.isSuccess);
        }

        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().login("REGISTER", advertEntity.register.isSuccess);
        }
    }

    @Override
    public void logout(){
        if (IS_XIAO_MI_SDK){
            XiaoMiAdSDK.getInstance().login("LOGOUT", true);
        }
    }

    @Override
    public void buyStart(Activity activity) {
        BnLog.easyLog("AdvertSDK", "bn_advert buyStart");

        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().stop(activity);
        }
    }

    @Override
    public void buy(AdvertEntity advertEntity) {
        BnLog.easyLog("AdvertSDK", "bn_advert buy");

        if (IS_TOU_TIAO_SDK) {
            // With the API flag on, the AppLogSDK purchase report goes out only when the init
            // data's tt_report is exactly "1"; any other value, including null, only logs. With
            // the flag off, the purchase is always passed to AppLogSDK, which still applies its
            // own success and daily-limit checks.
            if (IS_TOU_TIAO_API) {
                BnLog.easyLog("AdvertSDK","AppLogSDK buy , isTouTiaoApi = true");

                if ("1".equals(BnSdkData.getInstance().getInitData().tt_report)) {
                    AppLogSDK.getInstance().buy(advertEntity.buy.productName, advertEntity.buy.productID, advertEntity.buy.buyPlatform, advertEntity.buy.isSuccess, advertEntity.buy.amount);
                } else {
                    BnLog.easyLog("AdvertSDK", "AppLogSDK buy , Api Report");
                }
            } else {
                BnLog.easyLog("AdvertSDK","AppLogSDK buy , isTouTiaoApi = false");
                AppLogSDK.getInstance().buy(advertEntity.buy.productName, advertEntity.buy.productID, advertEntity.buy.buyPlatform, advertEntity.buy.isSuccess, advertEntity.buy.amount);
            }

        }

        if (IS_XIAO_MI_SDK) {
            // This report is sent whatever the AppLogSDK branch decided, and it carries only the
            // amount and the success flag.
            XiaoMiAdSDK.getInstance().uploadBuy("PURCHASE", advertEntity.buy.amount, advertEntity.buy.isSuccess);
        }
    }

    @Override
    public void buyFinish(Activity activity) {
        BnLog.easyLog("AdvertSDK", "bn_advert buyFinish");

        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().start(activity);
        }
    }

    @Override
    public void exitGame(Activity activity) {
        BnLog.easyLog("AdvertSDK", "bn_advert exitgame");

        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().exitGame(activity);
        }

        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().uploadOther("CLOSE");
        }
    }

    @Override
    public void enterHome(Activity activity) {
        if (IS_XIAO_MI_SDK) {
            // Sends the same CLOSE event that exitGame sends.
            XiaoMiAdSDK.getInstance().uploadOther("CLOSE");
        }
    }

    @Override
    public void createRole(HashMap<String, Object> roleInfo) {
        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().uploadRole("ROLECREATE", roleInfo);
        }
    }

    @Override
    public void updateRole(HashMap<String, Object> roleInfo) {
        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().uploadRole("ROLEUPGRADE", roleInfo);
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        BnLog.easyLog("AdvertSDK", "bn_advert onResume");

        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        BnLog.easyLog("AdvertSDK", "bn_advert onPause");

        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().onPause(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Reads BN_IS_TOU_TIAO_SDK from the manifest. A missing or empty value means on; otherwise
     * Boolean.valueOf turns only a case-insensitive "true" into on, so "1" gives false. If the
     * lookup throws, the field keeps its previous value, and that value is still pushed to
     * BnSdkStateManager and returned.
     */
    public boolean getIsTouTiaoSdk() {
        try {
            String isTouTiaoStr = ManifestUtils.get("BN_IS_TOU_TIAO_SDK");
            if (StringUtils.isEmpty(isTouTiaoStr)) {
                IS_TOU_TIAO_SDK = true;
            } else {
                IS_TOU_TIAO_SDK = Boolean.valueOf(isTouTiaoStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BnLog.easyLog("AdvertSDK", "bn_advert get show toutiao result:" + IS_TOU_TIAO_SDK);

        BnSdkStateManager.getInstance().setTouTiao(IS_TOU_TIAO_SDK);

        return IS_TOU_TIAO_SDK;
    }

    /**
     * Uses the same parsing as getIsTouTiaoSdk, except that a missing or empty BN_IS_TOU_TIAO_API
     * defaults to false.
     */
    public boolean getIsTouTiaoApi() {
        try {
            String isTouTiaoApiStr = ManifestUtils.get("BN_IS_TOU_TIAO_API");
            if (StringUtils.isEmpty(isTouTiaoApiStr)) {
                IS_TOU_TIAO_API = false;
            } else {
                IS_TOU_TIAO_API = Boolean.valueOf(isTouTiaoApiStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BnLog.easyLog("AdvertSDK", "bn_advert get show toutiao_api result:" + IS_TOU_TIAO_API);

        BnSdkStateManager.getInstance().setTouTiaoApi(IS_TOU_TIAO_API);

        return IS_TOU_TIAO_API;
    }

    /**
     * Uses the same parsing for IS_XIAO_MI_SDK, defaulting to true when the value is empty; unlike
     * the other two methods, it does not update BnSdkStateManager.
     */
    public boolean getIsXiaoMiSdk() {
        try {
            String isXiaoMiSdkStr = ManifestUtils.get("IS_XIAO_MI_SDK");
            if (StringUtils.isEmpty(isXiaoMiSdkStr)) {
                IS_XIAO_MI_SDK = true;
            } else {
                IS_XIAO_MI_SDK = Boolean.valueOf(isXiaoMiSdkStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BnLog.easyLog("AdvertSDK", "bn_advert get show toutiao result:" + IS_XIAO_MI_SDK);

        return IS_XIAO_MI_SDK;
    }

}
