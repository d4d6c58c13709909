/*
 * Carries the measure bill detail response, plus the subscription that
 * LogisticFollowApi_Creator.getMeasureBillDetail stores when it starts the request.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMeasureBillDetail;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYLogisticFollowApigetMeasureBillDetail extends ActionData<BaseBean<BeanMeasureBillDetail>> {
    public Subscription subscription;
}
