/*
 * Holds one page of BeanLogisticFollow entries from getWorkStage, plus the subscription that
 * LogisticFollowApi_Creator assigns after subscribing.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanLogisticFollow;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYLogisticFollowApigetWorkStage extends ActionData<BaseBean<BeanPage<BeanLogisticFollow>>> {
    public Subscription subscription;
}
