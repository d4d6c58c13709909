package com.bramero.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The signed-in user's data, kept in the SharedPreferences file "userInfo".
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "userInfo";
    private static final String KEY_LOGIN_STATE = "loginState";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The JSON stored under key, or null when nothing is stored.
     */
    public static String getJsonString(Context context, String key) {
        return getSp(context).getString(key, null);
    }

    /**
     * Stores obj under key as Gson JSON; true when written to disk.
     */
    public static boolean saveInSharedPreferences(Context context, Object obj, String key) {
        return getSp(context).edit().putString(key, new Gson().toJson(obj)).commit();
    }

    public static void saveUserLoginState(Context context, boolean login) {
        getSp(context).edit().putBoolean(KEY_LOGIN_STATE, login).commit();
    }

    /**
     * Removes everything in the file: the user data and the login state.
     */
    public static void clearSp(Context context) {
        getSp(context).edit().clear().commit();
    }
}
