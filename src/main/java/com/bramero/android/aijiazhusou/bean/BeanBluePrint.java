/*
 * Serializable Gson model for one picture: an id, the original and thumbnail URLs, the pixel width
 * and height, and the size in bytes.
 */
package com.bramero.android.aijiazhusou.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanBluePrint implements Serializable {
    /**
     * id : 1
     * original : string
     * thumbnail : string
     * width : 0
     * height : 0
     * size : 0
     */

    @SerializedName("id")
    public String id;
    @SerializedName("original")//原始地址
    public String original;
    @SerializedName("thumbnail")//缩略图
    public String thumbnail;
    @SerializedName("width")//相片宽度
    public int width;
    @SerializedName("height")//相片高度
    public int height;
    @SerializedName("size")//相片大小- 单位：byte
    public int size;

    /**
     * Prefers the thumbnail and falls back to original when thumbnail is null or empty; for
     * example, thumbnail "" with original "a.jpg" returns "a.jpg".
     */
    public String getUrl() {
        return TextUtils.isEmpty(thumbnail) ? original : thumbnail;
    }
}
