package com.bramero.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageUtils {

    /**
     * Splits a comma-separated picurl into its addresses and asks for each picture width
     * pixels wide: an http(s) address gets the query parameter "width=<width>" (a server that
     * doesn't scale still sends the picture), other addresses stay as they are. The list holds
     * at least one entry.
     */
    public static List<String> changeImgToSmall(int width, String picurl) {
        List<String> urls = new ArrayList<String>();
        if (picurl != null) {
            for (String url : picurl.split(",")) {
                url = url.trim();
                if (url.length() == 0) {
                    continue;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    url = url + (url.contains("?") ? "&" : "?") + "width=" + width;
                }
                urls.add(url);
            }
        }
        if (urls.isEmpty()) {
            urls.add(picurl);
        }
        return urls;
    }

    /**
     * Decodes the picture file at path, scaled down by a power of two while it stays at least
     * reqWidth x reqHeight. A size of 0 or less (a view not measured yet) decodes at full size.
     * Returns null for a missing path or unreadable file.
     */
    public static Bitmap decodeSampledBitmapFromSdCard(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
