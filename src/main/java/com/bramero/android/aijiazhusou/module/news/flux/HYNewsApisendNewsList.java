/*
 * Typed result holder for the message-list request, carrying its response body and the Rx
 * subscription for cancelling it.
 */
package com.bramero.android.aijiazhusou.module.news.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessage;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYNewsApisendNewsList extends ActionData<BaseBean<BeanMessage>> {
    public Subscription subscription;
}
