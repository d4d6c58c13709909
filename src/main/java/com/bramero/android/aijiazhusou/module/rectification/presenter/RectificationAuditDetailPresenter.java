/*
 * Runs the rectification audit detail screen: it loads the detail, submits an audit review, and
 * for a rectification uploads the chosen pictures before submitting. Each request starts through a
 * controller call that returns a handle, and its result comes back later in one of the @Subscribe
 * methods. Each start first cancels the same request, which dismisses the dialog and unsubscribes
 * the old handle. The constructor builds the two request bodies once. uploadImage fills the
 * rectification body's request list, responseUploadImage swaps each local path for the uploaded
 * name, and then submitRectification sends the body.
 */
package com.bramero.android.aijiazhusou.module.rectification.presenter;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditBody;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditDetail;
import com.bramero.android.aijiazhusou.bean.BeanRectificationBody;
import com.bramero.android.aijiazhusou.common.presenter.AbstractPresenter;
import com.bramero.android.aijiazhusou.common.upload.IUploadController;
import com.bramero.android.aijiazhusou.module.rectification.activity.RectificationAuditDetailActivity;
import com.bramero.android.aijiazhusou.module.rectification.model.IRectificationAuditDetailController;
import com.bramero.android.utils.DialogUtils;
import com.bramero.android.utils.ToastUtil;

