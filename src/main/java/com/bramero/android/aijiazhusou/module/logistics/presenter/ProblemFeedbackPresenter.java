/*
 * Submits a logistics problem feedback, uploading its images first. postPic uploads the files
 * through the upload controller. responsePostPic then passes the returned image info to the
 * activity's postFeedback, or shows a toast if nothing came back. postFeedback here sends the
 * body, and responsePostFeedback closes the activity on success or shows the error. Each post
 * cancels its own earlier request and shows the loading dialog until its response arrives.
 */
package com.bramero.android.aijiazhusou.module.logistics.presenter;

import com.bramero.android.aijiazhusou.bean.BeanProblemFeedbackBody;
import com.bramero.android.aijiazhusou.common.presenter.AbstractPresenter;
import com.bramero.android.aijiazhusou.common.upload.HYUploadAPIuploadFile;
import com.bramero.android.aijiazhusou.common.upload.IUploadController;
import com.bramero.android.aijiazhusou.module.logistics.activity.ProblemFeedbackActivity;
import com.bramero.android.aijiazhusou.module.logistics.model.IProblemFeedbackController;
import com.bramero.android.utils.ToastUtil;

import hy.appmiddleware.Controller;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 物流反馈
 */
public class ProblemFeedbackPresenter extends AbstractPresenter<ProblemFeedbackActivity, IProblemFeedbackController> {
    private IProblemFeedbackController.FeedBack mFeedBack;
    private final IUploadController mIUploadController;
    private HYUploadAPIuploadFile mHyUploadAPIuploadFile;

    public ProblemFeedbackPresenter(ProblemFeedbackActivity activity, Class<IProblemFeedbackController> cls) {
        super(activity, cls);
        // Looked up once from the Controller registry and kept for every upload.
        mIUploadController = Controller.getController(IUploadController.class);
    }

    /**
     * 提交反馈
     */
    public void postFeedback(BeanProblemFeedbackBody body) {
        cancelPostFeedback();
        mActivity.showLoadingDialog();
        mFeedBack = mController.postFeedback(body);
    }
    public void cancelPostFeedback() {
        // The dialog is dismissed only when an active subscription is actually cancelled. A
        // finished or absent request leaves the dialog alone.
        if (mFeedBack != null && mFeedBack.subscription != null && !mFeedBack.subscription.isUnsubscribed()) {
            mActivity.dismissDialog();
            mFeedBack.subscription.unsubscribe();
        }
    }

    //上传图片
    public void postPic(File... pics) {
        cancelPostPic();
        mActivity.showLoadingDialog();
        mHyUploadAPIuploadFile = mIUploadController.uploadFile("logistic", pics);
    }

    public void cancelPostPic() {
        if (mHyUploadAPIuploadFile != null && mHyUploadAPIuploadFile.subscription != null&&!mHyUploadAPIuploadFile.subscription.isUnsubscribed()) {
            mActivity.dismissDialog();
            mHyUploadAPIuploadFile.subscription.unsubscribe();
        }
    }

    /**
     * 提交反馈回调
     */
    @Subscribe
    public void responsePostFeedback(IProblemFeedbackController.FeedBack feedBack) {
        mActivity.dismissDialog();
        if (!feedBack.data.isSuccess) {
            ToastUtil.show(feedBack.data.error);
        } else {
            // On success the activity is closed and a confirmation toast is shown. On failure the
            // server's error text is shown instead.
            mActivity.finish();
            ToastUtil.show("提交成功");
        }
    }

    /**
     *图片回调
     */
    @Subscribe
    public void responsePostPic(HYUploadAPIuploadFile hyUploadAPIuploadFile) {
        mActivity.dismissDialog();
        if (!hyUploadAPIuploadFile.isSuccess) {
            ToastUtil.show(hyUploadAPIuploadFile.error);
        } else {
            List<IUploadController.PicInfo> data = hyUploadAPIuploadFile.data.data;
            // A successful upload that returns no image info is still reported as an upload
            // failure, and the feedback is not sent.
            if (data != null && data.size() != 0) {
                mActivity.postFeedback(data);
            } else {
                ToastUtil.show("图片上传失败");
            }
        }
    }


    @Override
    public void destory() {
        super.destory();
        // After the base teardown, an upload that is still running is cancelled.
        cancelPostPic();
    }
}
