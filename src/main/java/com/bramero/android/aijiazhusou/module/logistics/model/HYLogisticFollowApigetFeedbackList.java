/*
 * Holds the result of a paged feedback-list request together with the RxJava subscription that
 * delivers it.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanFeedbackListItem;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYLogisticFollowApigetFeedbackList extends ActionData<BaseBean<BeanPage<BeanFeedbackListItem>>> {
    /**
     * LogisticFollowApi_Creator.getFeedbackList sets this handle, and unsubscribing it stops any
     * further delivery.
     */
    public Subscription subscription;
}
