/*
 * Loads an installation bill's details for InstallBillDetailActivity and shows the result.
 * getInstallBillDetail cancels any request still running, shows a loading dialog and starts a new
 * one through the controller; installDetailResponse, subscribed to InstallDetail events, hides the
 * dialog and then shows either a toast or the page.
 */
package com.bramero.android.aijiazhusou.module.logistics.presenter;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanInstallBillDetail;
import com.bramero.android.aijiazhusou.common.presenter.AbstractPresenter;
import com.bramero.android.aijiazhusou.module.logistics.activity.InstallBillDetailActivity;
import com.bramero.android.aijiazhusou.module.logistics.model.IInstallBillDetailController;
import com.bramero.android.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class InstallBillDetailPresenter extends AbstractPresenter<InstallBillDetailActivity,IInstallBillDetailController>{
    private IInstallBillDetailController.InstallDetail mInstallDetail;


    public InstallBillDetailPresenter(InstallBillDetailActivity activity, Class<IInstallBillDetailController> clazz) {
        super(activity, clazz);
    }

    public void getInstallBillDetail(String employeeid,String projectid){
        // Cancelling first unsubscribes the previous request before mInstallDetail is replaced, so
        // its subscription is not lost.
        cancelInstallBillDetail();
        mActivity.showLoadingDialog();
        mInstallDetail = mController.getInstallDetail(employeeid, projectid, 400, 400);
    }

    public void cancelInstallBillDetail(){
        // The dialog is dismissed only when a request is still subscribed; with no request, or one
        // already finished, nothing happens.
        if(mInstallDetail != null
                && mInstallDetail.subscription != null
                && !mInstallDetail.subscription.isUnsubscribed() ){
            mActivity.dismissDialog();
            mInstallDetail.subscription.unsubscribe();
        }
    }

    @Subscribe
    public void installDetailResponse(IInstallBillDetailController.InstallDetail installDetail){
        mActivity.dismissDialog();
        // A failed reply shows its error text; a successful one with no payload shows a not-found
        // toast instead of updating the page.
        if(!installDetail.data.isSuccess){
            ToastUtil.show(installDetail.data.error);
        }else{
            BaseBean<BeanInstallBillDetail> beanInstallBillDetail = installDetail.data.data;
            if(beanInstallBillDetail.data == null){
                ToastUtil.show("安装单详情不存在");
            }else{
                mActivity.updatePage(beanInstallBillDetail.data);
            }

        }
    }
}
