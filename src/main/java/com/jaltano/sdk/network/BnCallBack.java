/*
 * Turns OkHttp's Callback into two hooks. onSuccess gets the response body as a string on the main
 * thread. onFail gets a code and message on the OkHttp callback thread: transport errors and
 * exceptions while reading the body report -1, and non-2xx responses report their HTTP status.
 */
package com.jaltano.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.jaltano.sdk.statistics.BnLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * http请求回调
 */
public abstract class BnCallBack implements Callback {

    @Override
    public void onFailure(Call call, final IOException e) {
        BnLog.easyErrorLog("BnCallBack", "response fail: " + e.toString());
        onFail(-1, "服务器异常");
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // isSuccessful covers statuses 200 to 299; on the error path the body is never read,
            // so the response is closed here before returning.
            if (!response.isSuccessful()) {
                BnLog.easyErrorLog("BnCallBack", "response error: " + response.code() + "    " + response.message());
                onFail(response.code(), "服务器异常");
                response.close();
                return;
            }

            final String content = response.body().string();
            // 切回主线程回调
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(content);
                }
            });

        } catch (Exception e) {
            BnLog.easyErrorLog("BnCallBack", "response error: " + e.toString());
            e.printStackTrace();
            onFail(-1, "服务器异常");
        }
    }

    protected void onFail(int code, String msg) {
    }

    protected abstract void onSuccess(String content);
}
