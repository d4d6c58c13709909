package com.bramero.android.aijiazhusou.module.duationdata.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.net.HYSubscriber;
import com.bramero.android.net.HttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

public class IDuationDataCApi_Creator {
    /**
     * Built once when the class loads, from the shared Retrofit instance.
     */
    static IDuationDataCApi api= HttpConfig.retrofit().create(IDuationDataCApi.class);

    public static HYIDuationDataCApigetDutaionData getDutaionData(int  projectid,IActionDataParse<BeanDuationData> parse) {
        HYIDuationDataCApigetDutaionData temp = new HYIDuationDataCApigetDutaionData();
        // postData keeps the call arguments on the returned record.
        temp.postData=new Object[]{projectid};
        // Subscribing starts the request. The Subscription is kept on the record so callers can
        // cancel it. The record and parse callback go to HYSubscriber.
        temp.subscription = HttpConfig.subscribeOn(api.getDutaionData(projectid)).subscribe(new HYSubscriber<BeanDuationData>(temp, parse));
        return temp;

    }

    public static HYIDuationDataCApisumbitDutaionData sumbitDutaionData(BodyDuationData bodyDuationData,IActionDataParse<BaseBean> parse) {
        HYIDuationDataCApisumbitDutaionData temp = new HYIDuationDataCApisumbitDutaionData();
        // Same pattern as the query: arguments are kept, then the request is subscribed.
        temp.postData = new Object[]{bodyDuationData};
        temp.subscription = HttpConfig.subscribeOn(api.sumbitDutaionData(bodyDuationData)).subscribe(new HYSubscriber<BaseBean>(temp, parse));
        return temp;
    }


}
