package com.jaltano.sdk.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * H5页面工具
 */
public class BnWebUtils {

    /**
     * Hands the file picked for the page's file chooser (WebChromeClient.onShowFileChooser, a
     * ValueCallback<Uri[]>) to the page; null when nothing was picked.
     */
    public static void seleteH5File(Intent data, ValueCallback callback) {
        Uri uri = data == null ? null : data.getData();
        callback.onReceiveValue(uri == null ? null : new Uri[]{uri});
    }
}
