/*
 * Holds the check-history response, a BaseBean over a List of BeanCheckHistory;
 * WorkApi_Creator.getCheckHistory stores the project id in postData and keeps the Subscription.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanCheckHistory;
import com.soldalix.android.annotions.ActionData;

import java.util.List;

import rx.Subscription;

public class HYWorkApigetCheckHistory extends ActionData<BaseBean<List<BeanCheckHistory>>> {
    public Subscription subscription;
}
