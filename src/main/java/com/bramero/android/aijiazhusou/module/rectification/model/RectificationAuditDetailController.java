/*
 * Implements the audit-detail controller by starting each request through RectificationApi_Creator
 * and posting its reply on the Dispatcher. Each method creates its ResponseData first, captures it
 * in the parse callback, stores the request's Subscription on it and returns it at once; when the
 * reply arrives the callback fills data and posts that same object.
 */
package com.bramero.android.aijiazhusou.module.rectification.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditBody;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditDetail;
import com.bramero.android.aijiazhusou.bean.BeanRectificationBody;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

public class RectificationAuditDetailController implements IRectificationAuditDetailController {

	@Override
	public RectificationAuditDetailData getRectificationAuditDetail(String inspectid, int type) {
		// Declared final so the anonymous callback can capture it; the caller and the Dispatcher
		// subscribers receive the same instance.
		final RectificationAuditDetailData rectificationAuditDetailData = new RectificationAuditDetailData();
		// Only the Subscription is kept from the returned holder; the response itself reaches this
		// object through the callback.
		rectificationAuditDetailData.subscription = RectificationApi_Creator.getRectificationAuditDetail(inspectid,
				type, new IActionDataParse<BaseBean<BeanRectificationAuditDetail>>() {
			@Override
			public ActionData<BaseBean<BeanRectificationAuditDetail>> parse(ActionData<BaseBean<BeanRectificationAuditDetail>> action) {
				// data is filled before posting so subscribers see the reply, and the action is
				// handed back unchanged to whoever called parse.
				rectificationAuditDetailData.data = action;
				Dispatcher.getInstance().post(rectificationAuditDetailData);
				return action;
			}
		}).subscription;
		return rectificationAuditDetailData;
	}

	@Override
	public SubmitRectificationAuditData submitRectificationAudit(BeanRectificationAuditBody auditBody) {
		final SubmitRectificationAuditData submitRectificationAuditData = new SubmitRectificationAuditData();
		submitRectificationAuditData.subscription = RectificationApi_Creator.submitRectificationAudit(auditBody, new IActionDataParse<BaseBean>() {
			@Override
			public ActionData<BaseBean> parse(ActionData<BaseBean> action) {
				// Same pattern: the untyped BaseBean reply is stored and the typed
				// SubmitRectificationAuditData is posted, so subscribers tell it apart from a
				// rectification submit by its class.
				submitRectificationAuditData.data = action;
				Dispatcher.getInstance().post(submitRectificationAuditData);
				return action;
			}
		}).subscription;
		return submitRectificationAuditData;
	}

	@Override
	public SubmitRectificationData submitRectification(BeanRectificationBody rectificationBody) {
		final SubmitRectificationData submitRectificationData = new SubmitRectificationData();
		submitRectificationData.subscription = RectificationApi_Creator.submitRectification(rectificationBody, new IActionDataParse<BaseBean>() {
			@Override
			public ActionData<BaseBean> parse(ActionData<BaseBean> action) {
				submitRectificationData.data = action;
				Dispatcher.getInstance().post(submitRectificationData);
				return action;
			}
		}).subscription;
		return submitRectificationData;
	}
}
