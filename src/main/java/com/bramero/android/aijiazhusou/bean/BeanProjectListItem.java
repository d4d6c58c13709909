/*
 * Gson-bound description of one project in a project list, implementing Serializable so the whole
 * record can be written with Java serialization. Each field takes its value from the JSON key in
 * its annotation; absent keys leave Strings null and ints 0.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取项目信息列表 实体类
 */

public class BeanProjectListItem implements Serializable{
    /**
     * id is an int here while corpid and customerid are Strings, so comparisons must match each
     * field's own type.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("corpid")
    public String corpid;
    @SerializedName("customerid")
    public String customerid;
    @SerializedName("infoid")
    public int infoid;
    @SerializedName("name")
    public String name;
    /**
     * Times such as starttime, endtime and the inspection times are kept as server-formatted
     * strings; nothing here parses or validates them.
     */
    @SerializedName("starttime")
    public String starttime;
    @SerializedName("projectstate")
    public int projectstate;
    @SerializedName("corpname")
    public String corpname;
    @SerializedName("corpphone")
    public String corpphone;
    @SerializedName("supervisorname")
    public String supervisorname;
    @SerializedName("supervisorphone")
    public String supervisorphone;
    @SerializedName("progressid")
    public int progressid;
    @SerializedName("progressname")
    public String progressname;
    @SerializedName("phone")
    public String phone;
    /**
     * 项目地址
     */
    @SerializedName("address")
    public String address;
    /**
     * 项目结束时间
     */
    @SerializedName("endtime")
    public String endtime;
    /**
     * 设计师
     */
    @SerializedName("designername")
    public String designername;
    /**
     * 设计师联系电话
     */
    @SerializedName("designerphone")
    public String designerphone;
    @SerializedName("lastinspecttime")
    public String lastinspecttime;
    @SerializedName("nextinspecttime")
    public String nextinspecttime;
    /**
     * 上门续期 1 申请 2拒绝3同意
     */
    @SerializedName("needreform")
    public int needreform;
    /**
     * 总部检查时间
     */
    @SerializedName("headquartersinspecttime")
    public String headquartersinspecttime;
    @SerializedName("createtime")
    public String createtime;
    @SerializedName("customerintention")
    public String customerintention;
    /**
     * resourcetimeout, durationtimeout, issystemgrab, delaydays and hasinspect are plain ints, so
     * a record missing any of them reads 0, the same as an explicit 0 from the server.
     */
    @SerializedName("resourcetimeout")
    public int resourcetimeout;
    @SerializedName("durationtimeout")
    public int durationtimeout;
    @SerializedName("procode")
    public String procode;
    @SerializedName("issystemgrab")
    public int issystemgrab;
    @SerializedName("delaydays")
    public int delaydays;
    @SerializedName("hasinspect")
    public int hasinspect;
}
