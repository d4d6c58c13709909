/*
 * Action message for the delay-reason list request, holding its Subscription so the HTTP call can
 * be cancelled.
 */
package com.bramero.android.aijiazhusou.module.period.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import java.util.List;

import rx.Subscription;

public class HYPeriodAPIgetDurationdelyType extends ActionData<BaseBean<List<IPeriodController.DurationDelayReason>>> {
    public Subscription subscription;
}
