package com.bramero.android.utils;

import android.util.Log;

import com.bramero.aijiazhushou.BuildConfig;

/**
 * Log helper: writes only when BuildConfig.LOG_DEBUG is on.
 */
public class L {

    private static final String TAG = "aijiazhushou";

    public static void i(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
