/*
 * Gson model of the construction notice lists. The two notice lists reuse ProjectNotice, while
 * upload reminders use the nested UpLoadPictureNotice with its own fields.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 施工通知列表：上传图片提醒、项目通知、图片未通过通知
 */
public class BeanMessageWorkBench {

    @SerializedName("picnotice")
    public ArrayList<UpLoadPictureNotice> picnotice;
    /**
     * ProjectNotice is Comparable, so Collections.sort puts these newest first.
     */
    @SerializedName("projectnotices")
    public ArrayList<ProjectNotice> projectnotices;
    @SerializedName("picturenopasslist")
    public ArrayList<ProjectNotice> picturenopasslist;

    /**
     * 上传图片提醒
     */
    public static class UpLoadPictureNotice {
        /**
         * These fields locate the reminder by project and stage and carry its address, time string
         * and message.
         */
        @SerializedName("id")
        public int id;
        @SerializedName("projectid")
        public int projectid;
        @SerializedName("stageid")
        public int stageid;
        @SerializedName("stagename")
        public String stagename;
        @SerializedName("address")
        public String address;
        @SerializedName("noticetime")
        public String noticetime;
        @SerializedName("msg")
        public String msg;
    }
}
