/*
 * Starts each logistics request and hands back a holder for it. Each method creates the matching
 * HYLogisticFollowApi result object and records the call arguments in postData. It then builds the
 * Observable from the shared Retrofit api, passes it through HttpConfig.subscribeOn, subscribes an
 * HYSubscriber that wraps the holder and the caller's parse callback, and stores the returned
 * Subscription on the holder. Callers keep the holder so they can unsubscribe later.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanFeedbackListItem;
import com.bramero.android.aijiazhusou.bean.BeanInstallBillDetail;
import com.bramero.android.aijiazhusou.bean.BeanLogisticFollow;
import com.bramero.android.aijiazhusou.bean.BeanLogisticsFollowBody;
import com.bramero.android.aijiazhusou.bean.BeanMeasureBillDetail;
import com.bramero.android.aijiazhusou.bean.BeanOrderInfo;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanProblemFeedbackBody;
import com.bramero.android.aijiazhusou.bean.BeanProblemFeedbackListBody;
import com.bramero.android.net.HYSubscriber;
import com.bramero.android.net.HttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

public class LogisticFollowApi_Creator{
    /**
     * Created once when the class is initialised, from HttpConfig.retrofit(), and shared by every
     * method, so changes to the Retrofit setup apply only at class load.
     */
    static LogisticFollowApi api = HttpConfig.retrofit().create(LogisticFollowApi.class);

    public static HYLogisticFollowApigetWorkStage getWorkStage(BeanLogisticsFollowBody body, IActionDataParse<BaseBean<BeanPage<BeanLogisticFollow>>> parse){
        HYLogisticFollowApigetWorkStage data=new HYLogisticFollowApigetWorkStage();
        // postData is filled before subscribing, so HYSubscriber already finds the arguments on
        // data if it reads them while delivering.
        data.postData=new Object[]{body};
        // subscription is assigned only after subscribe returns, so during a response delivered
        // synchronously data.subscription is still null.
        data.subscription = HttpConfig.subscribeOn(api.getWorkStage(body)).subscribe(new HYSubscriber(data,parse));
        return data;
    }

    public static HYLogisticFollowApipostFeedback postFeedback(BeanProblemFeedbackBody body, IActionDataParse<BaseBean> parse){
        HYLogisticFollowApipostFeedback data=new HYLogisticFollowApipostFeedback();
        data.postData=new Object[]{body};
        // parse is typed on a raw BaseBean, matching the untyped reply of the feedback add
        // endpoint.
        data.subscription = HttpConfig.subscribeOn(api.postFeedback(body)).subscribe(new HYSubscriber(data,parse));
        return data;
    }

    public static HYLogisticFollowApigetFeedbackList getFeedbackList(BeanProblemFeedbackListBody body, IActionDataParse<BaseBean<BeanPage<BeanFeedbackListItem>>> parse){
        HYLogisticFollowApigetFeedbackList data=new HYLogisticFollowApigetFeedbackList();
        // The single body argument is kept as a one-element array, the same shape used by
        // getWorkStage and postFeedback.
        data.postData=new Object[]{body};
        data.subscription = HttpConfig.subscribeOn(api.getFeedbackList(body)).subscribe(new HYSubscriber(data,parse));
        return data;
    }

    public static HYLogisticFollowApigetOrderInfo getOrderInfo(String id, int type, IActionDataParse<BaseBean<BeanOrderInfo>> parse){
        HYLogisticFollowApigetOrderInfo data=new HYLogisticFollowApigetOrderInfo();
        // The int type is autoboxed, so getOrderInfo("42", 1, p) stores {"42", Integer 1}.
        data.postData=new Object[]{id,type};
        data.subscription = HttpConfig.subscribeOn(api.getOrderInfo(id,type)).subscribe(new HYSubscriber(data,parse));
        return data;
    }

    public static HYLogisticFollowApigetInstallBillDetail getInstallBillDetail(String employeeid, String projectid, int imgwidth, int imgheight, IActionDataParse<BaseBean<BeanInstallBillDetail>> parse){
        HYLogisticFollowApigetInstallBillDetail data=new HYLogisticFollowApigetInstallBillDetail();
        // Arguments are stored in signature order, for example {"e1", "p9", 720, 480}, with the
        // two sizes boxed as Integer.
        data.postData=new Object[]{employeeid,projectid,imgwidth,imgheight};
        data.subscription = HttpConfig.subscribeOn(api.getInstallBillDetail(employeeid,projectid,imgwidth,imgheight)).subscribe(new HYSubscriber(data,parse));
        return data;
    }

    public static HYLogisticFollowApigetMeasureBillDetail getMeasureBillDetail(String employeeid, String testid, IActionDataParse<BaseBean<BeanMeasureBillDetail>> parse){
        HYLogisticFollowApigetMeasureBillDetail data=new HYLogisticFollowApigetMeasureBillDetail();
        // Holds the two path ids in the order they fill the URL, employeeid first and then testid.
        data.postData=new Object[]{employeeid,testid};
        data.subscription = HttpConfig.subscribeOn(api.getMeasureBillDetail(employeeid,testid)).subscribe(new HYSubscriber(data,parse));
        return data;
    }
}
