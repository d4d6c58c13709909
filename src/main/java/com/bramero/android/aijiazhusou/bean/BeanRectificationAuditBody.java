/*
 * Request body for auditing a rectification order: one inspectid and creatorid plus one review
 * entry per question, serialized by Gson.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 整改单审核 请求值
 */

public class BeanRectificationAuditBody {
    /**
     * inspectid : 123456
     * review : [{"questionid":"11111","auditingstate":1,"remark":"111"},{"questionid":"2222","auditingstate":0,"remark":"222"},{"questionid":"3333","auditingstate":-1,"remark":"333"}]
     */

    @SerializedName("inspectid")
    public String inspectid;
    @SerializedName("creatorid")
    public String creatorid;
    @SerializedName("review")
    public List<ReviewBean> review;

    public static class ReviewBean {
        /**
         * questionid : 11111
         * auditingstate : 1
         * remark : 111
         */

        @SerializedName("questionid")
        public String questionid;
        /**
         * Starts at -1 so a ReviewBean whose state is never assigned is sent as -1, distinct from
         * the 0 and 1 in the example above.
         */
        @SerializedName("auditingstate")
        public int auditingstate = -1;
        @SerializedName("remark")
        public String remark;
    }
}
