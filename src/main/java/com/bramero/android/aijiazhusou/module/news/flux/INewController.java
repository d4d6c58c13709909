/*
 * Contract for loading one page of messages; the returned bean pairs the request's subscription
 * with a data field that an implementation fills in later.
 */
package com.bramero.android.aijiazhusou.module.news.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessage;

import rx.Subscription;

public interface INewController {
    class NewsListBean {

        public Subscription subscription;
        public BaseBean<BeanMessage> data;
    }

    public NewsListBean getNewsList(String employeeid, String pageindex, String pagesize, String typeid);
}
