/*
 * Implements the message-list contract by starting the request through NewsApi_Creator and
 * returning a bean right away with only its subscription set. When the parsed response comes back,
 * the listener copies its data into that same bean and posts the bean on the Dispatcher. Callers
 * therefore receive the result as an event, not from the return value.
 */
package com.bramero.android.aijiazhusou.module.news.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessage;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

import rx.Subscription;

public class NewsController implements INewController {
    @Override
    public INewController.NewsListBean getNewsList(String employeeid, String pageindex, String pagesize, String typeid) {
        final INewController.NewsListBean newsListBean = new INewController.NewsListBean();
        Subscription subscription =
                NewsApi_Creator.sendNewsList(employeeid, pageindex, pagesize, typeid, new IActionDataParse<BaseBean<BeanMessage>>() {
                    @Override
                    public ActionData<BaseBean<BeanMessage>> parse(ActionData<BaseBean<BeanMessage>> actionData) {
                        newsListBean.data = actionData.data;
                        Dispatcher.getInstance().post(newsListBean);
                        return actionData;
                    }
                }).subscription;
        newsListBean.subscription = subscription;
        return newsListBean;
    }

}
