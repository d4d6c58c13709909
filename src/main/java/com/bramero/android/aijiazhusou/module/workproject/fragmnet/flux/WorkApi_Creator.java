/*
 * Starts each WorkApi request and returns a holder for it. Every method follows the same steps:
 * create the holder, store the call arguments in postData in parameter order, subscribe the
 * Observable wrapped by HttpConfig.subscribeOn with an HYSubscriber that receives the holder and
 * parser, and keep the resulting Subscription on the holder. Callers can unsubscribe through that
 * Subscription, and a parser can read the arguments back from postData.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanCheckHistory;
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.bramero.android.aijiazhusou.bean.BeanProProgStageCheckNotice;
import com.bramero.android.aijiazhusou.bean.BeanProjectDetail;
import com.bramero.android.net.HYSubscriber;
import com.bramero.android.net.HttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

import java.util.ArrayList;
import java.util.List;

public class WorkApi_Creator {
    /**
     * Built once at class load from HttpConfig's Retrofit, which differs from the
     * ProducerHttpConfig used by ProjectListApi_Creator.
     */
    static WorkApi api = HttpConfig.retrofit().create(WorkApi.class);

    public static HYWorkApigetProjectDetail getProjectDetail(String customerId, String projectId, String usertype, IActionDataParse<BaseBean<BeanProjectDetail>> parse) {
        HYWorkApigetProjectDetail data = new HYWorkApigetProjectDetail();
        // postData keeps the order customerId, projectId, usertype, so a parser reads usertype at
        // index 2.
        data.postData = new Object[]{customerId, projectId, usertype};
        // HttpConfig.subscribeOn wraps the Observable before subscribing; the Subscription is
        // assigned only once subscribe returns.
        data.subscription = HttpConfig.subscribeOn(
                api.getProjectDetail(customerId, projectId, usertype)
        ).subscribe(
                new HYSubscriber<>(data, parse)
        );
        return data;
    }

    public static HYWorkApiprogressStagePicture progressStagePicture(long projectId, int progress,String customerid,IActionDataParse<BaseBean<ArrayList<BeanProPicListItem>>> parse) {
        HYWorkApiprogressStagePicture data = new HYWorkApiprogressStagePicture();
        // projectId and progress are boxed to Long and Integer in postData.
        data.postData = new Object[]{projectId, progress,customerid};
        data.subscription = HttpConfig.subscribeOn(
                api.progressStagePicture(projectId, progress,customerid)
        ).subscribe(
                new HYSubscriber<>(data, parse)
        );
        return data;
    }

    public static HYWorkApigetStageNotice getStageNotice(String corpId, String projectId, String progressId,IActionDataParse<BaseBean<BeanProProgStageCheckNotice>> parse) {
        HYWorkApigetStageNotice data = new HYWorkApigetStageNotice();
        // All three ids fill path segments, so none may be null; Retrofit rejects a null path
        // value when the api method is called.
        data.postData = new Object[]{corpId, projectId, progressId};
        data.subscription = HttpConfig.subscribeOn(
                api.getStageNotice(corpId,projectId,progressId)
        ).subscribe(
                new HYSubscriber<>(data, parse)
        );
        return data;
    }

    public static HYWorkApicompletepaymentoperate completepaymentoperate(String projectId, String stageid, String customerid,IActionDataParse<BaseBean> parse) {
        HYWorkApicompletepaymentoperate data = new HYWorkApicompletepaymentoperate();
        // Arguments are stored in the order projectId, stageid, customerid, matching the path
        // segments.
        data.postData = new Object[]{projectId, stageid, customerid};
        data.subscription = HttpConfig.subscribeOn(
                api.completepaymentoperate(projectId,stageid,customerid)
        ).subscribe(
                new HYSubscriber<>(data, parse)
        );
        return data;
    }

    public static HYWorkApigetCheckHistory getCheckHistory(String projectId,IActionDataParse<BaseBean<List<BeanCheckHistory>>> parse) {
        HYWorkApigetCheckHistory data = new HYWorkApigetCheckHistory();
        // Only the project id is stored; the request sends it as a query parameter, which Retrofit
        // omits when null.
        data.postData = new Object[]{projectId};
        data.subscription = HttpConfig.subscribeOn(
                api.getCheckHistory(projectId)
        ).subscribe(
                new HYSubscriber<>(data, parse)
        );
        return data;
    }

    public static HYWorkApidelProjectProgressPic delProjectProgressPic(Object object, IActionDataParse<BaseBean> parse) {
        HYWorkApidelProjectProgressPic data = new HYWorkApidelProjectProgressPic();
        // postData holds the single body object, such as a DeletePicPost from
        // ProjectDetailController.
        data.postData = new Object[]{object};
        data.subscription = HttpConfig.subscribeOn(
                api.delProjectProgressPic(object)
        ).subscribe(
                new HYSubscriber<BaseBean>(data, parse)
        );
        return data;
    }

    public static HYWorkApiassistantUploadpicture assistantUploadpicture(Object object, IActionDataParse<BaseBean> parse) {
        HYWorkApiassistantUploadpicture data = new HYWorkApiassistantUploadpicture();
        // Same steps as delProjectProgressPic, but for the upload body, such as an AddPicPost.
        data.postData = new Object[]{object};
        data.subscription = HttpConfig.subscribeOn(
                api.assistantUploadpicture(object)
        ).subscribe(
                new HYSubscriber<BaseBean>(data, parse)
        );
        return data;
    }
}
