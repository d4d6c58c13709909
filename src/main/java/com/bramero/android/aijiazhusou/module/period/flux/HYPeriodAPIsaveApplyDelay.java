/*
 * Action message for a delay application request, holding the Subscription of its HTTP call.
 */
package com.bramero.android.aijiazhusou.module.period.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYPeriodAPIsaveApplyDelay extends ActionData<BaseBean> {
    public Subscription subscription;
}
