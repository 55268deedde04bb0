package com.jaltano.sdk.platform;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;

/**
 * Turns SDK results into the JSON data handed to the game's callbacks.
 */
public class BN_SdkAdapter {

    /**
     * The map as a JSON object; entries with a null value are left out.
     */
    public static JSONObject jsonMsg(HashMap<String, String> map) {
        HashMap<String, String> values = new HashMap<>(map);
        values.values().removeAll(Collections.singleton(null));
        return new JSONObject(values);
    }
}
