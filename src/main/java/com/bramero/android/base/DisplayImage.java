/*
 * Loads an image URL into an ImageView with Glide. It caches both the source and the resized image
 * on disk, and shows one default drawable while loading and on failure.
 */
package com.bramero.android.base;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import hy.appuikits.R;

public class DisplayImage {

    public static void displayImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_big)
                .error(R.drawable.default_big)
                .crossFade()
                .into(imageView);
    }


}
