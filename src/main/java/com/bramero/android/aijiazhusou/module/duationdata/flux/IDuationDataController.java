package com.bramero.android.aijiazhusou.module.duationdata.flux;

import rx.Subscription;

/**
 * Contract for fetching duration data; the holder carries the reply and the Rx subscription.
 */
public interface IDuationDataController {

    class DutaionData {
        public BeanDuationData data;
        public Subscription subscription;
    }

    DutaionData getDutaionData(int projectId);
}
