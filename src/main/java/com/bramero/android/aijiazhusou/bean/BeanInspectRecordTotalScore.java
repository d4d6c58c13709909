/*
 * Gson model for one category total in a record: a numeric id, the category name and its integer
 * total score.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 巡检记录总分
 */

public class BeanInspectRecordTotalScore {

    /**
     * id : 1
     * typename : string
     * allscore : 0
     */

    @SerializedName("id")
    public int id;
    @SerializedName("typename")
    public String typename;
    @SerializedName("allscore")
    public int allscore;
}
