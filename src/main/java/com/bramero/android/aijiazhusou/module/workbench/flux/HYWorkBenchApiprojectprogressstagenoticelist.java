/*
 * Request holder for the notice-list call. WorkBenchApi_Creator fills its inherited postData and
 * keeps the RxJava Subscription here, so callers can cancel the request.
 */
package com.bramero.android.aijiazhusou.module.workbench.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBench;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYWorkBenchApiprojectprogressstagenoticelist extends ActionData<BaseBean<BeanMessageWorkBench>> {
    public Subscription subscription;
}
