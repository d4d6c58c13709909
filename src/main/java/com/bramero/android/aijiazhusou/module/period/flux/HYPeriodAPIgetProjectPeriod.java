/*
 * Action message for the project-period load; PeriodPlanActivity keeps its Subscription to cancel
 * superseded loads.
 */
package com.bramero.android.aijiazhusou.module.period.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYPeriodAPIgetProjectPeriod extends ActionData<BaseBean<IPeriodController.PeriodBean>> {
    public Subscription subscription;
}
