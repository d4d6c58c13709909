/*
 * Fetches duration data for a project and delivers it as a dispatcher event.
 */
package com.bramero.android.aijiazhusou.module.duationdata.flux;

import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

public class DuationDataImpl implements IDuationDataController {

    @Override
    public DutaionData getDutaionData(int projectId) {
        final DutaionData dutaionData = new DutaionData();
        // The Rx subscription is kept on the holder so a caller can unsubscribe before the reply
        // arrives.
        dutaionData.subscription = IDuationDataCApi_Creator.getDutaionData(projectId, new IActionDataParse<BeanDuationData>() {
            @Override
            public ActionData<BeanDuationData> parse(ActionData<BeanDuationData> data) {
                dutaionData.data = data.data;
                Dispatcher.getInstance().post(dutaionData);
                return data;
            }
        }).subscription;
        return dutaionData;
    }

}
