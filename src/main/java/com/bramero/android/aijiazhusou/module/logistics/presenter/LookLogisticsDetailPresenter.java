/*
 * Loads an order's logistics details for LookLogisticsDetailActivity and shows them. getOrderInfo
 * cancels any running request, shows the loading dialog and starts a new one; response, subscribed
 * to OrderInfo events, hides the dialog and shows an error toast, an empty-data toast or the page.
 */
package com.bramero.android.aijiazhusou.module.logistics.presenter;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanOrderInfo;
import com.bramero.android.aijiazhusou.common.presenter.AbstractPresenter;
import com.bramero.android.aijiazhusou.module.logistics.activity.LookLogisticsDetailActivity;
import com.bramero.android.aijiazhusou.module.logistics.model.ILookLogisticsDetailController;
import com.bramero.android.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class LookLogisticsDetailPresenter extends AbstractPresenter<LookLogisticsDetailActivity,ILookLogisticsDetailController> {

    private ILookLogisticsDetailController.OrderInfo mOrderInfo;
    private final int mStatus;
    private final String mStatusText;

    public LookLogisticsDetailPresenter(LookLogisticsDetailActivity activity, Class<ILookLogisticsDetailController> clz, int status, String statustext) {
        super(activity, clz);
        mStatus = status;
        mStatusText = statustext;
    }

    public void getOrderInfo(String orderId ,int orderType){
        // The previous request is unsubscribed before mOrderInfo is overwritten, otherwise its
        // subscription would no longer be reachable for cancelling.
        cancelOrderInfo();
        mActivity.showLoadingDialog();
        mOrderInfo = mController.getOrderInfo(orderId, orderType);
    }

    void cancelOrderInfo(){
        // Only a request that is still subscribed is cancelled and its dialog dismissed; otherwise
        // the call does nothing.
        if(mOrderInfo != null
                && mOrderInfo.subscription != null
                && !mOrderInfo.subscription.isUnsubscribed()){
            mOrderInfo.subscription.unsubscribe();
            mActivity.dismissDialog();
        }
    }

    @Subscribe
    public void response(ILookLogisticsDetailController.OrderInfo orderInfo){
        mActivity.dismissDialog();
        if(!orderInfo.data.isSuccess){
            ToastUtil.show(orderInfo.data.error);
        }else {
            BaseBean<BeanOrderInfo> bodyBaseBean = orderInfo.data.data;
            // A successful reply can still have no payload; that case shows a toast and leaves the
            // page unchanged.
            if(bodyBaseBean.data == null){
                ToastUtil.show("物流详情数据为空");
            }else{
                mActivity.updatePage(bodyBaseBean.data);
            }

        }
    }

}
