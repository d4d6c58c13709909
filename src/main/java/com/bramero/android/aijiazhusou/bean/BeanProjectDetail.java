/*
 * Serializable Gson model of a project's details, so it can be passed between screens. It holds
 * the location and current stage, the people with their phones, size and layout, the per-stage
 * request amounts, the transaction record, the cost breakdown and package info. The request amount
 * for the current stage is requestmoney[progressid - 1], e.g. progressid 3 reads requestmoney[2].
 * Nested IncomeActivity and PkgInfo are Serializable as well, so the whole object serialises.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 项目详情
 */
public class BeanProjectDetail implements Serializable {

    /**
     * Server id of the project.
     */
    @SerializedName("id")
    public int id;
    /**
     * 项目地址
     */
    @SerializedName("address")
    public String address;
    @SerializedName("corpid")
    public String corpid;
    /**
     * 项目当前阶段 1~6
     */
    @SerializedName("progressid")
    public int progressid;
    /**
     * 各阶段请款金额，下标为阶段 - 1
     */
    @SerializedName("requestmoney")
    public double[] requestmoney;
    /**
     * 业主
     */
    @SerializedName("name")
    public String name;
    /**
     * Owner's phone, kept as a string.
     */
    @SerializedName("phone")
    public String phone;
    /**
     * 面积
     */
    @SerializedName("buildingarea")
    public double buildingarea;
    /**
     * 户型
     */
    @SerializedName("housestructure")
    public String housestructure;
    /**
     * 交易流水
     */
    @SerializedName("incomeactivity")
    public IncomeActivity[] incomeactivity;
    /**
     * 预估总金额
     */
    @SerializedName("projecttotalmoney")
    public double projecttotalmoney;
    /**
     * Start time string; projectdays gives the planned length in days and projectdelaydays the
     * days of delay.
     */
    @SerializedName("projectstarttime")
    public String projectstarttime;
    /**
     * 预计工期（天）
     */
    @SerializedName("projectdays")
    public int projectdays;
    /**
     * 延期天数
     */
    @SerializedName("projectdelaydays")
    public int projectdelaydays;
    /**
     * 工长
     */
    @SerializedName("corpname")
    public String corpname;
    /**
     * Phone of the person named in corpname.
     */
    @SerializedName("corpphone")
    public String corpphone;
    /**
     * Designer's name; the next field holds the designer's phone.
     */
    @SerializedName("designername")
    public String designername;
    @SerializedName("designerphone")
    public String designerphone;
    /**
     * 分站监理
     */
    @SerializedName("supervisorname")
    public String supervisorname;
    /**
     * Supervisor's phone, paired with supervisorname.
     */
    @SerializedName("supervisorphone")
    public String supervisorphone;
    @SerializedName("logpic")
    public String logpic;

    //款项明细
    @SerializedName("pcmaterialmoney")
    public double pcmaterialmoney;
    /**
     * Money values are doubles, so sums of these fields can differ from a shown total in the last
     * decimal places.
     */
    @SerializedName("totalmoney")
    public double totalmoney;
    @SerializedName("pkgoutexprojectmoney")
    public double pkgoutexprojectmoney;
    @SerializedName("exmaterialmoney")
    public double exmaterialmoney;
    @SerializedName("exprojectmoney")
    public double exprojectmoney;
    @SerializedName("personalexmaterialmoney")
    public double personalexmaterialmoney;
    @SerializedName("personalexprojectmoney")
    public double personalexprojectmoney;
    @SerializedName("furpkgmoney")
    public double furpkgmoney;
    @SerializedName("designfee")
    public double designfee;
    /**
     * 套餐信息
     */
    @SerializedName("pkgInfo")
    public PkgInfo pkgInfo;

    /**
     * 交易流水：交易内容、交易金额、交易时间
     */
    public static class IncomeActivity implements Serializable {
        /**
         * Transaction type as a string; fundation holds the amount and paytime the time string.
         */
        @SerializedName("requesttype")
        public String requesttype;
        @SerializedName("fundation")
        public double fundation;
        @SerializedName("paytime")
        public String paytime;
    }

    /**
     * Serializable like its parent, so a detail object carrying package info still serialises.
     */
    public static class PkgInfo implements Serializable {
        /**
         * 套餐类型，"8" 为个性化半包
         */
        @SerializedName("type")
        public String type;
    }
}
