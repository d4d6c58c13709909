/*
 * Application subclass that holds app-wide services: a Volley request queue built on first use,
 * the universal image loader set up in onCreate, at most one loading dialog at a time, and a
 * Handler. Screens call it to queue requests, show or hide the dialog and load images into views;
 * displayImage needs onCreate to have initialised the loader first.
 */
package com.android;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bramero.android.base.ProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application base: the Volley queue, the image loader, one loading dialog and a main-thread
 * handler for the older screens.
 */
public class CoreApplication extends Application {

    private RequestQueue requestQueue;
    private ProgressDialog loadingDialog;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs on the main thread, so this Handler posts to the main looper;
        // getHandler returns null before onCreate.
        handler = new Handler();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void runVolleyRequest(Request request) {
        // The queue is created on the first request and reused for every later one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    public void showLoadingDialog(Activity activity) {
        // Any earlier dialog is closed first, because the field only tracks the latest one.
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the field no longer refers to it or its
        // activity.
        loadingDialog = null;
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public Handler getHandler() {
        return handler;
    }

    public String getJPushRegisterId() {
        return JPushInterface.getRegistrationID(this);
    }
}
