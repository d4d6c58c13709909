package com.bramero.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

/**
 * Sizes and empties folders on a background thread; results come back on the main thread.
 */
public class FileStats {

    public interface IFileSize {
        /**
         * The total size in bytes, or -1 once deleteFile has finished.
         */
        void fileSize(long size);
    }

    /**
     * Reports the total bytes of all files under the paths. Empty or missing paths count 0.
     */
    public static void getFileSize(final IFileSize listener, final String... paths) {
        new Thread() {
            @Override
            public void run() {
                long size = 0;
                if (paths != null) {
                    for (String path : paths) {
                        if (!TextUtils.isEmpty(path)) {
                            size += sizeOf(new File(path));
                        }
                    }
                }
                report(listener, size);
            }
        }.start();
    }

    /**
     * Deletes everything inside the paths (the folders themselves stay), then reports -1.
     */
    public static void deleteFile(final IFileSize listener, final String... paths) {
        new Thread() {
            @Override
            public void run() {
                if (paths != null) {
                    for (String path : paths) {
                        if (!TextUtils.isEmpty(path)) {
                            deleteContents(new File(path));
                        }
                    }
                }
                report(listener, -1);
            }
        }.start();
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteContents(child);
                }
                child.delete();
            }
        }
    }

    private static void report(final IFileSize listener, final long size) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.fileSize(size);
            }
        });
    }
}
