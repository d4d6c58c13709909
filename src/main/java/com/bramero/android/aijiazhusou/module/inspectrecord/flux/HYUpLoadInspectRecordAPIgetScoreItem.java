package com.bramero.android.aijiazhusou.module.inspectrecord.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanInspectScoreItem;
import com.soldalix.android.annotions.ActionData;

import java.util.List;

import rx.Subscription;

/**
 * Action for UpLoadInspectRecordAPI.getScoreItem. Its subscription lets the caller cancel the request.
 */
public class HYUpLoadInspectRecordAPIgetScoreItem extends ActionData<BaseBean<List<BeanInspectScoreItem>>> {
    public Subscription subscription;
}
