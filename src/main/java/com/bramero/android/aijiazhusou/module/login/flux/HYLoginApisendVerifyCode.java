/*
 * Action data for sending an SMS verify code; the response body is an untyped BaseBean.
 */
package com.bramero.android.aijiazhusou.module.login.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

/**
 * 发送验证码
 */
public class HYLoginApisendVerifyCode extends ActionData<BaseBean>{
    public Subscription subscription;
}
