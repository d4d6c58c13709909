/*
 * Implements IWorkBenchController by starting the notice-list request for the current user's
 * foreman id. The holder returned to the caller only carries the Subscription for cancelling. When
 * the response is parsed, a second holder is filled with the response and with the read state (and
 * keyword) taken back from postData. That holder is posted through Dispatcher to registered
 * listeners such as BaseWorkBenchFragment.onResponse.
 */
package com.bramero.android.aijiazhusou.module.workbench.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBench;
import com.bramero.android.rebuild.data.UserInfoCompat;
import com.bramero.android.utils.NumberUtils;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

public class WorkBenchController implements IWorkBenchController {

    @Override
    public WorkBenchList getWorkBenchList(int isread) {
        WorkBenchList benchList = new WorkBenchList();
        // Passing null as the keyword asks for the unfiltered list, since Retrofit omits a null
        // query value.
        benchList.subscription = WorkBenchApi_Creator.projectprogressstagenoticelist(UserInfoCompat.getInstance().getUser().foremanid, isread, null, new IActionDataParse<BaseBean<BeanMessageWorkBench>>() {
            @Override
            public ActionData<BaseBean<BeanMessageWorkBench>> parse(ActionData<BaseBean<BeanMessageWorkBench>> data) {
                WorkBenchList benchList = new WorkBenchList();
                benchList.data = data;
                // postData[1] holds the boxed int from WorkBenchApi_Creator, so for example 1
                // becomes "1" and then 1 again.
                benchList.isRead = NumberUtils.convertToInt(String.valueOf(data.postData[1]));
                Dispatcher.getInstance().post(benchList);
                return data;
            }
        }).subscription;
        // Only the subscription is set on this returned holder; data and isRead arrive later on
        // the posted one.
        return benchList;
    }

    @Override
    public WorkBenchSearchList searchWorkBenchList(int isread, String keyword) {
        WorkBenchSearchList benchList = new WorkBenchSearchList();
        benchList.subscription = WorkBenchApi_Creator.projectprogressstagenoticelist(UserInfoCompat.getInstance().getUser().foremanid, isread, keyword, new IActionDataParse<BaseBean<BeanMessageWorkBench>>() {
            @Override
            public ActionData<BaseBean<BeanMessageWorkBench>> parse(ActionData<BaseBean<BeanMessageWorkBench>> data) {
                WorkBenchSearchList benchList = new WorkBenchSearchList();
                benchList.data = data;
                benchList.isRead = NumberUtils.convertToInt(String.valueOf(data.postData[1]));
                // String.valueOf turns a null keyword into the text "null".
                benchList.keyword = String.valueOf(data.postData[2]);
                Dispatcher.getInstance().post(benchList);
                return data;
            }
        }).subscription;
        return benchList;
    }
}
