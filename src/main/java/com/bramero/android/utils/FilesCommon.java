package com.bramero.android.utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

import hy.appmiddleware.Controller;

public class FilesCommon {

    /**
     * The app's picture folder on external storage (the internal files folder when there is
     * none), created if missing.
     */
    public static String getImageDir() {
        Application app = Controller.getApplication();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(app.getFilesDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * The Uri under which the camera may write the file: from Android 7 a file:// Uri may not
     * leave the app, so the manifest's FileProvider serves it.
     */
    public static Uri cameraUri(Context context, File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }
}
