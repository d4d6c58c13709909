/*
 * Typed holder for the audit detail request; RectificationApi_Creator stores the inspectid and
 * type in postData and the live Subscription here.
 */
package com.bramero.android.aijiazhusou.module.rectification.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditDetail;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYRectificationApigetRectificationAuditDetail extends ActionData<BaseBean<BeanRectificationAuditDetail>> {
	public Subscription subscription;
}
