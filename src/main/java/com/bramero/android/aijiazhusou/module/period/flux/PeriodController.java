/*
 * Default IPeriodController. It forwards each call to PeriodAPI_Creator with a null
 * IActionDataParse and returns the running action unchanged, so callers still get its subscription
 * for cancelling.
 */
package com.bramero.android.aijiazhusou.module.period.flux;

/**
 * 文 件 名:PeriodController
 */

public class PeriodController implements IPeriodController {
    @Override
    public HYPeriodAPIgetProjectPeriod getProjectPeriod(String projectid) {
        return PeriodAPI_Creator.getProjectPeriod(projectid, null);
    }

    @Override
    public HYPeriodAPIsaveProjectPeriod saveProjectPeriod(IPeriodController.PeriodBean.DisdurationBean disdurationBean) {
        return PeriodAPI_Creator.saveProjectPeriod(disdurationBean, null);
    }

    @Override
    public HYPeriodAPIgetDurationdelyType getDurationdelyType() {
        return PeriodAPI_Creator.getDurationdelyType(null);
    }

    @Override
    public HYPeriodAPIsaveApplyDelay saveApplyDelay(IPeriodController.DelayApplyPost delayApplyPost) {
        return PeriodAPI_Creator.saveApplyDelay(delayApplyPost, null);
    }
}
