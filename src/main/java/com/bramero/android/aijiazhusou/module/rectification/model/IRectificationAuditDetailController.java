/*
 * Contract for loading one inspection's detail and for sending an audit or a rectification. Each
 * method starts a request and returns its own ResponseData subclass, and that class is what lets
 * subscribers tell the replies apart.
 */
package com.bramero.android.aijiazhusou.module.rectification.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditBody;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditDetail;
import com.bramero.android.aijiazhusou.bean.BeanRectificationBody;
import com.bramero.android.aijiazhusou.common.model.IController;

public interface IRectificationAuditDetailController extends IController{

	/** 根据inspectid 获取检查详情   */
	public class RectificationAuditDetailData extends ResponseData<BaseBean<BeanRectificationAuditDetail>> {}
	/**
	 * type is passed through unchanged as the type query parameter next to inspectid.
	 */
	public RectificationAuditDetailData getRectificationAuditDetail(String inspectid, int type);


	/** 提交审核   */
	public class SubmitRectificationAuditData extends ResponseData<BaseBean> {}
	public SubmitRectificationAuditData submitRectificationAudit(BeanRectificationAuditBody auditBody);

	/** 提交整改  */
	public class SubmitRectificationData extends ResponseData<BaseBean> {}
	public SubmitRectificationData submitRectification(BeanRectificationBody rectificationBody);
}
