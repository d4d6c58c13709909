/*
 * Starts message requests and returns their result holders at once. Each method records its
 * arguments in postData, subscribes the Retrofit call through ProducerHttpConfig.subscribeOn, and
 * hands the holder and listener to an HYSubscriber. The subscription is kept on the holder so the
 * caller can cancel the request.
 */
package com.bramero.android.aijiazhusou.module.news.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessage;
import com.bramero.android.rebuild.net.core.HYSubscriber;
import com.bramero.android.rebuild.net.core.ProducerHttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

public class NewsApi_Creator {


    /**
     * Created in the static initializer and shared by both methods, so
     * ProducerHttpConfig.retrofit() is called only once, when the class loads.
     */
    static NewsApi api = ProducerHttpConfig.retrofit().create(NewsApi.class);

    public static HYNewsApisendNewsList sendNewsList(String employeeid, String pageindex, String pagesize, String typeid, IActionDataParse<BaseBean<BeanMessage>> listener) {
        HYNewsApisendNewsList data = new HYNewsApisendNewsList();
        data.postData = new Object[]{employeeid, pageindex, pagesize, typeid};
        // The request starts on subscribe, and data is returned before any response. The listener
        // gets the parsed result through HYSubscriber.
        data.subscription = ProducerHttpConfig.subscribeOn(api.sendNewsList(employeeid, pageindex, pagesize, typeid)).subscribe(new HYSubscriber(data, listener));
        return data;
    }

    public static HYNewsApigetNews getNews(String id, IActionDataParse<BaseBean<BeanNewsDetail>> listener) {
        HYNewsApigetNews data = new HYNewsApigetNews();
        data.postData = new Object[]{id};
        data.subscription = ProducerHttpConfig.subscribeOn(api.getNews(id)).subscribe(new HYSubscriber(data, listener));
        return data;
    }


}
