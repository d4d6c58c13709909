/*
 * Serializable Gson model of one check picture, a title and its image address, so notices that
 * hold lists of them can be passed whole.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 巡检图片
 */
public class CheckPicture implements Serializable {

    @SerializedName("title")
    public String title;
    @SerializedName("picurl")
    public String picurl;
}
