/*
 * Plain holder without Gson names: a status, an expanded flag that starts true, and question
 * beans.
 */
package com.bramero.android.aijiazhusou.bean;

import java.util.ArrayList;

/**
 * 整改记录详情 实体类
 */

public class BeanRectificationDetail {
    public int status;
    //必备字段
    public boolean isExpanded = true;
    public ArrayList<BeanRectificationAuditDetail.QuestionBean> questionBeanList;
}
