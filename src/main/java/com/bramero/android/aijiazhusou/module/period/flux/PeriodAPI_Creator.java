/*
 * Starts each period request and wraps it in an action object. Each method creates the action and
 * records its arguments in postData, in parameter order. It then subscribes the Retrofit
 * Observable through HttpConfig.subscribeOn with a HYSubscriber built from the action and parser.
 * Subscribing starts the HTTP call, so the returned action is already in flight, and its
 * subscription is the handle for cancelling it.
 */
package com.bramero.android.aijiazhusou.module.period.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.net.HYSubscriber;
import com.bramero.android.net.HttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

import java.util.List;

/**
 * 文 件 名:PeriodAPI_Creator
 */

public class PeriodAPI_Creator {
    /**
     * Created once when the class loads, from the shared Retrofit instance, and reused by every
     * call.
     */
    static PeriodAPI api = HttpConfig.retrofit().create(PeriodAPI.class);

    public static HYPeriodAPIgetProjectPeriod getProjectPeriod(String projectid, IActionDataParse<BaseBean<IPeriodController.PeriodBean>> dataParse) {
        HYPeriodAPIgetProjectPeriod action = new HYPeriodAPIgetProjectPeriod();
        // Index 0 holds the argument; PeriodPlanActivity casts postData[0] back after a save.
        action.postData = new Object[]{
                projectid
        };
        action.subscription = HttpConfig.subscribeOn(api.getProjectPeriod(projectid)).subscribe(new HYSubscriber(action, dataParse));
        return action;
    }

    public static HYPeriodAPIgetDurationdelyType getDurationdelyType(IActionDataParse<BaseBean<List<IPeriodController.DurationDelayReason>>> dataParse) {
        HYPeriodAPIgetDurationdelyType action = new HYPeriodAPIgetDurationdelyType();
        // An empty array, since this request takes no arguments.
        action.postData = new Object[]{
        };
        action.subscription = HttpConfig.subscribeOn(api.getDurationdelyType()).subscribe(new HYSubscriber(action, dataParse));
        return action;
    }

    public static HYPeriodAPIsaveProjectPeriod saveProjectPeriod(IPeriodController.PeriodBean.DisdurationBean disdurationBean, IActionDataParse<BaseBean> dataParse) {
        HYPeriodAPIsaveProjectPeriod action = new HYPeriodAPIsaveProjectPeriod();
        action.postData = new Object[]{
                disdurationBean
        };
        // The same bean object is both the request body and postData[0].
        action.subscription = HttpConfig.subscribeOn(api.saveProjectPeriod(disdurationBean)).subscribe(new HYSubscriber(action, dataParse));
        return action;
    }

    public static HYPeriodAPIsaveApplyDelay saveApplyDelay(IPeriodController.DelayApplyPost delayApplyPost, IActionDataParse<BaseBean> dataParse) {
        HYPeriodAPIsaveApplyDelay action = new HYPeriodAPIsaveApplyDelay();
        action.postData = new Object[]{
                delayApplyPost
        };
        action.subscription = HttpConfig.subscribeOn(api.saveApplyDelay(delayApplyPost)).subscribe(new HYSubscriber(action, dataParse));
        return action;
    }
}
