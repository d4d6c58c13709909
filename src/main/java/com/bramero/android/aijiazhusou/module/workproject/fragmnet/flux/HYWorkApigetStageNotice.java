/*
 * Holds the stage-notice response, a BaseBean over BeanProProgStageCheckNotice;
 * WorkApi_Creator.getStageNotice records the corp, project and progress ids in postData and keeps
 * the Subscription.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanProProgStageCheckNotice;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYWorkApigetStageNotice extends ActionData<BaseBean<BeanProProgStageCheckNotice>> {

    public Subscription subscription;

    public HYWorkApigetStageNotice() {
    }
}
