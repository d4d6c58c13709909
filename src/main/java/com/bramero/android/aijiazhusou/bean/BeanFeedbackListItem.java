/*
 * Gson model for one entry in a delivery feedback list: barcode, category and project codes, the
 * feedback text and time, the handling result with its handler and time, integer type and status
 * codes, and any attached images.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanFeedbackListItem {
    @SerializedName("barcode")//条码
    public String barcode;
    @SerializedName("category")//品类
    public String category;
    @SerializedName("procode")//项目编号
    public String procode;
    @SerializedName("type")
    public int type;
    @SerializedName("content")//反馈内容
    public String content;
    @SerializedName("replydescription")//处理结果说明
    public String replydescription;
    @SerializedName("replier")//处理人
    public String replier;
    @SerializedName("replytime")//处理时间
    public String replytime;
    @SerializedName("createtime")//反馈时间
    public String createtime;
    @SerializedName("status")
    public int status;
    /**
     * The JSON key is capitalised exactly like the field; the list stays null when the key is
     * missing.
     */
    @SerializedName("WmsDeliveryFeedbackImages")
    public List<WmsDeliveryFeedbackImagesEntity> WmsDeliveryFeedbackImages;

    /**
     * Each attached image carries both a full-size URL and a thumbnail URL.
     */
    public static class WmsDeliveryFeedbackImagesEntity {
        @SerializedName("imageurl")//原图路径
        public String imageurl;
        @SerializedName("thumbimageurl")//缩略图路径
        public String thumbimageurl;
    }
}
