/*
 * Serializable Gson model for one workbench message: a Tag category, a message type, ids for the
 * project, stage, progress, check and template, text fields, a noticetime string, a long time, and
 * two picture lists. It implements Comparable on the parsed noticetime, so Collections.sort or a
 * sorted collection orders entries without a separate comparator.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;
import com.bramero.android.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanMessageWorkBenchSequence implements Serializable, Comparable<BeanMessageWorkBenchSequence> {
    //        0：聊天，1：通知--预览，2：通知，3：系统消息，4:拒绝信息,5,下载，6，提醒专用排序
    @SerializedName("Tag")
    public int Tag;
    @SerializedName("type")//消息类型
    public int type;
    @SerializedName("id")
    public int id;
    @SerializedName("stagename")//阶段名称
    public String stagename;
    @SerializedName("realname")//负责人姓名
    public String realname;
    @SerializedName("message")//说明
    public String message;
    @SerializedName("address")//地址
    public String address;
    @SerializedName("title")//消息推送
    public String title;
    @SerializedName("noticetime")//消息推送日期
    public String noticetime;
    @SerializedName("projectid")//项目Id
    public int projectid;
    @SerializedName("stageid")//阶段Id
    public int stageid;
    @SerializedName("progressid")
    public int progressid;
    @SerializedName("checkid")//巡检任务id
    public int checkid;
    @SerializedName("creatorid")//消息发送人id
    public String creatorid;
    /**
     * Two separate picture lists of different element types; either one can be null when its key
     * is missing from the JSON.
     */
    @SerializedName("checkpiclist")//图片集合
    public ArrayList<CheckPicture> checkpiclist;
    @SerializedName("picturenopasslist")//图片集合
    public ArrayList<ProgressPicList> picturenopasslist;
    @SerializedName("time")
    public long time;
    @SerializedName("typeid")
    public int typeid;
    //模板id
    @SerializedName("templateid")
    public int templateid;

    // 按通知时间倒序排列
    @Override
    public int compareTo(BeanMessageWorkBenchSequence o) {
        // Parses both noticetime strings again on every comparison, so sorting n entries repeats
        // the parsing about n log n times.
        long otherTime = DateUtil.parseDateTime(o.noticetime).getTime();
        long ownTime = DateUtil.parseDateTime(this.noticetime).getTime();
        // Compares the two longs instead of subtracting them, which keeps the sign right for any
        // pair. With own 1000 and other 2000 it returns 1, so this entry sorts after the later
        // one.
        if (otherTime > ownTime) {
            return 1;
        } else if (otherTime < ownTime) {
            return -1;
        } else {
            return 0;
        }
    }
}
