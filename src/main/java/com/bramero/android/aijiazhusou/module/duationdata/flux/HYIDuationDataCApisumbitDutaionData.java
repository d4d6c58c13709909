/*
 * Action record for the save call that also keeps its Rx subscription for later unsubscribe.
 */
package com.bramero.android.aijiazhusou.module.duationdata.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYIDuationDataCApisumbitDutaionData extends ActionData<BaseBean>{
    public Subscription subscription;
}
