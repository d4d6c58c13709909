/*
 * Retrofit declarations for the project-detail, progress-picture, stage-notice, payment and
 * check-history endpoints, each returning an RxJava Observable of a BaseBean. Path arguments fill
 * the braced segments, Query arguments become URL parameters, and the two POST methods send their
 * Object argument as the request body. WorkApi_Creator is the only caller shown, and it subscribes
 * each Observable straight away.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanCheckHistory;
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.bramero.android.aijiazhusou.bean.BeanProProgStageCheckNotice;
import com.bramero.android.aijiazhusou.bean.BeanProjectDetail;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths starting with "/" replace the base URL's path, while the three paths without a leading
 * slash resolve relative to it; both forms are used here.
 */
public interface WorkApi {
    /**
     * customerId and projectId fill the path segments and usertype goes in the query;
     * ProjectDetailController passes "2" or "3" for it.
     */
    @GET("/app/comapi/v1.0/com.getprojectdetail/{customerId}/{projectId}")
    Observable<BaseBean<BeanProjectDetail>> getProjectDetail(@Path("customerId") String customerId, @Path("projectId") String projectId,
                                                             @Query("usertype") String usertype);//获取项目订单详情

    /**
     * 删除项目进度图片
     */
    @POST("/app/assistantapi/v1.0/assistant.deletepicture")
    Observable<BaseBean> delProjectProgressPic(@Body Object object);

    /**
     * 上传项目进度图片
     */
    @POST("/app/assistantapi/v1.0/assistant.uploadpicture")
    Observable<BaseBean> assistantUploadpicture(@Body Object object);

    /**
     * 项目阶段图片
     *
     * @param projectId
     * @param progress
     * @return
     */
    @GET("/app/assistantapi/v1.0/assistant.progressstagepicture/{projectId}/{progress}")
    Observable<BaseBean<ArrayList<BeanProPicListItem>>> progressStagePicture(@Path("projectId") long projectId, @Path("progress") int progress, @Query("customerid") String customerid);


    /**
     * 阶段验收通知
     */
    @GET("app/assistantapi/v1.0/assistant.projectprogressstagechecknotice/{corpId}/{projectId}/{progressId}")
    Observable<BaseBean<BeanProProgStageCheckNotice>> getStageNotice(@Path("corpId") String corpId, @Path("projectId") String projectId, @Path("progressId") String progressId);


    /**
     * 完成支付中操作
     * @param PROJECTID
     * @param STAGEID
     * @param CUSTOMERID
     * @return
     */
    @GET("app/assistantapi/v1.0/assistant.completepaymentoperate/{PROJECTID}/{STAGEID}/{CUSTOMERID}")
    Observable<BaseBean> completepaymentoperate(@Path("PROJECTID") String PROJECTID, @Path("STAGEID") String STAGEID, @Path("CUSTOMERID") String CUSTOMERID);


    /**
     * 阶段验收记录
     * @param projectid
     * @return
     */
    @GET("app/inspectionapi/v1.0/inspection.recording.get")
    Observable<BaseBean<List<BeanCheckHistory>>> getCheckHistory(@Query("projectid") String projectid);
}
