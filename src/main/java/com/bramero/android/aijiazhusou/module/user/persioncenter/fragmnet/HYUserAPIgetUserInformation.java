/*
 * Result holder for the user-information request, typed to its BaseBean<BeanUserInfo> payload and
 * keeping the request's Rx subscription.
 */
package com.bramero.android.aijiazhusou.module.user.persioncenter.fragmnet;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYUserAPIgetUserInformation extends ActionData<BaseBean<BeanUserInfo>> {
    public Subscription subscription;
}
