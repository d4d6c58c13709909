/*
 * Retrofit description of the notice-list endpoint. The foreman id and read state go into the path
 * and needcache=1 is always sent. The keyword is a query parameter that Retrofit leaves out when
 * it is null, and results arrive as an RxJava Observable.
 */
package com.bramero.android.aijiazhusou.module.workbench.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBench;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface WorkBenchApi {
    @GET("/app/assistantapi/v1.0/assistant.projectprogressstagenoticelist/{foremanid}/{isread}?needcache=1")
    Observable<BaseBean<BeanMessageWorkBench>> projectprogressstagenoticelist(@Path("foremanid") String foremanid, @Path("isread") int isread, @Query("keyword") String keyword);
}
