// Stand-in for the BN server (the game's server, outside code): answers the SDK's init, pay
// switch, order, login and report requests from its own app table and what it stores.
package com.jaltano.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The BN server on the JDK's HttpServer, bound to the loopback address. Every request is a form
 * POST carrying app_id; every answer is {"ret", "msg", "content"} with ret "1" on success.
 * Use in-process: addApp, start, stop.
 */
public class BnServer {

    /** An app the server knows: its pay key, pay switch and init settings. */
    public static class App {
        public final String appId;
        public final String payKey;
        public String paySwitch = "0";
        public final Map<String, String> init = new LinkedHashMap<>();

        App(String appId, String payKey) {
            this.appId = appId;
            this.payKey = payKey;
        }
    }

    /** A BN account, created the first time its token is shown. */
    private static class Account {
        String userId;
        String username;
        String password;
        String token;
        String openid;
    }

    private static final String HOST = "127.0.0.1";

    /** Every request received, as path + " " + params (sorted by key). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Orders made, by order id: the params of the order request. */
    public final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());

    private final Map<String, App> apps = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private long nextUserId = 100001;
    private long nextOrderId = 1;
    private volatile HttpServer server;

    public synchronized BnServer addApp(String appId, String payKey) {
        apps.put(appId, new App(appId, payKey));
        return this;
    }

    public synchronized App app(String appId) {
        return apps.get(appId);
    }

    /**
     * Starts serving on the port (0 = a free port) and returns the base URL.
     */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + HOST + ":" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(readBody(exchange.getRequestBody()));
        requests.add(path + " " + params);

        JsonObject answer;
        App app = apps.get(params.get("app_id"));
        if (app == null) {
            answer = answer("2", "unknown app", new JsonObject());
        } else {
            switch (path) {
                case "/api/init":
                    JsonObject settings = new JsonObject();
                    for (Map.Entry<String, String> e : app.init.entrySet()) {
                        settings.addProperty(e.getKey(), e.getValue());
                    }
                    answer = answer("1", "ok", settings);
                    break;
                case "/api/ysdksw":
                    JsonObject sw = new JsonObject();
                    sw.addProperty("sw", app.paySwitch);
                    answer = answer("1", "ok", sw);
                    break;
                case "/api/request":
                    answer = order(app, params);
                    break;
                case "/account/authorize":
                    answer = authorize(params);
                    break;
                case "/ysdk/info":
                case "/account/info":
                    answer = answer("1", "ok", new JsonObject());
                    break;
                default:
                    answer = answer("5", "unknown path", new JsonObject());
                    break;
            }
        }

        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject order(App app, Map<String, String> params) {
        if (!sign(params, app.payKey).equals(params.get("sign"))) {
            return answer("3", "sign error", new JsonObject());
        }
        String orderId = String.valueOf(nextOrderId++);
        orders.put(orderId, params);
        JsonObject content = new JsonObject();
        content.addProperty("order_id", orderId);
        return answer("1", "ok", content);
    }

    private JsonObject authorize(Map<String, String> params) {
        String token = params.get("token");
        if (token == null || token.isEmpty()) {
            return answer("4", "empty token", new JsonObject());
        }
        Account account = accounts.get(token);
        if (account == null) {
            account = new Account();
            account.userId = String.valueOf(nextUserId++);
            account.username = "bn" + account.userId;
            account.password = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            account.token = token;
            account.openid = UUID.randomUUID().toString().replace("-", "");
            accounts.put(token, account);
        }
        JsonObject content = new JsonObject();
        content.addProperty("user_id", account.userId);
        content.addProperty("username", account.username);
        content.addProperty("password", account.password);
        content.addProperty("token", account.token);
        content.addProperty("authorize_code", UUID.randomUUID().toString().replace("-", ""));
        content.addProperty("openid", account.openid);
        content.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        return answer("1", "ok", content);
    }

    /**
     * md5 (lowercase hex) of the params but "sign", sorted by key, joined as k1=v1&k2=v2..., with
     * the pay key appended.
     */
    static String sign(Map<String, String> params, String payKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(payKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject answer(String ret, String msg, JsonObject content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", ret);
        answer.addProperty("msg", msg);
        answer.add("content", content);
        return answer;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new TreeMap<>();
        if (body.isEmpty()) {
            return params;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
