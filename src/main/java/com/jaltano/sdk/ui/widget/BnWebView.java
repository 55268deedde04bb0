/*
 * The constructor installs a WebViewClient and a WebChromeClient. The WebViewClient sends every
 * navigation through interceptUrl and drives a page-timeout runnable and progress callbacks. The
 * WebChromeClient passes file-chooser requests to a listener. The listeners and the fragment are
 * plain mutable fields: setters fill them, cancelAllListener clears them, and every callback
 * checks for null before use, so events that arrive with no listener are dropped. The timeout
 * runnable is posted on a main-looper handler when a page starts and removed when it finishes or
 * when the timeout is turned off.
 */
package com.jaltano.sdk.ui.widget;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.statistics.BnLog;

/**
 * A WebView (JavaScript on) with the SDK's page protocol. The page talks to the SDK by navigating
 * to {@code bnsdk://<action>?<query>}; query values are passed on as they appear in the URL (still
 * URL-encoded) unless noted:
 * <ul>
 * <li>{@code bnsdk://pclose?code=N} -> OnBnInterceptListener.interceptClos(N)</li>
 * <li>{@code bnsdk://go?url=U&header=H} -> interceptGo(U, H) (header may be absent: null)</li>
 * <li>{@code bnsdk://wftmini?p=a|b|c|d|e} -> interceptFromWxMini(p decoded, split on '|')</li>
 * <li>{@code bnsdk://chgpwd?url=U} -> interceptChgpwd(U)</li>
 * </ul>
 * A {@code weixin://} link -> OnInterceptLifeListener.beforeActivon("weixin"), then it is opened
 * with ACTION_VIEW (through the fragment given to setFragment, request BnConstant.INTENT_WX, when
 * there is one). Any other http(s) URL -> OnHttpInterceptListener.interceptHttp(url) and the
 * WebView loads it.
 */
public class BnWebView {

    private static final String SCHEME = "bnsdk";

    private final WebView webView;
    private final String type;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Fragment fragment;
    /**
     * Only a positive value schedules a timeout, so both 0 and -1 leave it off.
     */
    private int timeOut = -1;
    private OnBnInterceptListener onBnInterceptListener;
    private OnInterceptLifeListener onInterceptLifeListener;
    private OnHttpInterceptListener onHttpInterceptListener;
    private OnFileChoseListener onFileChoseListener;
    private OnProgressListener onProgressListener;

