/*
 * Result holder for a picture upload that also keeps the Subscription so the request can be
 * cancelled.
 */
package com.bramero.android.aijiazhusou.common.upload;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYUploadAPIUploadPicture extends ActionData<BaseBean> {

	/*此值用于取消请求*/
	public Subscription subscription;
}
