/*
 * Requests a measurement bill's details for an employee and a test id and delivers the reply as an
 * event. The MeasureBillDetail holder returned to the caller carries the subscription, which
 * MeasureBillDetailPresenter uses to cancel; the parse callback later stores the reply in the same
 * holder and posts it through Dispatcher, where the presenter's response handler picks it up.
 */
package com.bramero.android.aijiazhusou.module.logistics.model.impl;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMeasureBillDetail;
import com.bramero.android.aijiazhusou.module.logistics.model.IMeasureBillDetailController;
import com.bramero.android.aijiazhusou.module.logistics.model.LogisticFollowApi_Creator;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

public class MeasureBillDetailController implements IMeasureBillDetailController{
    @Override
    public MeasureBillDetail getMeasureBillDetail(String employeeId, String testid) {
        final MeasureBillDetail measureDetail = new MeasureBillDetail();
        measureDetail.subscription = LogisticFollowApi_Creator.getMeasureBillDetail(employeeId, testid,
                new IActionDataParse<BaseBean<BeanMeasureBillDetail>>() {
                    @Override
                    public ActionData<BaseBean<BeanMeasureBillDetail>> parse(ActionData<BaseBean<BeanMeasureBillDetail>> actionData) {
                        measureDetail.data = actionData;
                        Dispatcher.getInstance().post(measureDetail);
                        return actionData;
                    }
                }).subscription;
        return measureDetail;
    }
}