    /**
     * The listener is read when the task fires, not when it is posted, so clearing the listener in
     * the meantime silences the timeout.
     */
    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            BnLog.easyLog("BnWebView", type + " page time out");
            if (onProgressListener != null) {
                onProgressListener.onPageTimeOut();
            }
        }
    };

    public BnWebView(Context context, String type) {
        this.type = type;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL. Only http(s) and
                // unmatched schemes fall through to false.
                return interceptUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The pending timeout is removed before a new one is posted, so each new page
                // restarts the clock instead of stacking two timeouts. For example, with a timeout
                // of 5000, page A starting at t=0 and page B starting at t=3000, the timeout fires
                // at 8000 only if B has not finished.
                handler.removeCallbacks(timeOutTask);
                if (timeOut > 0) {
                    handler.postDelayed(timeOutTask, timeOut);
                }
                if (onProgressListener != null) {
                    onProgressListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finish cancels the timeout, whether or not the page loaded correctly.
                handler.removeCallbacks(timeOutTask);
                if (onProgressListener != null) {
                    onProgressListener.onPageFinished(view, url);
                    // onPageRealFinish fires only when the view's progress reads 100 at this
                    // moment. A finish at lower progress reports only onPageFinished.
                    if (view.getProgress() == 100) {
                        onProgressListener.onPageRealFinish(view);
                    }
                }
            }

            // Main-frame errors only (on API 23+ the default onReceivedError(WebResourceRequest)
            // calls this one for the main frame).
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                BnLog.easyErrorLog("BnWebView", type + " page error " + errorCode + " " + description + " " + failingUrl);
                if (onProgressListener != null) {
                    onProgressListener.onPageError(view);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false lets the WebView cancel the chooser itself. Returning true
                // leaves the listener responsible for calling filePathCallback.
                if (onFileChoseListener == null) {
                    return false;
                }
                onFileChoseListener.getFile(filePathCallback);
                return true;
            }
        });
    }

    private boolean interceptUrl(String url) {
        BnLog.easyLog("BnWebView", type + " load url: " + url);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (SCHEME.equals(scheme)) {
            String action = uri.getHost();
            // bnsdk URLs are consumed even when no listener is set, so the page never navigates to
            // them.
            if (onBnInterceptListener == null) {
                return true;
            }
            if (BnConstant.COLOSE_WEB.equals(action)) {
                try {
                    // A missing code makes getParam return null, and Integer.parseInt(null) throws
                    // NumberFormatException, just as "code=abc" does. Both cases are caught and
                    // logged, and no close is reported.
                    onBnInterceptListener.interceptClos(Integer.parseInt(getParam(uri, "code")));
                } catch (NumberFormatException e) {
                    BnLog.easyErrorLog("BnWebView", "bad close code: " + url);
                }
            } else if (BnConstant.GO_WEB.equals(action)) {
                onBnInterceptListener.interceptGo(getParam(uri, "url"), getParam(uri, "header"));
            } else if (BnConstant.WFTMINI.equals(action)) {
                String p = getParam(uri, "p");
                // The pipe is escaped because split takes a regex. For example, p=a%7Cb%7Cc
                // decodes to "a|b|c" and gives {"a","b","c"}. Trailing empty pieces are dropped by
                // split, so "a|b||" gives {"a","b"}.
                onBnInterceptListener.interceptFromWxMini(p == null ? new String[0] : Uri.decode(p).split("\\|"));
            } else if (BnConstant.CHGPWD_WEB.equals(action)) {
                onBnInterceptListener.interceptChgpwd(getParam(uri, "url"));
            }
            // Unknown actions are ignored but still consumed.
            return true;
        }
        // The prefix is matched on the raw URL string, case-sensitively.
        if (url.startsWith(BnConstant.WEIXIN + "://")) {
            if (onInterceptLifeListener != null) {
                onInterceptLifeListener.beforeActivon(BnConstant.WEIXIN);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                if (fragment != null) {
                    // The result comes back to the fragment's onActivityResult with request code
                    // BnConstant.INTENT_WX.
                    fragment.startActivityForResult(intent, BnConstant.INTENT_WX);
                } else {
                    webView.getContext().startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                BnLog.easyErrorLog("BnWebView", "can not open weixin: " + e.getMessage());
            }
            // True is returned even when no app could open the link, so the WebView does not try
            // to load the weixin URL itself.
            return true;
        }
        // The listener is only notified. The method still returns false, so the WebView goes on to
        // load the page.
        if ((BnConstant.HTTP.equals(scheme) || BnConstant.HTTPS.equals(scheme)) && onHttpInterceptListener != null) {
            onHttpInterceptListener.interceptHttp(url);
        }
        return false;
    }

    // The raw (still URL-encoded) value of a query parameter, null when absent.
    private static String getParam(Uri uri, String name) {
        // The encoded query is used so that values stay escaped. For example, with
        // "a=1&flag&b=x%20y", flag gives "" and b gives "x%20y". With duplicate keys, the first
        // match wins.
        String query = uri.getEncodedQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            String key = index < 0 ? pair : pair.substring(0, index);
            if (name.equals(key)) {
                // The value is cut after the first '=', so "url=a=b" yields "a=b".
                return index < 0 ? "" : pair.substring(index + 1);
            }
        }
        return null;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * The fragment that starts the weixin activity for a result (its file chooser works through
     * OnFileChoseListener).
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A page not finished within ms after it started -> OnProgressListener.onPageTimeOut;
     * -1 turns it off and drops a pending timeout.
     */
    public void setTimeOut(int ms) {
        // A new positive value takes effect at the next page start. A timeout already pending
        // keeps its old delay.
        timeOut = ms;
        if (ms < 0) {
            handler.removeCallbacks(timeOutTask);
        }
    }

    public void setScrollShow(boolean show) {
        webView.setVerticalScrollBarEnabled(show);
        webView.setHorizontalScrollBarEnabled(show);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void setOnBnInterceptListener(OnBnInterceptListener onBnInterceptListener) {
        this.onBnInterceptListener = onBnInterceptListener;
    }

    public void setOnInterceptLifeListener(OnInterceptLifeListener onInterceptLifeListener) {
        this.onInterceptLifeListener = onInterceptLifeListener;
    }

    public void setOnHttpInterceptListener(OnHttpInterceptListener onHttpInterceptListener) {
        this.onHttpInterceptListener = onHttpInterceptListener;
    }

    public void setOnFileChoseListener(OnFileChoseListener onFileChoseListener) {
        this.onFileChoseListener = onFileChoseListener;
    }

    /**
     * Drops every listener, the fragment and a pending timeout.
     */
    public void cancelAllListener() {
        // The WebView and its clients stay installed. Later events find null listeners and are
        // dropped.
        handler.removeCallbacks(timeOutTask);
        fragment = null;
        onBnInterceptListener = null;
        onInterceptLifeListener = null;
        onHttpInterceptListener = null;
        onFileChoseListener = null;
        onProgressListener = null;
    }

    public interface OnBnInterceptListener {
        void interceptClos(int code);

        void interceptGo(String url, String header);

        void interceptFromWxMini(String[] results);

        void interceptChgpwd(String url);
    }

    public interface OnHttpInterceptListener {
        void interceptHttp(String url);
    }

    public interface OnInterceptLifeListener {
        void beforeActivon(String url);
    }

    public interface OnFileChoseListener {
        /**
         * The raw ValueCallback received here is the Uri[] callback from onShowFileChooser.
         */
        void getFile(ValueCallback valueCallback);
    }

    public interface OnProgressListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onPageRealFinish(WebView view);

        void onPageError(WebView view);

        void onPageTimeOut();
    }
}
