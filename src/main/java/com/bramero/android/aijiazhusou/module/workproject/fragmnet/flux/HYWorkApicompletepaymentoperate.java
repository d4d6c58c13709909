/*
 * Holds the plain BaseBean result of the completepaymentoperate GET;
 * WorkApi_Creator.completepaymentoperate fills postData and the Subscription.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYWorkApicompletepaymentoperate extends ActionData<BaseBean> {

    public Subscription subscription;

    public HYWorkApicompletepaymentoperate() {
    }
}
