/*
 * Submits a duration-data body and reports the server reply through the dispatcher instead of
 * through the return value.
 */
package com.bramero.android.aijiazhusou.module.duationdata.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

public class DuationDataISavempl implements ISubmitDuationDataController {
    @Override
    public DutaionDataSave submitDutaionData(BodyDuationData bodyDuationData) {
        // The holder is returned right away with data still null; callers should read the result
        // from the posted event.
        final DutaionDataSave dutaionDataSave = new DutaionDataSave();
        IDuationDataCApi_Creator.sumbitDutaionData(bodyDuationData, new IActionDataParse<BaseBean>() {
            @Override
            public ActionData<BaseBean> parse(ActionData<BaseBean> data) {
                dutaionDataSave.data = data.data;
                Dispatcher.getInstance().post(dutaionDataSave);
                return data;
            }
        });
        return dutaionDataSave;
    }
}
