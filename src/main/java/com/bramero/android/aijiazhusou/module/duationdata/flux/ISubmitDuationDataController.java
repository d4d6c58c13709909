package com.bramero.android.aijiazhusou.module.duationdata.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;

/**
 * Contract for saving duration data; the holder carries only the server's reply.
 */
public interface ISubmitDuationDataController {

    class DutaionDataSave{
        public BaseBean data;
    }
    DutaionDataSave submitDutaionData(BodyDuationData bodyDuationData);
}
