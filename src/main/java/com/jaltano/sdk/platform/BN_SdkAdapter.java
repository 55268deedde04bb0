package com.jaltano.sdk.platform;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Turns SDK results into the JSON data handed to the game's callbacks.
 */
public class BN_SdkAdapter {

    /**
     * The map as a JSON object; entries with a null value are left out.
     */
    public static JSONObject jsonMsg(HashMap<String, String> map) {
        return new JSONObject(map);
    }
}
