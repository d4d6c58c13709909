/*
 * Serializable Gson model of one stage's picture group, so it can be put in an Intent or Bundle.
 * It pairs the group ids and title with a sample entry and the uploaded pictures.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 阶段图片分组：分组信息、示例图和已上传的图片
 */
public class BeanProPicListItem implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("stageid")
    public int stageid;
    @SerializedName("progressid")
    public int progressid;
    @SerializedName("stagetitle")
    public String stagetitle;
    /**
     * 示例图
     */
    @SerializedName("faqentity")
    public Faqentity faqentity;
    /**
     * Each uploaded picture is a ProgressPicList from this package, so no import is needed.
     */
    @SerializedName("progresspiclist")
    public ArrayList<ProgressPicList> progresspiclist;

    /**
     * 示例图
     */
    public static class Faqentity implements Serializable {
        /**
         * Title, description and image address of the sample; a nested class must be Serializable
         * too for the whole group to serialise.
         */
        @SerializedName("title")
        public String title;
        @SerializedName("descriptions")
        public String descriptions;
        @SerializedName("picurl")
        public String picurl;
        /**
         * 示例图数量
         */
        @SerializedName("faqpiccount")
        public int faqpiccount;
    }
}
