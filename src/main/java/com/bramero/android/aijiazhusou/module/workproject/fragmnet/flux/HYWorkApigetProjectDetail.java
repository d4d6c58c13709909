/*
 * Holds the project-detail response, a BaseBean over BeanProjectDetail;
 * WorkApi_Creator.getProjectDetail records customer id, project id and user type in postData.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanProjectDetail;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYWorkApigetProjectDetail extends ActionData<BaseBean<BeanProjectDetail>> {

    public Subscription subscription;

    public HYWorkApigetProjectDetail() {
    }
}
