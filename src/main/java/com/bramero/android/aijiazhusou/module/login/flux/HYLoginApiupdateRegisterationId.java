/*
 * Action data for uploading the push registration id, holding an untyped BaseBean response and the
 * request's Subscription.
 */
package com.bramero.android.aijiazhusou.module.login.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

/**
 * 上传registerationId
 */
public class HYLoginApiupdateRegisterationId extends ActionData<BaseBean>{
    public Subscription subscription;
}
