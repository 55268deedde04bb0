/*
 * Sends form-encoded POST and query-string GET requests through the shared OkHttp client with a
 * per-helper read timeout, and can start a ranged download. Outcomes of doPost and doGet pass
 * through a BnCallBack: bodies go to HttpCallBack.onResponse on the main thread, while failures
 * are retried according to the Builder's settings before getErrorResult delivers onError on the
 * main thread. An optional HttpViewListener is told start when a request is issued, then sucess or
 * fail. Retry counters live on the Builder and are used up as retries happen, and the call field
 * holds the latest attempt from doPost or doGet.
 */
package com.jaltano.sdk.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jaltano.sdk.statistics.BnLog;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求类
 */
public class BnHttpHelper {

    /**
     * Sentinel for requestTime: with needRetry on, a failed request is resent to the same URL with
     * no limit.
     */
    public static final int HTTP_RETRY_ALWAYS = -2;
    private Builder builder;
    private Call call;

    public static class Builder {
        /**
         * Read timeout in seconds applied to every call this helper creates; defaults to 15.
         */
        private long time;
        private boolean needRetry;
        /**
         * Remaining retries for single-URL mode; it is decremented on each retry and never reset,
         * so the budget is shared by all requests made through one helper.
         */
        private int requestTime;
        /**
         * Per-URL retry counts, index-aligned with requestUrls; entries are decremented in place
         * as retries are spent.
         */
        private int[] requestTimes; // 请求次数
        private String[] requestUrls; // 相应请求次数的url
        private HttpViewListener httpViewListener;

        public Builder() {
            time = 15;
            needRetry = false;
            requestTime = 1; // 失败后的重试次数，需要一直重试传HTTP_RETRY_ALWAYS
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setNeedRetry(boolean needRetry) {
            this.needRetry = needRetry;
            return this;
        }

        public Builder setRequestTime(int requestTime, boolean needRetry) {
            this.requestTime = requestTime;
            this.needRetry = needRetry;
            return this;
        }

        /**
         * Both arrays are kept by reference, so the caller's counts drop as retries run, and
         * requestUrls needs an entry for each index of requestTimes. Setting them forces needRetry
         * on and makes retries ignore requestTime unless it equals HTTP_RETRY_ALWAYS.
         */
        public Builder setRequestTime(int requestTimes[], String requestUrls[]) {
            this.requestTimes = requestTimes;
            this.requestUrls = requestUrls;
            needRetry = true;
            return this;
        }

        public Builder setHttpViewListener(HttpViewListener listener) {
            this.httpViewListener = listener;
            return this;
        }

        public BnHttpHelper build() {
            return new BnHttpHelper(this);
        }
    }

    private BnHttpHelper() {
    }

    private BnHttpHelper(Builder builder) {
        this.builder = builder;
        init();
    }

    private void init() {
    }

    private void setSSL(OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception ignored) {
        }
    }

    /**
     * 请求开始
     */
    private void requestStart() {
        if (builder.httpViewListener != null) {
            builder.httpViewListener.start();
        }
    }

    /**
     * 请求成功
     */
    private void requestSucess() {
        if (builder.httpViewListener != null) {
            builder.httpViewListener.sucess();
        }
    }

    /**
     * 请求失败
     */
    private void requestFail() {
        if (builder.httpViewListener != null) {
            builder.httpViewListener.fail();
        }
    }

