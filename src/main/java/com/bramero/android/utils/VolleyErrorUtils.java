/*
 * Turns a failed Volley request into one short toast. The error's class picks a fixed message,
 * tested in order: timeout, network, auth, server, then parse. ToastUtil.show then displays it on
 * the main thread.
 */
package com.bramero.android.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorUtils {

    /**
     * Toasts what kind of failure a Volley request had.
     */
    public static void showError(VolleyError error) {
        String msg;
        if (error instanceof TimeoutError) {
            msg = "网络请求超时，请稍后再试";
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            msg = "网络连接失败，请检查网络";
        } else if (error instanceof AuthFailureError) {
            msg = "身份验证失败";
        } else if (error instanceof ServerError) {
            msg = "服务器异常，请稍后再试";
        } else if (error instanceof ParseError) {
            msg = "数据解析失败";
        } else {
            // Any other VolleyError subclass falls through to the generic failure message. So does
            // a null error, since instanceof is false for null.
            msg = "请求失败";
        }
        ToastUtil.show(msg);
    }
}
