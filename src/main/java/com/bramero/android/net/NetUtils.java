package com.bramero.android.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class NetUtils {

    /**
     * The answer read as the given type, or null when it is no such JSON.
     */
    public static <T> T getResponseBean(Type type, String response) {
        try {
            return new Gson().fromJson(response, type);
        } catch (Exception e) {
            return null;
        }
    }
}
