/*
 * Static entry points that start each rectification request and wrap it in its typed ActionData
 * holder. Every method follows the same path: create the holder, record the arguments in postData,
 * subscribe to the Retrofit Observable through HttpConfig.subscribeOn with an HYSubscriber bound
 * to the holder and the caller's parse callback, and return the holder with its Subscription.
 */
package com.bramero.android.aijiazhusou.module.rectification.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanRecitificationNotificationListItem;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditBody;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditDetail;
import com.bramero.android.aijiazhusou.bean.BeanRectificationBody;
import com.bramero.android.aijiazhusou.bean.BeanRectificationNotificationListBody;
import com.bramero.android.net.HYSubscriber;
import com.bramero.android.net.HttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

public class RectificationApi_Creator {
	/**
	 * Built once when the class is first loaded and shared by every method below, so each call
	 * reuses this one proxy.
	 */
	static RectificationApi api = HttpConfig.retrofit().create(RectificationApi.class);
	public static HYRectificationApigetSupervisorNotificationList getSupervisorNotificationList(
			BeanRectificationNotificationListBody listBody,
			IActionDataParse<BaseBean<BeanPage<BeanRecitificationNotificationListItem>>> dataParse) {
		HYRectificationApigetSupervisorNotificationList hy = new HYRectificationApigetSupervisorNotificationList();
		// Arguments are kept in the same order as the API call, so the holder records what was
		// sent.
		hy.postData = new Object[] {listBody};
		// Subscribing is what issues the request, since Retrofit's RxJava Observables are cold;
		// the Subscription is stored so the caller can unsubscribe and drop the reply.
		hy.subscription = HttpConfig.subscribeOn(api
				.getSupervisorNotificationList(listBody)).subscribe(new HYSubscriber(hy, dataParse));
		return hy;
	}

	/**
	 * Same steps as the Supervisor list; only the endpoint and the holder type differ.
	 */
	public static HYRectificationApigetCorpNotificationList getCorpNotificationList(
			BeanRectificationNotificationListBody listBody,
			IActionDataParse<BaseBean<BeanPage<BeanRecitificationNotificationListItem>>> dataParse) {
		HYRectificationApigetCorpNotificationList hy = new HYRectificationApigetCorpNotificationList();
		hy.postData = new Object[] {listBody};
		hy.subscription = HttpConfig.subscribeOn(api
				.getCorpNotificationList(listBody)).subscribe(new HYSubscriber(hy, dataParse));
		return hy;
	}

	public static HYRectificationApisubmitRectificationAudit submitRectificationAudit(BeanRectificationAuditBody auditBody,
																					  IActionDataParse<BaseBean> dataParse) {
		HYRectificationApisubmitRectificationAudit hy = new HYRectificationApisubmitRectificationAudit();
		hy.postData = new Object[] {auditBody};
		hy.subscription = HttpConfig.subscribeOn(api
				.submitRectificationAudit(auditBody)).subscribe(new HYSubscriber(hy, dataParse));
		return hy;
	}

	public static HYRectificationApisubmitRectification submitRectification(BeanRectificationBody rectificationBody,
																					  IActionDataParse<BaseBean> dataParse) {
		HYRectificationApisubmitRectification hy = new HYRectificationApisubmitRectification();
		hy.postData = new Object[] {rectificationBody};
		hy.subscription = HttpConfig.subscribeOn(api
				.submitRectification(rectificationBody)).subscribe(new HYSubscriber(hy, dataParse));
		return hy;
	}

	/**
	 * The only method here whose arguments go in the query string instead of a request body.
	 */
	public static HYRectificationApigetRectificationAuditDetail getRectificationAuditDetail(String inspectid, int type,
																		  IActionDataParse<BaseBean<BeanRectificationAuditDetail>> dataParse) {
		HYRectificationApigetRectificationAuditDetail hy = new HYRectificationApigetRectificationAuditDetail();
		// type is autoboxed to an Integer, so for inspectid A1 and type 0 postData holds {"A1",
		// 0}.
		hy.postData = new Object[] {inspectid, type};
		hy.subscription = HttpConfig.subscribeOn(api
				.getRectificationAuditDetail(inspectid, type)).subscribe(new HYSubscriber(hy, dataParse));
		return hy;
	}
}
