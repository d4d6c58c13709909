/*
 * Retrofit interface for the logistics and customize endpoints; each method returns an RxJava
 * Observable of a BaseBean-wrapped reply. The three list and post calls send a JSON-style body
 * through POST, while the order and bill detail reads use GET with query or path parameters. All
 * paths are relative, so Retrofit resolves them against the base URL of the instance that creates
 * the interface.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanFeedbackListItem;
import com.bramero.android.aijiazhusou.bean.BeanInstallBillDetail;
import com.bramero.android.aijiazhusou.bean.BeanLogisticFollow;
import com.bramero.android.aijiazhusou.bean.BeanLogisticsFollowBody;
import com.bramero.android.aijiazhusou.bean.BeanMeasureBillDetail;
import com.bramero.android.aijiazhusou.bean.BeanOrderInfo;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanProblemFeedbackBody;
import com.bramero.android.aijiazhusou.bean.BeanProblemFeedbackListBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface LogisticFollowApi {

    @HTTP(hasBody = true, method = "POST", path = "app/lgsapi/v1.0/logistic.follow.getpagelist")
    Observable<BaseBean<BeanPage<BeanLogisticFollow>>> getWorkStage(@Body BeanLogisticsFollowBody body);

    /**
     * The reply is a raw BaseBean, so callers get status fields only and no typed data.
     */
    @HTTP(hasBody = true, method = "POST", path = "app/lgsapi/v1.0/logistic.feedback.add")
    Observable<BaseBean> postFeedback(@Body BeanProblemFeedbackBody body);

    @HTTP(hasBody = true, method = "POST", path = "app/lgsapi/v1.0/logistic.feedback.getpagelist")
    Observable<BaseBean<BeanPage<BeanFeedbackListItem>>> getFeedbackList(@Body BeanProblemFeedbackListBody body);

    /**
     * Both arguments become query parameters, so getOrderInfo("42", 1) requests
     * logistic.orderinfo.get?id=42&type=1.
     */
    @GET("app/lgsapi/v1.0/logistic.orderinfo.get")
    Observable<BaseBean<BeanOrderInfo>> getOrderInfo(@Query("id") String id,@Query("type") int type);

    /**
     * Retrofit replaces the braces with the URL-encoded employeeid and projectid, and it appends
     * imgwidth and imgheight as a query string.
     */
    @GET("app/customizeapi/v1.0/customize.designer.getcustomizeinstalldetail/{employeeid}/{projectid}")
    Observable<BaseBean<BeanInstallBillDetail>> getInstallBillDetail(@Path("employeeid") String employeeid, @Path("projectid") String projectid, @Query("imgwidth") int imgwidth, @Query("imgheight") int imgheight);

    @GET("app/customizeapi/v1.0/customize.designer.getprojecttestdetail/{employeeid}/{testid}")
    Observable<BaseBean<BeanMeasureBillDetail>> getMeasureBillDetail(@Path("employeeid") String employeeid, @Path("testid") String testid);
}
