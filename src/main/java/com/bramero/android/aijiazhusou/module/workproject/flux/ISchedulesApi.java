/*
 * Retrofit description of three GET endpoints, each returning an RxJava Observable of a BaseBean
 * response. Path arguments are substituted into the URL, so getSchedule("42") requests
 * .../com.getprojectprogresstree/42.
 */
package com.bramero.android.aijiazhusou.module.workproject.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.bramero.android.aijiazhusou.bean.BeanSchedules;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * getSchedule takes the project id as a String, while the other two take ints. getAdapter's URL
 * always ends in a fixed /0 segment, so stage 5 and project 7 give .../5/7/0.
 */
public interface ISchedulesApi {
    /**
     * 获取工程进度
     */
    @GET("/app/comapi/v1.0/com.getprojectprogresstree/{projectId}")
    Observable<BaseBean<BeanSchedules>> getSchedule(@Path("projectId") String projectId);

    /**
     * 根据工程阶段id获取相同阶段的案例图片列表详情
     */
    @GET("/app/assistantapi/v1.0/assistant.getsamplestagepicture/{stageId}")
    Observable<BaseBean<ArrayList<BeanProPicListItem.Faqentity>>> getCase(@Path("stageId") int stageId);

    /**
     * 获取工程阶段的告知图片
     */
    @GET("/app/assistantapi/v1.0/assistant.gethandleprojectnoticepic/{stageId}/{projectid}/0")
    Observable<BaseBean> getAdapter(@Path("stageId") int stageId, @Path("projectid") int projectid);
}
