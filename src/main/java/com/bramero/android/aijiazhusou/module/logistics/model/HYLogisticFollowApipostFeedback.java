/*
 * Result holder for the feedback post, which is typed as a raw BaseBean with no payload type, plus
 * its subscription.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYLogisticFollowApipostFeedback extends ActionData<BaseBean> {
    public Subscription subscription;
}
