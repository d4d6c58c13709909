/*
 * Request body for submitting problem feedback, serialized by Gson under the keys given; images
 * travel as a list of url and index pairs.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 问题反馈 请求值
 */

public class BeanProblemFeedbackBody {

    /**
     * projectid : 123456
     * type : 1
     * category : 其他
     * content : 请给出解决方案
     */

    @SerializedName("projectid")
    public String projectid;
    @SerializedName("creatorid")
    public String creatorid;
    @SerializedName("type")
    public int type;
    @SerializedName("category")
    public String category;
    @SerializedName("content")
    public String content;
    /**
     * The JSON key keeps the capitalised "FeedbackImages"; orderindex on each entry gives its
     * position and is 0 if never set.
     */
    @SerializedName("FeedbackImages")
    public List<FeedbackImagesBean> FeedbackImages;
    @SerializedName("orderid")
    public String orderid;
    @SerializedName("merchandiseid")
    public String merchandiseid;

    public static class FeedbackImagesBean {
        /**
         * orderindex : 0
         */

        @SerializedName("imageurl")
        public String imageurl;
        @SerializedName("orderindex")
        public int orderindex;

    }
}
