package com.jaltano.sdk.bnpay;

import android.webkit.JavascriptInterface;

import com.jaltano.sdk.statistics.BnLog;

/**
 * JavaScript interface of the pay page: the page calls sendCpData(json) (e.g.
 * {"action":"cpinfo","payType":..,"showNav":..,"callbackName":..}) and the JSON goes to the
 * OnJsCallListener. Called on the WebView's JavaBridge thread.
 */
public class SendCpData {

    private OnJsCallListener onJsCallListener;

    public void setOnJsCallListener(OnJsCallListener onJsCallListener) {
        this.onJsCallListener = onJsCallListener;
    }

    @JavascriptInterface
    public void sendCpData(String json) {
        BnLog.easyLog("SendCpData", "js call: " + json);
        if (onJsCallListener != null) {
            onJsCallListener.jsCall(json);
        }
    }

    public interface OnJsCallListener {
        void jsCall(String json);
    }
}