import hy.appmiddleware.Controller;
import hy.appmiddleware.user.UserCompat;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class RectificationAuditDetailPresenter extends AbstractPresenter<
        RectificationAuditDetailActivity, IRectificationAuditDetailController> {

    /**
     * Handles from the last started requests; they are kept only so the matching cancel method can
     * unsubscribe them.
     */
    private IRectificationAuditDetailController.RectificationAuditDetailData mDetailData;
    private IRectificationAuditDetailController.SubmitRectificationAuditData mSubmitRectificationAuditData;
    private IRectificationAuditDetailController.SubmitRectificationData mSubmitRectificationData;
    private IUploadController mUploadImageController;
    /**
     * Built once per presenter; later steps change only review and request, and the creator and
     * inspection ids stay as set here.
     */
    private BeanRectificationBody mBeanRectificationBody;
    private BeanRectificationAuditBody mBeanRectificationAuditBody;

    public RectificationAuditDetailPresenter(RectificationAuditDetailActivity activity, Class<IRectificationAuditDetailController>
            clazz, String inspectid) {
        super(activity, clazz);
        // Upload results reach this presenter through responseUploadImage and not through a return
        // value.
        mUploadImageController = Controller.getController(IUploadController.class);
        mBeanRectificationBody = new BeanRectificationBody();
        // Both bodies get the current user's id and the inspection id passed to the constructor.
        mBeanRectificationBody.creatorid = UserCompat.getUserCompat().getUserId();
        mBeanRectificationBody.inspectid = inspectid;

        mBeanRectificationAuditBody = new BeanRectificationAuditBody();
        mBeanRectificationAuditBody.creatorid = UserCompat.getUserCompat().getUserId();
        mBeanRectificationAuditBody.inspectid = inspectid;
    }

    public void getRectificationAuditDetail(String inspectid, int type) {
        // Cancelling first drops a still-pending detail request, so only the newest one's result
        // is expected; the dialog is dismissed and then shown again.
        cancelGetRectificationAuditDetail();
        mActivity.showLoadingDialog();
        // The detail arrives later in responseRectificationAuditDetail.
        mDetailData = mController.getRectificationAuditDetail(inspectid, type);
    }

    public void cancelGetRectificationAuditDetail() {
        mActivity.dismissDialog();
        if (mDetailData != null) {
            mDetailData.unSubscribe();
        }
    }

    public void submitRectificationAudit() {
        cancelSubmitRectificationAudit();

        // Entries whose auditingstate is -1 were left unaudited and are filtered out below.
        ArrayList<BeanRectificationAuditBody.ReviewBean> auditList = mActivity.getAuditList();

        if (auditList == null || auditList.size() == 0) {
            ToastUtil.show("至少审核一条内容");
            return;
        }

        // 移除不审核的内容
        final ArrayList<BeanRectificationAuditBody.ReviewBean> reviewBeanList
                = new ArrayList<>();
        for (int i = 0; i < auditList.size(); i++) {
            if (auditList.get(i).auditingstate != -1) {
                reviewBeanList.add(auditList.get(i));
            }
        }
        // Second guard for a list where every entry is -1: three entries all at -1 give an empty
        // filtered list and the same toast.
        if (reviewBeanList == null || reviewBeanList.size() == 0) {
            ToastUtil.show("至少审核一条内容");
            return;
        }
        // Nothing is sent unless the user confirms; the cancel button has a null listener, so it
        // only closes the dialog.
        DialogUtils.ShowDialog("", "是否确定提交审核内容？", "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set inside the click so the body carries exactly the filtered list,
                        // replacing any review list from an earlier confirmed submit.
                        mBeanRectificationAuditBody.review = reviewBeanList;
                        mActivity.showLoadingDialog();
                        mSubmitRectificationAuditData = mController.submitRectificationAudit(
                                mBeanRectificationAuditBody);
                    }
                },
                "取消",
                null,
                mActivity).show();

    }

    public void cancelSubmitRectificationAudit() {
        // Also runs at the start of submitRectificationAudit, so any loading dialog is closed
        // before the confirm dialog appears.
        mActivity.dismissDialog();
        if (mSubmitRectificationAuditData != null) {
            mSubmitRectificationAuditData.unSubscribe();
        }
    }

    public void submitRectification(BeanRectificationBody bean) {
        cancelSubmitRectification();
        mActivity.showLoadingDialog();
        // The result arrives in responseSubmitRectification.
        mSubmitRectificationData = mController.submitRectification(bean);
    }

    public void cancelSubmitRectification() {
        mActivity.dismissDialog();
        if (mSubmitRectificationData != null) {
            mSubmitRectificationData.unSubscribe();
        }
    }


    /**
     * Every entry needs a picture. One empty pic aborts the whole upload before
     * mBeanRectificationBody.request is touched. The list holds copies of the activity's beans, so
     * the later pic rewrite leaves their local paths for a retry after a failed submit.
     */
    public void uploadImage() {
        int i;
        ArrayList<BeanRectificationBody.RequestBean> requestBeanList
                = new ArrayList<>();
        ArrayList<String> files = new ArrayList<>();
        // The activity's list is read on each step, and the paths collected here keep the same
        // order as the copies.
        for (i = 0; i < mActivity.getRequestBeanList().size(); i++) {
            if (TextUtils.isEmpty(mActivity.getRequestBeanList().get(i).pic)) {
                ToastUtil.show("请选择图片再提交");
                return;
            } else {
                files.add(
                        mActivity.getRequestBeanList().get(i).pic);
                requestBeanList.add(new Gson().fromJson(new Gson().toJson(mActivity.getRequestBeanList().get(i)),
                        BeanRectificationBody.RequestBean.class));
            }
        }

        // Stored before the upload starts because responseUploadImage reads these entries to map
        // their paths.
        mBeanRectificationBody.request = requestBeanList;
        // Duplicate paths are kept: two entries with the same path give a two-element array.
        String[] fileArray = new String[files.size()];
        for (i = 0; i < fileArray.length; i++) {
            fileArray[i] = files.get(i);
        }

        mActivity.showLoadingDialog();
        // The loading dialog stays open until responseUploadImage either fails or hands off to
        // submitRectification.
        mUploadImageController.uploadFileSeries("inspect", fileArray);
    }

    @Subscribe
    public void responseRectificationAuditDetail(IRectificationAuditDetailController.RectificationAuditDetailData data) {
        // Dismissed first, so every outcome closes the loading dialog.
        mActivity.dismissDialog();
        if (!data.data.isSuccess) {
            ToastUtil.show(data.data.error);
        } else {
            BaseBean<BeanRectificationAuditDetail> baseBean = data.data.data;
            // A successful call that carries no detail object gets its own toast and leaves the
            // page as it was.
            if (baseBean.data == null) {
                ToastUtil.show("获取详情失败");
            } else {
                mActivity.updatePage(baseBean.data);
            }
        }
    }

    @Subscribe
    public void responseSubmitAudit(IRectificationAuditDetailController.SubmitRectificationAuditData data) {
        mActivity.dismissDialog();
        if (!data.data.isSuccess) {
            ToastUtil.show(data.data.error);
        } else {
            // On success the server's message is shown and the screen closes, which ends the
            // review flow.
            ToastUtil.show(data.data.data.msg);
            mActivity.finish();

        }
    }

    @Subscribe
    public void responseSubmitRectification(IRectificationAuditDetailController.SubmitRectificationData data) {
        mActivity.dismissDialog();
        if (!data.data.isSuccess) {
            ToastUtil.show(data.data.error);
        } else {
            ToastUtil.show(data.data.data.msg);
            mActivity.finish();
        }
    }

    @Subscribe
    public void responseUploadImage(IUploadController.PicSeriesInfo data) {
        int i;
        if (!data.isSuccess) {
            // Only the failure path dismisses here; on success the dialog stays up through the
            // submit.
            mActivity.dismissDialog();
            ToastUtil.show(data.error);
        } else {

            // A result missing an entry's path ends the flow with no toast and no submit. The
            // uploader sends a picture chosen for several entries once, so paths are looked up
            // rather than counted.
            for (i = 0; i < mBeanRectificationBody.request.size(); i++) {
                if (!data.pics.containsKey(mBeanRectificationBody.request.get(i).pic)) {
                    mActivity.dismissDialog();
                    return;
                }
            }

            // The check above makes every lookup succeed, so get never returns null here. Entries
            // that share a path all receive the same picname.
            for (i = 0; i < mBeanRectificationBody.request.size(); i++) {
                mBeanRectificationBody.request.get(i).pic =
                        data.pics.get(mBeanRectificationBody.request.get(i).pic).picname;
            }

            // Reuses the same body; submitRectification cancels, which dismisses the dialog, and
            // then shows it again for the submit.
            submitRectification(mBeanRectificationBody);
        }
    }

}
