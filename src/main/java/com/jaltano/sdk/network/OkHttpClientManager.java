package com.jaltano.sdk.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the one OkHttpClient the SDK shares. When the system property "bn.server" is set (e.g.
 * "http://127.0.0.1:18080"), every request goes to that scheme, host and port, keeping its path
 * and query; the property is read per request. Unset, requests go where they name.
 */
public class OkHttpClientManager {

    private static final String SERVER_PROPERTY = "bn.server";

    private static final OkHttpClientManager okHttpClientManager = new OkHttpClientManager();
    private final OkHttpClient okHttpClient;

    private OkHttpClientManager() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ServerInterceptor())
                .build();
    }

    public static OkHttpClientManager getInstance() {
        return okHttpClientManager;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty(SERVER_PROPERTY);
            if (server == null || server.isEmpty()) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.get(server);
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
