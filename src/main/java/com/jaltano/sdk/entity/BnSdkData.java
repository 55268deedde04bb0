/*
 * Process-wide holder for SDK session state. One eagerly created instance, reached through
 * getInstance(), keeps the init response, account and login verification data, user info and
 * channel login data between calls. init() resets almost all of it at SDK start. loginOut() clears
 * only the account, verification and channel login parts, leaving init data, user info, the exit
 * image path and the upload flag in place.
 */
package com.jaltano.sdk.entity;

import android.util.Log;

import com.jaltano.sdk.statistics.BnLog;

import java.util.HashMap;

public class BnSdkData{
    /**
     * The instance is created when the class loads, so the private constructor and its log line
     * run once per class loader.
     */
    public static final BnSdkData bnSdkData=new BnSdkData();
    private InitEntity initEntity;
    private HashMap<String,Object> userInfo;
    private LoginVerificationEntity loginVerificationEntity;
    private String exitGamePicPath;
    private boolean uploadStartResult;
    public  boolean isDebug;
    public  String gameVersion;
    public  boolean isChannelInit;
    private SqlDataEntity userEntity;
    /**
     * accountInfoEntity is volatile and its accessors are synchronized on this instance; the other
     * fields have plain, unsynchronized accessors.
     */
    private volatile AccountInfoEntity accountInfoEntity;
    private ChannelLoginEntity channelLoginEntity;


    private BnSdkData(){
        Log.v("BN_DEBUG", "[BnSdkData] new BnSdkData form single");
    }

    public static BnSdkData getInstance() {
        return BnSdkData.bnSdkData;
    }

    public void setInitData(InitEntity initEntity){
        this.initEntity=initEntity;
    }

    public synchronized void setAccountInfo(AccountInfoEntity accountInfoEntity){
        this.accountInfoEntity=accountInfoEntity;
    }
    public void setExitGamePicPath(String exitGamePicPath) {
        this.exitGamePicPath = exitGamePicPath;
    }
    public void setUserInfo(HashMap<String, Object> userInfo) {
        this.userInfo = userInfo;
    }
    public void setLoginVerifiData(LoginVerificationEntity loginVerificationEntity) {
        this.loginVerificationEntity = loginVerificationEntity;
    }
    public void setUploadStartResult(boolean uploadStartResult) {
        this.uploadStartResult = uploadStartResult;
    }

    public void setUserEntity(SqlDataEntity userEntity) {
        this.userEntity = userEntity;
    }

    public void setChannelLoginEntity(ChannelLoginEntity channelLoginEntity) {
        this.channelLoginEntity = channelLoginEntity;
    }

    public InitEntity getInitData(){
        return initEntity;
    }
    public synchronized AccountInfoEntity getAccountInfo(){
        return accountInfoEntity;
    }
    public String getExitGamePicPath() {
        return exitGamePicPath;
    }
    public HashMap<String, Object> getUserInfo() {
        return userInfo;
    }
    public LoginVerificationEntity getLoginVerifiData() {
        return loginVerificationEntity;
    }
    public boolean getUploadStartResult() {
        return uploadStartResult;
    }
    public ChannelLoginEntity getChannelLoginEntity() {
        return channelLoginEntity;
    }
    /**
     * Returns an empty string instead of null before setInitData has supplied an entity, but still
     * passes through null if that entity's game_url is null.
     */
    public String  getGameUrl(){
        if(initEntity!=null){
            return  initEntity.game_url;
        }else{
            return  "";
        }
    }
    public void init(){
        BnLog.easyLog("BnSdkData","init data form sdk init");
        initEntity=null;
        accountInfoEntity =null;
        exitGamePicPath=null;
        // Replacing these with a fresh empty map and a fresh ChannelLoginEntity means
        // getUserInfo() and getChannelLoginEntity() return non-null after init(); before the first
        // init() both fields are still null. userEntity, isDebug, gameVersion and isChannelInit
        // are not reset here.
        userInfo=new HashMap<>();
        loginVerificationEntity=null;
        uploadStartResult=false;
        channelLoginEntity=new ChannelLoginEntity();
    }
    public void loginOut(){
        BnLog.easyLog("BnSdkData","clear data form sdk loginout");
        accountInfoEntity =null;
        loginVerificationEntity=null;
        channelLoginEntity=new ChannelLoginEntity();
    }

}
