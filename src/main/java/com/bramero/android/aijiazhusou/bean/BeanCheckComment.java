/*
 * Gson model of one stage review: score, text, creation time string and the attached pictures,
 * each mapped from the JSON key in its annotation.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 阶段评价
 */
public class BeanCheckComment {

    /**
     * 评分（星级）
     */
    @SerializedName("score")
    public float score;
    @SerializedName("contents")
    public String contents;
    @SerializedName("createtime")
    public String createtime;
    @SerializedName("evaluationpiclist")
    public ArrayList<EvaluationPicture> evaluationpiclist;
}
