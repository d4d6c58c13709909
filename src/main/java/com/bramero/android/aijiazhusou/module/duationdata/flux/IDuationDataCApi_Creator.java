/*
 * Static entry points that start the duration-info requests and tie each reply to an action record
 * and a parse callback.
 */
package com.bramero.android.aijiazhusou.module.duationdata.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.net.HYSubscriber;
import com.bramero.android.net.HttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

public class IDuationDataCApi_Creator {
    /**
     * The Retrofit proxy is built once when the class initialises and is shared by every call.
     */
    static IDuationDataCApi api= HttpConfig.retrofit().create(IDuationDataCApi.class);

    /**
     * Records the argument in postData, subscribes through HttpConfig.subscribeOn with an
     * HYSubscriber wrapping the action and the parse callback, and returns the action with its
     * subscription.
     */
    public static HYIDuationDataCApigetDutaionData getDutaionData(int  projectid,IActionDataParse<BeanDuationData> parse) {
        HYIDuationDataCApigetDutaionData action = new HYIDuationDataCApigetDutaionData();
        action.postData=new Object[]{projectid};
        action.subscription = HttpConfig.subscribeOn(api.getDutaionData(projectid)).subscribe(new HYSubscriber<BeanDuationData>(action, parse));
        return action;

    }

    /**
     * Follows the same steps as the fetch, but the recorded argument is the whole body object.
     */
    public static HYIDuationDataCApisumbitDutaionData sumbitDutaionData(BodyDuationData bodyDuationData,IActionDataParse<BaseBean> parse) {
        HYIDuationDataCApisumbitDutaionData action = new HYIDuationDataCApisumbitDutaionData();
        action.postData = new Object[]{bodyDuationData};
        action.subscription = HttpConfig.subscribeOn(api.sumbitDutaionData(bodyDuationData)).subscribe(new HYSubscriber<BaseBean>(action, parse));
        return action;
    }


}
