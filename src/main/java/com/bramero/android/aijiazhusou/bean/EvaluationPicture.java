/*
 * Gson model of a review picture, a title and its image address; unlike CheckPicture it is not
 * Serializable.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 评价图片
 */
public class EvaluationPicture {

    @SerializedName("title")
    public String title;
    @SerializedName("picurl")
    public String picurl;
}
