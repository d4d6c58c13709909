package com.bramero.android.aijiazhusou.module.inspectrecord.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordTotalScore;
import com.soldalix.android.annotions.ActionData;

import java.util.List;

import rx.Subscription;

/**
 * Action for UpLoadInspectRecordAPI.getScoreType. Its subscription lets the caller cancel the request.
 */
public class HYUpLoadInspectRecordAPIgetScoreType extends ActionData<BaseBean<List<BeanInspectRecordTotalScore>>> {
    public Subscription subscription;
}
