package com.bramero.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import hy.appmiddleware.Controller;

/**
 * Short toasts through the application registered with Controller (set before
 * AijiaApplication.getInstance() is), from any thread.
 */
public class ToastUtil {

    /**
     * Shows text as a short toast. Null or empty text shows nothing. Off the main thread the
     * toast is posted to it.
     */
    public static void show(final String text) {
        if (TextUtils.isEmpty(text) || Controller.getApplication() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Controller.getApplication(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Controller.getApplication(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
