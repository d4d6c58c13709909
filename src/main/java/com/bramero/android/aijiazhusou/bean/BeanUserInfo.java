/*
 * Gson model of the signed-in user on top of BaseUser: ids, contact numbers, picture, role,
 * rating, city, app type and permission codes.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import hy.appmiddleware.user.BaseUser;

import java.util.List;

/**
 * 登录及个人中心返回的用户信息
 */
public class BeanUserInfo extends BaseUser {

    @SerializedName("customerid")
    public String customerid;
    /**
     * 工长id，为空表示非工长账号
     */
    @SerializedName("foremanid")
    public String foremanid;
    /**
     * telephone and phone are separate JSON keys, and each is kept in its own field.
     */
    @SerializedName("telephone")
    public String telephone;
    @SerializedName("phone")
    public String phone;
    /**
     * 头像
     */
    @SerializedName("foremanpic")
    public String foremanpic;
    @SerializedName("rolename")
    public String rolename;
    /**
     * 星级
     */
    @SerializedName("stars")
    public float stars;
    @SerializedName("realname")
    public String realname;
    /**
     * City id kept as a string.
     */
    @SerializedName("cityid")
    public String cityid;
    /**
     * 1 工长/装修公司，2 监理
     */
    @SerializedName("apptype")
    public int apptype;
    /**
     * 权限编码，如 "0717"
     */
    @SerializedName("permissions")
    public List<String> permissions;
}
