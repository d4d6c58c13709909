/*
 * Starts a project-list request and returns its holder. The holder records the call arguments in
 * postData, and the subscriber built from holder and parser receives the response, which is how
 * ProjectListController's parser later recovers type, page and keyword.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanProjectListItem;
import com.bramero.android.rebuild.net.core.HYSubscriber;
import com.bramero.android.rebuild.net.core.ProducerHttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

public class ProjectListApi_Creator {
    /**
     * One Retrofit proxy, created once when the class loads, from ProducerHttpConfig's Retrofit
     * instance.
     */
    static ProjectListApi api = ProducerHttpConfig.retrofit().create(ProjectListApi.class);

    public static HYProjectListApigetProjectList getProjectList(String foremanid,int type,int pageindex,String keyword,int pagesize,String stageid, String isdelay, String starttimeorderby, String begindate, String enddate, String endtimeorderby ,IActionDataParse<BaseBean<BeanPage<BeanProjectListItem>>> parse) {
        HYProjectListApigetProjectList data = new HYProjectListApigetProjectList();
        // Index order matters: ProjectListController reads type at 1, pageindex at 2 and keyword
        // at 3; the int values are boxed as Integer.
        data.postData = new Object[]{foremanid, type, pageindex, keyword, pagesize, stageid, isdelay, starttimeorderby, begindate, enddate, endtimeorderby};
        data.subscription = ProducerHttpConfig.subscribeOn(
                api.getProjectList(foremanid,type,pageindex,keyword,pagesize, stageid ,isdelay ,starttimeorderby ,begindate ,enddate ,endtimeorderby)
        ).subscribe(
                new HYSubscriber<>(data, parse)
        );
        return data;
    }
}
