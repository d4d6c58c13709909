/*
 * Retrofit declaration of the project-list endpoint, returning an RxJava Observable of the paged
 * response. The foreman id and type fill path segments, while every other argument becomes a query
 * parameter next to the fixed needpage=1.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanProjectListItem;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ProjectListApi {
    /**
     * Retrofit leaves out a query parameter whose value is null, so a null keyword, stageid or
     * date filter is simply not sent; int values such as pageindex and pagesize are always sent.
     */
    @GET("/app/comapi/v1.0/com.getprojectlist/{foremanid}/{type}?needpage=1")
    Observable<BaseBean<BeanPage<BeanProjectListItem>>> getProjectList(@Path("foremanid") String foremanid, @Path("type") int type,
                                                                       @Query("pageindex") int pageindex, @Query("keyword") String keyword,
                                                                       @Query("pagesize") int pagesize, @Query("stageid") String stageid,
                                                                       @Query("isdelay") String isdelay, @Query("starttimeorderby") String starttimeorderby,
                                                                       @Query("begindate") String begindate, @Query("enddate") String enddate,
                                                                       @Query("endtimeorderby") String endtimeorderby);
}
