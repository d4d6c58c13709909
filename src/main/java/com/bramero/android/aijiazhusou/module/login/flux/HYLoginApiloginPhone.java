/*
 * Action data for a phone-and-SMS-code login, carrying the user-info response and the Subscription
 * of the started request.
 */
package com.bramero.android.aijiazhusou.module.login.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYLoginApiloginPhone extends ActionData<BaseBean<BeanUserInfo>>{
    public Subscription subscription;
}
