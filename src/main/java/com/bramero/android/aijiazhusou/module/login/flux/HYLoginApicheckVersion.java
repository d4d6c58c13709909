/*
 * Action data for the version check: the wrapped response holds a BeanResult, and the started
 * request's Subscription is kept on it.
 */
package com.bramero.android.aijiazhusou.module.login.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanResult;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

/**
 * 检测版本
 */
public class HYLoginApicheckVersion extends ActionData<BaseBean<BeanResult>>{
    public Subscription subscription;
}
