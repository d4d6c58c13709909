package com.bramero.android.aijiazhusou.module.news.flux;

import com.google.gson.annotations.SerializedName;

/**
 * 一条消息的详情（emp.ucenter.msg.get）
 */
public class BeanNewsDetail {

    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    /**
     * Object, as in BeanMessage.PagedataBean: a time text or a number of milliseconds.
     */
    @SerializedName("releasetime")
    public Object releasetime;
    /**
     * 消息类型，1 或 2，即消息列表的 typeid
     */
    @SerializedName("typeid")
    public int typeid;
}
