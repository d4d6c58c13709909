package com.bramero.android.aijiazhusou.module.news.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

/**
 * Result of one message detail call; subscription lets the caller cancel the request while it is
 * running.
 */
public class HYNewsApigetNews extends ActionData<BaseBean<BeanNewsDetail>> {
    public Subscription subscription;
}
