/*
 * Holder for a rectification submit, whose reply is an untyped BaseBean, plus its cancellable
 * Subscription.
 */
package com.bramero.android.aijiazhusou.module.rectification.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYRectificationApisubmitRectification extends ActionData<BaseBean> {
	public Subscription subscription;
}
