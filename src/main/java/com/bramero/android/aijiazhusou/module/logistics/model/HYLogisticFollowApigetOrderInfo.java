/*
 * Carries the order info response, plus the subscription that
 * LogisticFollowApi_Creator.getOrderInfo stores once it has subscribed.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanOrderInfo;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYLogisticFollowApigetOrderInfo extends ActionData<BaseBean<BeanOrderInfo>> {
    public Subscription subscription;
}
