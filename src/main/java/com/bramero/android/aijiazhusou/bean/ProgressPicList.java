/*
 * One instance describes a single progress picture with its audit state, decoded by Gson and
 * Serializable.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 类描述：水电进度图片列表
 */
public class ProgressPicList implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("progressid")
    public int progressid;
    @SerializedName("stageid")
    public int stageid;
    @SerializedName("title")
    public String title;
    @SerializedName("picurl")
    public String picurl;
    @SerializedName("state")
    public int state;
    @SerializedName("auditingman")
    public String auditingman;
    @SerializedName("auditingtime")
    public String auditingtime;
    /**
     * displayorder is a String, so ordering by it as text would put "10" before "2" unless it is
     * parsed first.
     */
    @SerializedName("displayorder")
    public String displayorder;
}
