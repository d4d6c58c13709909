/*
 * Action message for saving a plan; its postData[0] holds the DisdurationBean that was sent.
 */
package com.bramero.android.aijiazhusou.module.period.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYPeriodAPIsaveProjectPeriod extends ActionData<BaseBean> {
    public Subscription subscription;
}
