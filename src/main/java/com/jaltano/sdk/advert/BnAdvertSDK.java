/*
 * Lists the events sent to an advert SDK: start-up, login and sign-up, logout, buy, exit, home,
 * role changes and activity lifecycle. Event data comes as an AdvertEntity or a role map.
 */
package com.jaltano.sdk.advert;

import android.app.Activity;
import android.content.Context;

import com.jaltano.sdk.advert.entity.AdvertEntity;

import java.util.HashMap;

/**
 * The advert events the SDK reports, implemented by the SDK's AdvertSDK and the channel's.
 */
public interface BnAdvertSDK {

    void init(Context context);

    void startGame(Context context);

    /**
     * IBnSdk calls this after a state-0 login, with entity.login.uid set.
     */
    void setUid(AdvertEntity params);

    void loginStart(Activity activity);

    void loginFinish(Activity activity);

    void signUp(AdvertEntity params);

    void logout();

    void buyStart(Activity activity);

    /**
     * IBnSdk fills entity.buy with product id, name, amount and isSuccess.
     */
    void buy(AdvertEntity params);

    void buyFinish(Activity activity);

    void exitGame(Activity activity);

    void enterHome(Activity activity);

    void createRole(HashMap<String, Object> roleInfo);

    void updateRole(HashMap<String, Object> roleInfo);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
