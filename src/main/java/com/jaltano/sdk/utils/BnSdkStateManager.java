/*
 * Process-wide singleton holding SDK state shared between flows: lifecycle and background flags,
 * login, login-response and purchase state codes, the callbacks and contexts of init, login, pay
 * and exit, and three boolean flags with channelType. Most fields are public and written directly.
 * Login state and login result type go through synchronized setters that also log each change.
 */
package com.jaltano.sdk.utils;

import android.content.Context;

import com.jaltano.sdk.callback.InitCallBack;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.statistics.BnLog;

/**
 * 功能：SDK状态管理类
 */

public class BnSdkStateManager {

    //sdk生命周期
    public volatile int lifeCycle = 0;

    //sdk前后台
    public volatile boolean isBackground = false;

    //被踢下线
    public volatile int kickState = 0;

    //初始化后的回调
    public InitCallBack mInitCallBack;

    //登录后回调
    public LoginCallBack loginCallBack;

    //支付回调
    public PayCallBack payCallBack;

    //支付时的上下文
    public Context payContext;

    //登录时的上下文
    public Context loginContext;

    //退出时的上下文
    public Context exitContex;

    //初始化的上下文
    public Context initContext;

    private volatile int loginState = 0;

    /**
     * Starts at -1, which is what getLoginHttpResultType returns before setLoginResultType is
     * first called.
     */
    private volatile int loginHttpResultType = -1;

    //sdk生命周期
    public volatile String sdkLifeCycle;

    public volatile boolean loginlock = false;

    public volatile boolean uploadStartResult = false;

    private volatile int buyState = 0;

    /**
     * Written directly or through setTouTiao; both paths change the same field.
     */
    public  boolean isTouTiao = false;

    public  boolean isTouTiaoApi = false;

    public  boolean isGdt = false;

    public  String channelType;

    /**
     * Private constructor, so the only instance comes from getInstance.
     */
    private BnSdkStateManager() {

    }

    private static volatile BnSdkStateManager mBnSdkStateManager;

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * threads that skip the lock.
     */
    public static BnSdkStateManager getInstance() {
        if (mBnSdkStateManager == null) {
            synchronized (BnSdkStateManager.class) {
                if (mBnSdkStateManager == null) {
                    mBnSdkStateManager = new BnSdkStateManager();
                }
            }
        }
        return mBnSdkStateManager;
    }

    public synchronized void  setLoginResultType(int state) {
        BnLog.easyLog("Login-ResultType", "the login result type is: " + state);
        loginHttpResultType = state;
    }

    /**
     * Not synchronized; the volatile field still gives readers the latest written value.
     */
    public int getLoginHttpResultType() {
        return loginHttpResultType;
    }


    public synchronized void setLoginState(int state) {
        BnLog.easyLog("Login-State", "the login state is: " + state);
        loginState = state;
    }

    public int getLoginState() {
        return loginState;
    }

    /**
     * Unlike the login setters, this neither logs nor synchronizes.
     */
    public  void setBuyState(int state) {
        buyState = state;
    }

    public int getBuyState() {
        return buyState;
    }

    public boolean getTouTiao(){
        return isTouTiao;
    }

    public  void  setTouTiao(boolean isTouTiao){
        this.isTouTiao = isTouTiao;
    }

    public boolean isTouTiaoApi(){
        return isTouTiaoApi;
    }

    public  void  setTouTiaoApi(boolean isTouTiaoApi){
        this.isTouTiaoApi = isTouTiaoApi;
    }

    public boolean getGdt(){
        return isGdt;
    }

    public  void  setGdt(boolean isGdt){
        this.isGdt = isGdt;
    }




}
