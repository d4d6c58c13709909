package com.bramero.android.aijiazhusou.module.inspectrecord.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordTotalScore;
import com.soldalix.android.annotions.ActionData;

import java.util.List;

import rx.Subscription;

/**
 * Action for UpLoadInspectRecordAPI.getTotalScroe. Its subscription lets the caller cancel the request.
 */
public class HYUpLoadInspectRecordAPIgetTotalScroe extends ActionData<BaseBean<List<BeanInspectRecordTotalScore>>> {
    public Subscription subscription;
}
