/*
 * IBnSdk treats state 0 as a successful login and reports uid.
 */
package com.jaltano.sdk.callback;

/**
 * 登录与登出回调
 */
public interface LoginCallBack {

    void finish(String sid, String uid, int state, String msg);
}
