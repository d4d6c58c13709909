/*
 * Gson model of one stage's check state. It combines a ProjectStageState that describes the start,
 * completion, audit and payment of the stage, the owner's reviews, and one ProjectNotice list per
 * kind of notice. All notice lists share the ProjectNotice type, so a caller can merge them and
 * sort them with ProjectNotice's newest-first order.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 阶段验收通知：阶段状态、评价及各类通知
 */
public class BeanProProgStageCheckNotice {

    @SerializedName("projectstagestate")
    public ProjectStageState projectstagestate;
    /**
     * 评价
     */
    @SerializedName("checkcommentlist")
    public List<BeanCheckComment> checkcommentlist;
    /**
     * 整改通知
     */
    @SerializedName("fixnoticelist")
    public List<ProjectNotice> fixnoticelist;
    /**
     * 验收通知
     */
    @SerializedName("checknoticelist")
    public List<ProjectNotice> checknoticelist;
    /**
     * 完工通知
     */
    @SerializedName("finishnoticelist")
    public List<ProjectNotice> finishnoticelist;
    /**
     * 图片未通过通知
     */
    @SerializedName("picturenopassnoticelist")
    public List<ProjectNotice> picturenopassnoticelist;
    /**
     * 请款拒绝通知
     */
    @SerializedName("refuseprojectnoticelist")
    public List<ProjectNotice> refuseprojectnoticelist;

    /**
     * 阶段状态
     */
    public static class ProjectStageState {
        /**
         * The state values arrive as integer flags, with requeststate as a string; only the values
         * noted on each field are documented.
         */
        @SerializedName("stageid")
        public int stageid;
        @SerializedName("starttime")
        public String starttime;
        /**
         * 0 未开始，1 已开始
         */
        @SerializedName("stagestate")
        public int stagestate;
        /**
         * 0 未完工，1 已完工
         */
        @SerializedName("ischeck")
        public int ischeck;
        /**
         * 监理审核：0 未审核，1 通过，2 拒绝
         */
        @SerializedName("auditingstate")
        public int auditingstate;
        /**
         * Times are kept as the strings the server sends; ProjectNotice shows Tools.getTimestamp
         * turning such a string into milliseconds.
         */
        @SerializedName("auditingtime")
        public String auditingtime;
        @SerializedName("lastuploadpictime")
        public String lastuploadpictime;
        /**
         * 0 本阶段无请款
         */
        @SerializedName("ispay")
        public int ispay;
        /**
         * Integer flag with no documented values, unlike ispay.
         */
        @SerializedName("paid")
        public int paid;
        /**
         * 1 业主已评价
         */
        @SerializedName("isreview")
        public int isreview;
        /**
         * 请款状态，"4" 可再次请款
         */
        @SerializedName("requeststate")
        public String requeststate;
    }
}
