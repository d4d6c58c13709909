/*
 * Contract for the four period requests, together with the Gson models they carry. Each method
 * starts its request at once and returns the action object, whose subscription can cancel the
 * call. PeriodBean is what the load returns. Its DisdurationBean is both part of that response and
 * the body of the save call. DurationDelayReason lists come from the delay-type call, and
 * DelayApplyPost is the body of a delay application.
 */
package com.bramero.android.aijiazhusou.module.period.flux;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import rx.Subscription;

/**
 * 文 件 名:IPeriodController
 */
public interface IPeriodController {
    /**
     * The returned action already has its request running; callers keep its subscription to cancel
     * it.
     */
    public HYPeriodAPIgetProjectPeriod getProjectPeriod(String projectId);

    /**
     * The bean is sent as the JSON body and kept as the action's postData[0].
     */
    public HYPeriodAPIsaveProjectPeriod saveProjectPeriod(PeriodBean.DisdurationBean disdurationBean);

    public HYPeriodAPIgetDurationdelyType getDurationdelyType();

    public HYPeriodAPIsaveApplyDelay saveApplyDelay(IPeriodController.DelayApplyPost delayApplyPost);


    /**
     * The activity shows plan data when duration or disduration is non-null, treats status 1 as
     * delay mode and sets status to 0 after a save.
     */
    class PeriodBean implements Serializable {

        @SerializedName("duration")
        public Duration duration;
        @SerializedName("disduration")
        public DisdurationBean disduration;
        @SerializedName("projectid")
        public int projectid;
        @SerializedName("status")
        public int status;
        public Subscription subscription;

        /**
         * The editable plan; projectid is a long here while PeriodBean.projectid is an int.
         */
        public static class DisdurationBean implements Serializable {

            @SerializedName("projectid")
            public long projectid;
            @SerializedName("creatorid")
            public String creatorid;
            @SerializedName("contractbegindate")
            public String contractbegindate;
            @SerializedName("contractenddate")
            public String contractenddate;
            @SerializedName("contractdays")
            public int contractdays;
            @SerializedName("begindate")
            public String begindate;
            /**
             * One entry per stage with its day count; stageid is a String here but an int in
             * DelayBean.
             */
            @SerializedName("duration")
            public List<DurationBean> duration;

            public static class DurationBean implements Serializable {

                @SerializedName("stageid")
                public String stageid;
                @SerializedName("days")
                public int days;
            }
        }

        /**
         * Contract and actual dates of the project, with per-stage delays.
         */
        public static class Duration implements Serializable {

            @SerializedName("projectid")
            public long projectid;
            @SerializedName("contractbegindate")
            public String contractbegindate;
            @SerializedName("actualbegindate")
            public String actualbegindate;
            @SerializedName("contractenddate")
            public String contractenddate;
            @SerializedName("actualenddate")
            public String actualenddate;
            @SerializedName("contractdays")
            public int contractdays;
            @SerializedName("delay")
            public List<DelayBean> delay;

            /**
             * A stage's actual dates plus the delay applications made for it in delaylist.
             */
            public static class DelayBean implements Serializable {

                @SerializedName("stageid")
                public int stageid;
                @SerializedName("days")
                public int days;
                @SerializedName("actbegindate")
                public String actbegindate;
                @SerializedName("actenddate")
                public String actenddate;
                @SerializedName("delaylist")
                public List<DelayApplyBean> delaylist;
            }
        }

        /**
         * One recorded delay application and its audit fields; pics is a single string here, while
         * DelayApplyPost sends a list.
         */
        public static class DelayApplyBean implements Serializable {

            @SerializedName("createtime")
            public String createtime;
            @SerializedName("delayremark")
            public String delayremark;
            @SerializedName("delayreasonname")
            public String delayreasonname;
            @SerializedName("auditremark")
            public String auditremark;
            @SerializedName("auditingstate")
            public int auditingstate;
            @SerializedName("auditingdays")
            public int auditingdays;
            @SerializedName("pics")
            public String pics;
        }
    }

    /**
     * A delay reason with its selectable types; uploadfile is a flag carried with each reason.
     */
    class DurationDelayReason {

        @SerializedName("reasonid")
        public long reasonid;
        @SerializedName("name")
        public String name;
        @SerializedName("uploadfile")
        public boolean uploadfile;
        @SerializedName("types")
        public List<TypesBean> types;

        public static class TypesBean {

            @SerializedName("id")
            public long id;
            @SerializedName("name")
            public String name;
        }

    }
    
    /**
     * Body of saveApplyDelay. The ids are sent as strings, while delaydays is an int.
     */
    class DelayApplyPost {
        /**
         * stageid : 阶段id
         * delayreasonid : 延期原因
         * delaytypeid : 延期类型
         * delaytypename : 延期类型名称
         * delaydays : 申请的延期天数
         * pics : 操作的照片或视频，可空
         * delayremark : 申请说明
         * creatorid : 操作人ID
         */

        @SerializedName("projectid")
        public String projectid;
        @SerializedName("stageid")
        public String stageid;
        @SerializedName("delayreasonid")
        public String delayreasonid;
        @SerializedName("delaytypeid")
        public String delaytypeid;
        @SerializedName("delaytypename")
        public String delaytypename;
        @SerializedName("delaydays")
        public int delaydays;
        @SerializedName("pics")
        public List<String> pics;
        @SerializedName("delayremark")
        public String delayremark;
        @SerializedName("creatorid")
        public String creatorid;
    }

}
