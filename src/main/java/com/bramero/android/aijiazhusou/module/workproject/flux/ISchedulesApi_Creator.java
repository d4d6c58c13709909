/*
 * Each method builds and starts one ISchedulesApi request. It creates the matching ActionData
 * subclass, records the call arguments in postData, subscribes an HYSubscriber that carries the
 * action and the parse callback, then stores the Subscription on the action and returns it.
 * Calling any method starts the request at once, because subscribing is what triggers a Retrofit
 * Observable.
 */
package com.bramero.android.aijiazhusou.module.workproject.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.bramero.android.aijiazhusou.bean.BeanSchedules;
import com.bramero.android.net.HYSubscriber;
import com.bramero.android.net.HttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

import java.util.ArrayList;

public class ISchedulesApi_Creator {

    /**
     * Created once when the class loads, from the shared HttpConfig Retrofit instance, and reused
     * by every call.
     */
    static ISchedulesApi api = HttpConfig.retrofit().create(ISchedulesApi.class);

    public static HYISchedulesApigetSchedule getSchedule(String projectId, IActionDataParse<BaseBean<BeanSchedules>> parse) {
        HYISchedulesApigetSchedule action = new HYISchedulesApigetSchedule();
        action.postData = new Object[]{projectId};
        action.subscription = HttpConfig.subscribeOn(api.getSchedule(projectId))
                .subscribe(new HYSubscriber(action, parse));
        return action;
    }

    public static HYISchedulesApigetCase getCase(int stageId, IActionDataParse<BaseBean<ArrayList<BeanProPicListItem.Faqentity>>> parse) {
        HYISchedulesApigetCase action = new HYISchedulesApigetCase();
        action.postData = new Object[]{stageId};
        action.subscription = HttpConfig.subscribeOn(api.getCase(stageId))
                .subscribe(new HYSubscriber(action, parse));
        return action;
    }

    public static HYISchedulesApigetAdapter getAdapter(int stageId, int projectid, IActionDataParse<BaseBean> parse) {
        HYISchedulesApigetAdapter action = new HYISchedulesApigetAdapter();
        // Arguments keep parameter order, so getAdapter(5, 7, p) stores {5, 7}. postData is filled
        // before subscribing, so the action already carries it when HYSubscriber gets it.
        action.postData = new Object[]{stageId,projectid};
        action.subscription = HttpConfig.subscribeOn(api.getAdapter(stageId, projectid))
                .subscribe(new HYSubscriber(action, parse));
        return action;
    }
}
