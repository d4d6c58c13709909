/*
 * Paged query body for rectification notifications; Gson always writes the ints type, pageindex
 * and pagesize, sending 0 for any left unset.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 整改通知列表 请求Bean
 */

public class BeanRectificationNotificationListBody {

    /**
     * type : 0   //接口已封装请勿传值
     * customerid : //客户信息表id  接口封装
     * keyword : 1
     * city : 佛山
     * pageindex : 1
     * pagesize : 10
     */

    @SerializedName("type")
    public int type;
    @SerializedName("customerid")
    public String customerid;
    @SerializedName("keyword")
    public String keyword;
    @SerializedName("city")
    public String city;
    @SerializedName("pageindex")
    public int pageindex;
    @SerializedName("pagesize")
    public int pagesize;
}
