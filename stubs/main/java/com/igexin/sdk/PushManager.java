// Stand-in for the Getui push service's PushManager (outside code): gives this install a push
// client id, kept in SharedPreferences, instead of registering with a push server.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push client entry point: initialize makes (or reloads) the client id of this install,
 * getClientid returns it.
 */
public class PushManager {

    private static final String PREFS = "push_manager";
    private static final String KEY_CLIENT_ID = "client_id";

    private static final PushManager instance = new PushManager();

    private String clientId;

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * The service class would receive push messages; the stand-in receives none, so it is unused.
     */
    public synchronized void initialize(Context context, Class<?> serviceClass) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        clientId = id;
    }

    /**
     * Null until initialize has run in this process.
     */
    public synchronized String getClientid(Context context) {
        return clientId;
    }
}
