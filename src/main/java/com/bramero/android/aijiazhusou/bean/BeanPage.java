/*
 * Generic page of results filled by Gson; pagedata holds the rows, and the counts together with
 * hasnextpage tell a caller whether to ask for another page.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分页数据
 */
public class BeanPage<T> {

    @SerializedName("pagedata")
    public List<T> pagedata;
    /**
     * 当前页，从 1 开始
     */
    @SerializedName("currentpageindex")
    public int currentpageindex;
    @SerializedName("totalpagecount")
    public int totalpagecount;
    @SerializedName("totalitemcount")
    public int totalitemcount;
    @SerializedName("hasnextpage")
    public boolean hasnextpage;
}
