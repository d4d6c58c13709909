/*
 * Carries the install bill detail response, plus the subscription that
 * LogisticFollowApi_Creator.getInstallBillDetail stores when it starts the request.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanInstallBillDetail;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYLogisticFollowApigetInstallBillDetail extends ActionData<BaseBean<BeanInstallBillDetail>> {
    public Subscription subscription;
}