    /**
     * On success, BnCallBack has already moved to the main thread, so requestSucess and
     * callback.onResponse run there with the raw body. On failure, the retry rules in onFail
     * decide between a new attempt and getErrorResult.
     */
    public void doPost(final String url,
                       final HashMap<String, Object> params,
                       final HttpCallBack callback) {
        BnLog.easyLog("okhttp", "post: " + url);
        // 请求开始
        requestStart();
        call = post(url, params);
        // One-element array so the anonymous callback can advance it; it tracks the position in
        // requestUrls for this doPost only and persists across retries because each retry enqueues
        // this same callback object.
        final int[] index = {0};
        call.enqueue(new BnCallBack() {
            @Override
            public void onSuccess(String content) {
                BnLog.easyLog("okhttp", "post onSuccess: " + url + " " + content);
                try {
                    // 请求成功
                    requestSucess();

                    if (callback != null) {
                        // onResponse declares IOException; it is reported to the callback as code
                        // -1 with the parse-error text.
                        callback.onResponse(content);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onError(null, -1, "解析数据异常");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Runs on an OkHttp thread. A call stopped through cancel() also arrives here, so
                // it passes through the same retry rules as any other failure.
                super.onFail(code, msg);
                BnLog.easyLog("okhttp", "post onFail: " + url + "  " + code + "   " + msg);

                if (builder.needRetry) { // 需要尝试请求
                    // The unlimited mode is checked before the per-URL arrays, so it takes
                    // precedence over them.
                    if (builder.requestTime == HTTP_RETRY_ALWAYS) {
                        call = post(url, params);
                        call.enqueue(this);
                        return;
                    }

                    if (builder.requestTimes != null && builder.requestTimes.length > 0) { // 按域名请求
                        // Skips URLs whose counts are spent. Example with requestTimes {1,2} and
                        // requestUrls {A,B}: the original url fails, A is tried once, B twice, and
                        // the fourth failure moves index to 2 and ends in getErrorResult.
                        while (index[0] < builder.requestTimes.length && builder.requestTimes[index[0]] <= 0) { // 当前url执行完了
                            index[0]++;
                        }

                        if (index[0] < builder.requestTimes.length) {
                            if (builder.requestTimes[index[0]] > 0) {
                                builder.requestTimes[index[0]]--;
                                call = post(builder.requestUrls[index[0]], params);
                                call.enqueue(this);
                                return;
                            }
                        } else { // 没次数了,请求失败
                            getErrorResult(callback, code, msg);
                            return;
                        }
                    } else { // 请求一个url
                        // With the default requestTime of 1 and needRetry on, a failed request is
                        // sent once more before the error is reported.
                        if (builder.requestTime > 0) { // 还有重试次数
                            builder.requestTime--;
                            call = post(url, params);
                            call.enqueue(this);
                            return;
                        }
                    }
                }

                // 请求失败
                getErrorResult(callback, code, msg);
            }
        });
    }

    /**
     * 请求失败，在主线程回调
     */
    private void getErrorResult(final HttpCallBack callback, final int code, final String msg) {
        // Failures arrive on OkHttp threads, so the listener and callback are moved to the main
        // thread, matching where success is delivered.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 请求失败
                requestFail();

                if (callback != null) {
                    callback.onError(null, code, msg);
                }
            }
        });
    }

    public Call post(final String url,
                     final HashMap<String, Object> params) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Keys are trimmed and values pass through String.valueOf, so a null value is sent
                // as the text null and the integer 5 as 5; FormBody does the form encoding.
                bodyBuilder.add(entry.getKey().trim(), String.valueOf(entry.getValue()));
            }
        }
        FormBody body = bodyBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // Each call uses a client derived from the shared one via newBuilder, which keeps its
        // connection pool and settings but applies this helper's read timeout.
        return OkHttpClientManager.getInstance().getOkHttpClient().newBuilder()
                .readTimeout(builder.time, TimeUnit.SECONDS)
                .build().newCall(request);
    }

    public void doGet(final String url,
                      final HashMap<String, Object> params,
                      final HttpCallBack callback) {
        BnLog.easyLog("okhttp", "get: " + url);
        // 请求开始
        requestStart();
        // Follows the same index and retry rules as doPost, but every attempt is rebuilt by
        // httpget, so params go into the query string of each retry URL.
        call = httpget(url, params);
        final int[] index = {0};
        call.enqueue(new BnCallBack() {
            @Override
            public void onSuccess(String content) {
                BnLog.easyLog("okhttp", "get onSuccess: " + content);
                try {
                    // 请求成功
                    requestSucess();

                    if (callback != null) {
                        callback.onResponse(content);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onError(null, -1, "解析数据异常");
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                BnLog.easyLog("okhttp", "get onFail: " + code + "    " + msg);

                if (builder.needRetry) { // 需要尝试请求
                    if (builder.requestTime == HTTP_RETRY_ALWAYS) {
                        call = httpget(url, params);
                        call.enqueue(this);
                        return;
                    }

                    if (builder.requestTimes != null && builder.requestTimes.length > 0) { // 按域名请求
                        while (index[0] < builder.requestTimes.length && builder.requestTimes[index[0]] <= 0) { // 当前url执行完了
                            index[0]++;
                        }

                        if (index[0] < builder.requestTimes.length) {
                            if (builder.requestTimes[index[0]] > 0) {
                                builder.requestTimes[index[0]]--;
                                call = httpget(builder.requestUrls[index[0]], params);
                                call.enqueue(this);
                                return;
                            }
                        } else { // 没次数了,请求失败
                            getErrorResult(callback, code, msg);
                            return;
                        }
                    } else { // 请求一个url
                        if (builder.requestTime > 0) { // 还有重试次数
                            builder.requestTime--;
                            call = httpget(url, params);
                            call.enqueue(this);
                            return;
                        }
                    }
                }

                // 请求失败
                getErrorResult(callback, code, msg);
            }
        });
    }

    /**
     * Any non-null map appends "?", so an empty map yields "url?". The values are encoded by
     * getUrlParamsByMap.
     */
    public Call httpget(String url, HashMap params) {

        String urlPath = url;
        if (params != null) {
            urlPath = urlPath + "?" + getUrlParamsByMap(params);
        }
        Request request = new Request.Builder()
                .url(urlPath)
                .build();

        return OkHttpClientManager.getInstance().getOkHttpClient().newBuilder()
                .readTimeout(builder.time, TimeUnit.SECONDS)
                .build().newCall(request);
    }

    /**
     * 将map生成url
     *
     * @param params
     * @return result形如 "aa=123&bb=456&cc=%E5%96%9C"，值已编码
     */
    public static String getUrlParamsByMap(HashMap<String, Object> params) {
        if (params == null) {
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer();

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Only values are percent-encoded via Uri.encode, and keys are appended as given. For
            // example, aa=123 and cc="a b" give aa=123&cc=a%20b, in HashMap iteration order.
            stringBuffer.append(entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())));
            stringBuffer.append("&");
        }
        String result = stringBuffer.toString();
        // Drops the separator left after the last pair; an empty map yields an empty string.
        if (result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 断点下载
     *
     * @param url
     * @param listener
     * @param start
     * @param callBack
     * @return
     */
    public Call download(String url, final DownloadListener listener, final long start, Callback callBack) {
        Request request;
        try {
            // The Range header asks the server for bytes from offset start to the end so a
            // download can resume. An invalid url makes Request.Builder throw, and that is
            // reported through callBack.onFailure with a null Call and a null return.
            request = new Request.Builder()
                    .url(url)
                    .header("RANGE", "bytes=" + start + "-")
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailure(null, new IOException(e.getMessage()));
            return null;
        }

        try {
            // Network interceptor that wraps each response body in DownloadResponseBody, passing
            // it the start offset and listener.
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = null;
                    try {
                        response = chain.proceed(chain.request());
                        response = response.newBuilder()
                                .body(new DownloadResponseBody(response, start, listener))
                                .build();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Rethrown so that the call reports the failure to the callback.
                        throw e;
                    }
                    return response;
                }
            };
            // This call is not stored in the call field, so cancel() does not reach it; the
            // returned Call is the handle for stopping the download.
            Call call = OkHttpClientManager.getInstance().getOkHttpClient().newBuilder()
                    .addNetworkInterceptor(interceptor)
                    .readTimeout(builder.time, TimeUnit.SECONDS)
                    .build().newCall(request);
            call.enqueue(callBack);
            return call;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cancels only the most recent call from doPost or doGet, which after retries is the latest
     * attempt.
     */
    public void cancel() {
        if (call != null)
            call.cancel();
    }
}
