/*
 * Gson model for one logistics follow-up row: string ids for the record and project, an order
 * number and a planned time as text, integer delivery type, type and status codes, a status text
 * and order info.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

public class BeanLogisticFollow {

    /**
     * id : string
     * projectid : string
     * orderno : string
     * deliverytype : 0
     * plantime : string
     * type : 0
     * status : 1
     * statustext : string
     * orderinfo : string
     */

    @SerializedName("id")
    public String id;
    @SerializedName("projectid")
    public String projectid;
    @SerializedName("orderno")
    public String orderno;
    @SerializedName("deliverytype")
    public int deliverytype;
    @SerializedName("plantime")
    public String plantime;
    @SerializedName("type")
    public int type;
    @SerializedName("status")
    public int status;
    /**
     * The status is sent twice, as a code in status and as text here, and nothing in this class
     * keeps the two in step.
     */
    @SerializedName("statustext")
    public String statustext;
    @SerializedName("orderinfo")
    public String orderinfo;
}
