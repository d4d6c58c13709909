/*
 * Holder for the audit submit call, carrying an untyped BaseBean reply and the cancellable
 * Subscription.
 */
package com.bramero.android.aijiazhusou.module.rectification.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYRectificationApisubmitRectificationAudit extends ActionData<BaseBean> {
	public Subscription subscription;
}
