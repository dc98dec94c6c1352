package com.android.jsbcmasterapp.utils;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * The value as a string, or "" when it is absent or null.
     */
    public static String validStringIsNull(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? "" : jsonObject.optString(key);
    }

    /**
     * The value as an int, or 0 when it is absent or not a number.
     */
    public static int validIntIsNull(JSONObject jsonObject, String key) {
        return jsonObject.optInt(key, 0);
    }
}
