/*
 * Loads a measurement bill's details for MeasureBillDetailActivity and shows them.
 * getMeasureDetail cancels any request still subscribed, shows a loading dialog and asks the
 * controller for the bill by employee id and test id; response, subscribed to MeasureBillDetail
 * events, always dismisses the dialog first, then shows the error text, a not-found toast or the
 * page.
 */
package com.bramero.android.aijiazhusou.module.logistics.presenter;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMeasureBillDetail;
import com.bramero.android.aijiazhusou.common.presenter.AbstractPresenter;
import com.bramero.android.aijiazhusou.module.logistics.activity.MeasureBillDetailActivity;
import com.bramero.android.aijiazhusou.module.logistics.model.IMeasureBillDetailController;
import com.bramero.android.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class MeasureBillDetailPresenter extends AbstractPresenter<MeasureBillDetailActivity,IMeasureBillDetailController>{
    private IMeasureBillDetailController.MeasureBillDetail mMeasureBillDetail;

    public MeasureBillDetailPresenter(MeasureBillDetailActivity activity, Class<IMeasureBillDetailController> clz) {
        super(activity, clz);
    }

    public void getMeasureDetail(String employeeId,String testId){
        // Unsubscribing before mMeasureBillDetail is replaced means an older request is not left
        // running out of reach.
        cancelMeasureBillDetail();
        mActivity.showLoadingDialog();
        mMeasureBillDetail = mController.getMeasureBillDetail(employeeId, testId);
    }

    private void cancelMeasureBillDetail(){
        if(mMeasureBillDetail != null
                && mMeasureBillDetail.subscription != null
                && !mMeasureBillDetail.subscription.isUnsubscribed()){
            mMeasureBillDetail.subscription.unsubscribe();
            mActivity.dismissDialog();
        }
    }

    @Subscribe
    public void response(IMeasureBillDetailController.MeasureBillDetail measureBillDetail){
        // Dismissing before the checks closes the dialog on every outcome, including failure.
        mActivity.dismissDialog();
        // On failure the reply's error text is shown as given.
        if(!measureBillDetail.data.isSuccess){
            ToastUtil.show(measureBillDetail.data.error);
        }else {
            BaseBean<BeanMeasureBillDetail> billDetailBaseBean = measureBillDetail.data.data;
            // A reply without data shows the toast instead of updating the page.
            if(billDetailBaseBean.data == null){
                ToastUtil.show("测量单详情不存在");
            }else {
                mActivity.updatePage(billDetailBaseBean.data);
            }
        }
    }
}
