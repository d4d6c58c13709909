/*
 * Retrofit declarations for two message endpoints: a paged list, where employee id, page index,
 * page size and type id each fill a path segment, and a single message by id. Both return Rx
 * Observables, which send nothing until subscribed.
 */
package com.bramero.android.aijiazhusou.module.news.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessage;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface NewsApi {


    @GET("app/empapi/v1.0/emp.ucenter.msg.getlist/{employeeid}/{pageindex}/{pagesize}/{typeid}")
    Observable<BaseBean<BeanMessage>> sendNewsList(@Path("employeeid") String employeeid, @Path("pageindex") String pageindex, @Path("pagesize") String pagesize, @Path("typeid") String typeid);

    /**
     * 一条消息的详情；读过之后服务器把它记为已读
     */
    @GET("app/empapi/v1.0/emp.ucenter.msg.get/{id}")
    Observable<BaseBean<BeanNewsDetail>> getNews(@Path("id") String id);


}
