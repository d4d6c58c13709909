/*
 * Gson model of one project notice, shared by every notice list, that orders itself newest first.
 * compareTo parses both createtime strings with Tools.getTimestamp and returns 1 when the other
 * notice is later, so a sort puts later notices ahead. The typeid and the optional picture lists
 * tell which kind of notice it is and what it carries.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;
import com.bramero.android.utils.Tools;

import java.util.ArrayList;

/**
 * 项目通知（整改、验收、完工、图片未通过、请款拒绝等），按 createtime 倒序排列
 */
public class ProjectNotice implements Comparable<ProjectNotice> {

    @SerializedName("id")
    public int id;
    @SerializedName("projectid")
    public int projectid;
    @SerializedName("stageid")
    public int stageid;
    @SerializedName("progressid")
    public int progressid;
    @SerializedName("stagename")
    public String stagename;
    @SerializedName("address")
    public String address;
    /**
     * 通知类型：4、8、9 需要去上传图片
     */
    @SerializedName("typeid")
    public int typeid;
    @SerializedName("title")
    public String title;
    @SerializedName("noticecontents")
    public String noticecontents;
    /**
     * 监理姓名
     */
    @SerializedName("realname")
    public String realname;
    @SerializedName("createtime")
    public String createtime;
    /**
     * 巡检任务id
     */
    @SerializedName("checkid")
    public int checkid;
    /**
     * 消息发送人id
     */
    @SerializedName("creatorid")
    public String creatorid;
    @SerializedName("templateid")
    public int templateid;
    @SerializedName("checkpiclist")
    public ArrayList<CheckPicture> checkpiclist;
    @SerializedName("picturenopasslist")
    public ArrayList<ProgressPicList> picturenopasslist;
    /**
     * 请款拒绝的图片地址
     */
    @SerializedName("refusepaypiclist")
    public String[] refusepaypiclist;

    // 按创建时间倒序排列
    @Override
    public int compareTo(ProjectNotice o) {
        // Example: this at 1000 and o at 2000 returns 1, so o sorts first; equal times return 0
        // and keep their order in the stable Collections.sort.
        long otherTime = Tools.getTimestamp(o.createtime);
        long ownTime = Tools.getTimestamp(this.createtime);
        // Comparing avoids the overflow and int narrowing that subtracting the two longs could
        // cause.
        if (otherTime > ownTime) {
            return 1;
        } else if (otherTime < ownTime) {
            return -1;
        } else {
            return 0;
        }
    }
}
