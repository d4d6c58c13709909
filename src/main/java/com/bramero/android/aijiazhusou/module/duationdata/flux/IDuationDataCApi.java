/*
 * Retrofit description of the two duration-info endpoints; each call returns an RxJava Observable
 * that performs the request once subscribed.
 */
package com.bramero.android.aijiazhusou.module.duationdata.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IDuationDataCApi {
    @GET("/app/inspectionapi/v1.0/inspection.durationinfo.get")
    Observable<BeanDuationData> getDutaionData(@Query("projectid") int  projectid);

    @POST("/app/inspectionapi/v1.0/inspection.durationinfo.save")
    Observable<BaseBean> sumbitDutaionData(@Body BodyDuationData bodyDuationData);

}
