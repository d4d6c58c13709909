/*
 * Retrofit declaration of the four period endpoints. The GET calls pass parameters as query
 * strings, and the POST calls send a Gson-serialised body. Each returns a cold rx Observable,
 * which PeriodAPI_Creator subscribes to start the call.
 */
package com.bramero.android.aijiazhusou.module.period.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 文 件 名:PeriodAPI
 */

public interface PeriodAPI {

    /**
     * The project id goes in the "projectid" query parameter.
     */
    @GET("/app/inspectionapi/v1.0/inspection.duration.get")
    public Observable<BaseBean<IPeriodController.PeriodBean>> getProjectPeriod(@Query("projectid") String projectid);

    @POST("/app/inspectionapi/v1.0/inspection.duration.save")
    public Observable<BaseBean> saveProjectPeriod(@Body IPeriodController.PeriodBean.DisdurationBean disdurationBean);

    @GET("/app/inspectionapi/v1.0/inspection.durationdelay.type.get")
    public Observable<BaseBean<List<IPeriodController.DurationDelayReason>>> getDurationdelyType();

    @POST("/app/inspectionapi/v1.0/inspection.durationdelay.save")
    public Observable<BaseBean> saveApplyDelay(@Body IPeriodController.DelayApplyPost delayApplyPost);
}
