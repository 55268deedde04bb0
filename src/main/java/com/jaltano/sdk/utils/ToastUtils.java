/*
 * One static call that shows a short toast from any thread.
 */
package com.jaltano.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import prj.iyinghun.platform.sdk.manager.ProxyApplication;

/**
 * Short toasts with the application context, always shown on the main thread.
 */
public class ToastUtils {

    public static void show(final String msg) {
        // On the main thread the toast is shown at once; from any other thread it is posted to a
        // Handler on the main looper, so it appears after show has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ProxyApplication.context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ProxyApplication.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
