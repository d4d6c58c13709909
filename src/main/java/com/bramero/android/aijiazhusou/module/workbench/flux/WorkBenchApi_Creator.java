/*
 * Starts the notice-list request through one Retrofit proxy created when the class loads. It
 * returns at once with a holder that keeps the request arguments and the request's Subscription.
 */
package com.bramero.android.aijiazhusou.module.workbench.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBench;
import com.bramero.android.rebuild.net.core.HYSubscriber;
import com.bramero.android.rebuild.net.core.ProducerHttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

public class WorkBenchApi_Creator {
    static WorkBenchApi api = ProducerHttpConfig.retrofit().create(WorkBenchApi.class);

    public static HYWorkBenchApiprojectprogressstagenoticelist projectprogressstagenoticelist(String foremanid, int isread, String keyword, IActionDataParse<BaseBean<BeanMessageWorkBench>> parse) {
        HYWorkBenchApiprojectprogressstagenoticelist data = new HYWorkBenchApiprojectprogressstagenoticelist();
        // The argument order is a contract: WorkBenchController reads postData[1] as the read
        // state and postData[2] as the keyword.
        data.postData = new Object[]{foremanid, isread, keyword};
        // HYSubscriber is given both the holder and the parse callback, through which the response
        // reaches the caller; this method returns before any response arrives.
        data.subscription = ProducerHttpConfig.subscribeOn(api.projectprogressstagenoticelist(foremanid, isread, keyword)).subscribe(new HYSubscriber(data, parse));
        return data;
    }
}
