/*
 * Gson model for one scorable item: its id, title and point value, the category it belongs to
 * through typeid, and an integer displayorder.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

public class BeanInspectScoreItem {
    /**
     * itemid : 1
     * title : string
     * score : 0
     * displayorder : 1
     * typeid : 1
     */
    @SerializedName("itemid")
    public int itemid;
    @SerializedName("title")
    public String title;
    @SerializedName("score")
    public int score;
    @SerializedName("displayorder")
    public int displayorder;
    @SerializedName("typeid")
    public int typeid;
}
