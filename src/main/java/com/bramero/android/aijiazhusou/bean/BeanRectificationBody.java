/*
 * Request body for filling in a new rectification order, serialized by Gson with the same
 * inspectid and creatorid keys as BeanRectificationAuditBody.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新增（填写）整改单 bean
 */

public class BeanRectificationBody {


    /**
     * inspectid : 123456
     * request : [{"scoreid":"111111","remark":"001","pic":"http://xxx/1.jpg"},{"scoreid":"2222222","remark":"002","pic":"http://xxx/1.jpg"},{"scoreid":"3333333","remark":"003","pic":"http://xxx/1.jpg"}]
     */

    @SerializedName("inspectid")
    public String inspectid;
    @SerializedName("creatorid")
    public String creatorid;
    @SerializedName("request")
    public List<RequestBean> request;

    /**
     * Each entry ties one scoreid to a remark and a single pic url string, not a list.
     */
    public static class RequestBean {
        /**
         * scoreid : 111111
         * remark : 001
         * pic : http://xxx/1.jpg
         */

        @SerializedName("scoreid")
        public String scoreid;
        @SerializedName("remark")
        public String remark;
        @SerializedName("pic")
        public String pic;
    }
}
