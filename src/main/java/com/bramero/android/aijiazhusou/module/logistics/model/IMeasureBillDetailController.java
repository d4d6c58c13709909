/*
 * Declares a controller that fetches a measure bill detail by employee id and test id, and returns
 * it typed as MeasureBillDetail.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMeasureBillDetail;
import com.bramero.android.aijiazhusou.common.model.IController;

public interface IMeasureBillDetailController extends IController {
    MeasureBillDetail getMeasureBillDetail(String employeeid, String testid);

    class MeasureBillDetail extends ResponseData<BaseBean<BeanMeasureBillDetail>> {

    }
}
