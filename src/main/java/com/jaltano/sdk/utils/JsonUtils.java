package com.jaltano.sdk.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JSON工具
 */
public class JsonUtils {

    /**
     * The value of key in the JSON object text as a string; "" when the text does not parse or
     * the key is absent.
     */
    public static String getJsonDataValue(String json, String key) {
        try {
            return new JSONObject(json).getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
