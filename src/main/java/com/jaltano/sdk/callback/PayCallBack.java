/*
 * IBnSdk treats state 32 as paid when reporting to advert SDKs.
 */
package com.jaltano.sdk.callback;

/**
 * 支付回调
 */
public interface PayCallBack {

    void finish(int state, String msg);
}
