/*
 * Paged query body for feedback lists; dates go as strings in the form shown below, and status is
 * boxed so it can stay null.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 问题反馈列表 请求值
 */

public class BeanProblemFeedbackListBody {

    /**
     * begindate : 2015-01-01 00:00:00
     * enddate : 2018-03-23 11:30:00
     * status : 1
     * pageindex : 1
     * pagesize : 10
     * projectid : 123456
     */

    @SerializedName("begindate")
    public String begindate;
    @SerializedName("enddate")
    public String enddate;
    /**
     * With Gson's default settings a null status is left out of the JSON.
     */
    @SerializedName("status")
    public Integer status;
    @SerializedName("pageindex")
    public int pageindex;
    @SerializedName("pagesize")
    public int pagesize;
    @SerializedName("projectid")
    public String projectid;

}
