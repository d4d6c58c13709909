/*
 * Project schedule decoded by Gson: overall start, end and day count plus a tree of stages.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 项目进度 实体
 */

public class BeanSchedules implements Serializable {
    @SerializedName("projectstarttime")
    public String projectstarttime;
    @SerializedName("projectendtime")
    public String projectendtime;
    @SerializedName("projectdays")
    public int projectdays;
    @SerializedName("planList")
    public ArrayList<ProjectStageItem> planList;

    public class ProjectStageItem implements Serializable {
//        子阶段
//        子状态
//        总状态 0为代检测，1未开始，2进行中，3通过，4未通过
        @SerializedName("stagename")
        public String stagename;
        @SerializedName("endtime")
        public String endtime;
        @SerializedName("stagestate")
        public int stagestate;
        /**
         * Nests further ProjectStageItem entries, so the stage list is recursive; a leaf stage has
         * children null when the key is absent.
         */
        @SerializedName("children")
        public ArrayList<ProjectStageItem> children;
    }
}
