/*
 * State and message of the channel's check of an authorize code.
 */
package com.jaltano.sdk.callback;

/**
 * 登录验证回调
 */
public interface LoginRspCallback {

    void finish(int state, String msg);
}
