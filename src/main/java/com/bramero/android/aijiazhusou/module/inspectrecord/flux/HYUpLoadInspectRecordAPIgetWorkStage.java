package com.bramero.android.aijiazhusou.module.inspectrecord.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordStage;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

/**
 * Action for UpLoadInspectRecordAPI.getWorkStage. Its subscription lets the caller cancel the request.
 */
public class HYUpLoadInspectRecordAPIgetWorkStage extends ActionData<BaseBean<BeanInspectRecordStage>> {
    public Subscription subscription;
}
