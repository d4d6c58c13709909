/*
 * Flattens three notice sources into one list for the workbench, copying each item into a
 * BeanMessageWorkBenchSequence. Order is kept: upload-picture notices first, then project notices,
 * then not-passed picture notices. Tag is 0 for the first group and 1 for the other two. Null or
 * empty inputs are skipped, so the result is never null but may be empty.
 */
package com.bramero.android.aijiazhusou.module.workbench;

import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBench;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBenchSequence;
import com.bramero.android.aijiazhusou.bean.ProjectNotice;

import java.util.ArrayList;

/**
 * 将数据源合成一个List
 */
public class BinderdataTool {
  /**
   * 改变来源合并成 ArrayList<BeanMessageWorkBenchSequence>
   */
  public static ArrayList<BeanMessageWorkBenchSequence> MergerNotice(
      ArrayList<BeanMessageWorkBench.UpLoadPictureNotice> picnotice,
      ArrayList<ProjectNotice> projectnotices, ArrayList<ProjectNotice> picturenopasslist) {

    // A new list on each call; the input lists are not modified.
    ArrayList<BeanMessageWorkBenchSequence> mData = new ArrayList<>();
    if (picnotice != null && !picnotice.isEmpty()) {
      for (BeanMessageWorkBench.UpLoadPictureNotice pictureNotice : picnotice) {

        BeanMessageWorkBenchSequence bean = new BeanMessageWorkBenchSequence();
        // Upload notices carry fewer fields: msg becomes message, and the project-only fields are
        // left unset.
        bean.Tag = 0;
        bean.id = pictureNotice.id;
        bean.address = pictureNotice.address;
        bean.stageid = pictureNotice.stageid;
        bean.stagename = pictureNotice.stagename;
        bean.noticetime = pictureNotice.noticetime;
        bean.message = pictureNotice.msg;
        bean.projectid = pictureNotice.projectid;
        mData.add(bean);
      }
    }
    if (projectnotices != null && !projectnotices.isEmpty()) {
      for (ProjectNotice projectNotices : projectnotices) {
        BeanMessageWorkBenchSequence bean = new BeanMessageWorkBenchSequence();
        // createtime maps to noticetime and noticecontents maps to message, so both kinds of
        // notice fill the same display fields.
        bean.Tag = 1;
        bean.id = projectNotices.id;
        bean.address = projectNotices.address;
        bean.stageid = projectNotices.stageid;
        bean.stagename = projectNotices.stagename;
        bean.noticetime = projectNotices.createtime;
        bean.checkid = projectNotices.checkid;
        bean.message = projectNotices.noticecontents;
        bean.creatorid = projectNotices.creatorid;
        bean.progressid = projectNotices.progressid;
        bean.realname = projectNotices.realname;
        bean.templateid = projectNotices.templateid;
        bean.title = projectNotices.title;
        bean.typeid = projectNotices.typeid;
        bean.checkpiclist = projectNotices.checkpiclist;
        bean.picturenopasslist = projectNotices.picturenopasslist;
        bean.projectid = projectNotices.projectid;
        mData.add(bean);
      }
    }
    // Mapped exactly like projectnotices, Tag 1 included, so Tag alone does not tell these items
    // apart from project notices.
    if(picturenopasslist!=null&&!picturenopasslist.isEmpty())
    {
      for (ProjectNotice projectNotices:picturenopasslist)
      {
        BeanMessageWorkBenchSequence bean = new BeanMessageWorkBenchSequence();
        bean.Tag = 1;
        bean.id = projectNotices.id;
        bean.address = projectNotices.address;
        bean.stageid = projectNotices.stageid;
        bean.stagename = projectNotices.stagename;
        bean.noticetime = projectNotices.createtime;
        bean.checkid = projectNotices.checkid;
        bean.message = projectNotices.noticecontents;
        bean.creatorid = projectNotices.creatorid;
        bean.progressid = projectNotices.progressid;
        bean.realname = projectNotices.realname;
        bean.templateid = projectNotices.templateid;
        bean.title = projectNotices.title;
        bean.typeid = projectNotices.typeid;
        bean.checkpiclist = projectNotices.checkpiclist;
        bean.picturenopasslist = projectNotices.picturenopasslist;
        bean.projectid = projectNotices.projectid;
        mData.add(bean);
      }
    }
    // For example, 2 upload notices, a null projectnotices and 1 not-passed notice give 3 items
    // tagged 0, 0, 1.
    return mData;
  }
}
