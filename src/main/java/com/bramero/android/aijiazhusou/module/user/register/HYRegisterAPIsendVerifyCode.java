/*
 * Result holder for the verify-code request, carrying the response and its RxJava subscription.
 */
package com.bramero.android.aijiazhusou.module.user.register;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYRegisterAPIsendVerifyCode extends ActionData<BaseBean> {

  public Subscription subscription;
}
