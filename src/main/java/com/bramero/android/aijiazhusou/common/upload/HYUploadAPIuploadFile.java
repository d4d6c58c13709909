/*
 * Result holder for a file upload whose data is a list of PicInfo, plus the Subscription for
 * cancelling it.
 */
package com.bramero.android.aijiazhusou.common.upload;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import java.util.List;

import rx.Subscription;

public class HYUploadAPIuploadFile extends ActionData<BaseBean<List<IUploadController.PicInfo>>> {

	/*此值用于取消请求*/
	public Subscription subscription;
}
