/*
 * Request body for a paged logistics follow-up query; Gson writes every field, defaults included.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

public class BeanLogisticsFollowBody {
    /**
     * procode : string
     * deliverytype : 0
     * status : 0
     * iscustomized : 0
     * pageindex : 0
     * pagesize : 0
     */

    @SerializedName("procode")
    public String procode;
    /**
     * Starts at -1 rather than 0, so an unset delivery type is sent as -1 and stays distinct from
     * type 0.
     */
    @SerializedName("deliverytype")
    public int deliverytype = -1;
    @SerializedName("status")
    public int status;
    @SerializedName("iscustomized")
    public int iscustomized;
    /**
     * Pages count from 1 with 10 rows each; the third page is pageindex 3 and covers rows 21 to
     * 30.
     */
    @SerializedName("pageindex")
    public int pageindex = 1;
    @SerializedName("pagesize")
    public int pagesize = 10;
}
