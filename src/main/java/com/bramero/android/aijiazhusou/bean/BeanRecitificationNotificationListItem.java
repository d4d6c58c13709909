/*
 * One row of the rectification notification list as decoded by Gson; every field maps to the JSON
 * key in its annotation.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 整改通知 列表子项 实体类
 */

public class BeanRecitificationNotificationListItem {
    @SerializedName("id")
    public String id;
    @SerializedName("corpname")
    public String corpname;
    @SerializedName("realname")
    public String realname;
    @SerializedName("createtime")
    public String createtime;
    /**
     * address : 广东省佛山市佛山市
     * procode : 123456
     * projectid : 89589585
     * stageid : 1027578
     * auditingstate : 1  0:未通过 1：已通过
     */

    @SerializedName("address")
    public String address;
    @SerializedName("procode")
    public String procode;
    @SerializedName("projectid")
    public String projectid;
    /**
     * stageid, auditingstate and type are ints that read 0 when absent, which for auditingstate
     * coincides with the not-passed value.
     */
    @SerializedName("stageid")
    public int stageid;
    @SerializedName("supervisorname")
    public String supervisorname;
    @SerializedName("auditingstate")
    public int auditingstate;
    @SerializedName("type")
    public int type;
}
