/*
 * Retrofit service interface for the inspection question endpoints: two paged list queries, a
 * detail lookup, an audit submit and a rectification save. Each method returns an RxJava
 * Observable of the server's BaseBean envelope, and RectificationApi_Creator builds the
 * implementation from HttpConfig's Retrofit instance.
 */
package com.bramero.android.aijiazhusou.module.rectification.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanRecitificationNotificationListItem;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditBody;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditDetail;
import com.bramero.android.aijiazhusou.bean.BeanRectificationBody;
import com.bramero.android.aijiazhusou.bean.BeanRectificationNotificationListBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths are relative and resolve against the Retrofit base URL; the detail lookup is a GET whose
 * arguments go in the query string, so inspectid A1 and type 0 request
 * detail.get?inspectid=A1&type=0.
 */
public interface RectificationApi {
	@HTTP(hasBody = true, method = "POST", path = "app/inspectionapi/v1.0/inspection.question.supervise.getpagelist")
	Observable<BaseBean<BeanPage<BeanRecitificationNotificationListItem>>> getSupervisorNotificationList(@Body BeanRectificationNotificationListBody listBody);

	@HTTP(hasBody = true, method = "POST", path = "app/inspectionapi/v1.0/inspection.question.corp.getpagelist")
	Observable<BaseBean<BeanPage<BeanRecitificationNotificationListItem>>> getCorpNotificationList(@Body BeanRectificationNotificationListBody listBody);

	/** 根据inspectid 获取检查详情	 */
	@GET("app/inspectionapi/v1.0/inspection.question.detail.get")
	Observable<BaseBean<BeanRectificationAuditDetail>> getRectificationAuditDetail(@Query("inspectid") String inspectid, @Query("type") int type);

	/** 提交审核 */
	@HTTP(hasBody = true, method = "POST", path = "app/inspectionapi/v1.0/inspection.question.review")
	Observable<BaseBean> submitRectificationAudit(@Body BeanRectificationAuditBody auditBody);

	/** 提交整改 */
	@HTTP(hasBody = true, method = "POST", path = "app/inspectionapi/v1.0/inspection.question.save")
	Observable<BaseBean> submitRectification(@Body BeanRectificationBody rectificationBody);

}
