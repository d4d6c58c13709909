package com.bramero.android.aijiazhusou.module.inspectrecord.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

/**
 * Action for UpLoadInspectRecordAPI.saveScore. Its subscription lets the caller cancel the request.
 */
public class HYUpLoadInspectRecordAPIsaveScore extends ActionData<BaseBean<Boolean>> {
    public Subscription subscription;
}
