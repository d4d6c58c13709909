/*
 * Declares the Retrofit endpoints of the manual inspection flow: a project's work stage, the score
 * totals of a stage, the child types and score items of a type within a stage, and saving a
 * record. Each method returns an RxJava Observable that the creator class subscribes to. Ids go
 * into the URL path, and only the save sends a request body.
 */
package com.bramero.android.aijiazhusou.module.inspectrecord.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordStage;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordTotalScore;
import com.bramero.android.aijiazhusou.bean.BeanInspectScoreItem;
import com.bramero.android.aijiazhusou.bean.BeanInspectStoreSave;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 文 件 名:UpLoadInspectRecordAPI
 * <p>
 * 手工巡检：施工阶段、工地打分类型、扣分项与巡检记录保存
 */
public interface UpLoadInspectRecordAPI {

    /**
     * projectid fills {projectid}, and the answer is a single stage rather than a list.
     */
    @GET("app/inspectionapi/v1.0/inspection.stage.get/{projectid}")
    Observable<BaseBean<BeanInspectRecordStage>> getWorkStage(@Path("projectid") int projectid);

    @GET("app/inspectionapi/v1.0/inspection.totalscore.get/{stageid}")
    Observable<BaseBean<List<BeanInspectRecordTotalScore>>> getTotalScroe(@Path("stageid") int stageid);

    /**
     * typeid and stageid are both path segments, in that order; getScoreItem takes the same pair
     * the same way.
     */
    @GET("app/inspectionapi/v1.0/inspection.childtype.get/{typeid}/{stageid}")
    Observable<BaseBean<List<BeanInspectRecordTotalScore>>> getScoreType(@Path("typeid") int typeid, @Path("stageid") int stageid);

    @GET("app/inspectionapi/v1.0/inspection.scoreitem.get/{typeid}/{stageid}")
    Observable<BaseBean<List<BeanInspectScoreItem>>> getScoreItem(@Path("typeid") int typeid, @Path("stageid") int stageid);

    @POST("app/inspectionapi/v1.0/inspection.record.save")
    Observable<BaseBean<Boolean>> saveScore(@Body BeanInspectStoreSave beanInspectStoreSave);
}
