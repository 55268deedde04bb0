/*
 * Carries no data; IBnSdk runs the advert exit report before calling it.
 */
package com.jaltano.sdk.callback;

/**
 * 退出游戏回调
 */
public interface ExitGameCallBack {

    void finish();
}
