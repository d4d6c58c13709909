/*
 * Action record for the fetch call that also carries its Rx subscription.
 */
package com.bramero.android.aijiazhusou.module.duationdata.flux;

import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYIDuationDataCApigetDutaionData extends ActionData<BeanDuationData>{
    public Subscription subscription;
}
