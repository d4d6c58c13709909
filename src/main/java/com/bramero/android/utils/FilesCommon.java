package com.bramero.android.utils;

import android.app.Application;
import android.os.Environment;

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
}
