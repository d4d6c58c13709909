/*
 * Requests an order's logistics details by order id and order type and delivers the reply as an
 * event. The returned OrderInfo holds the subscription at once; its data is filled and the same
 * object is posted through Dispatcher only when the parse callback runs.
 */
package com.bramero.android.aijiazhusou.module.logistics.model.impl;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanOrderInfo;
import com.bramero.android.aijiazhusou.module.logistics.model.ILookLogisticsDetailController;
import com.bramero.android.aijiazhusou.module.logistics.model.LogisticFollowApi_Creator;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

public class LookLogisticsDetailController implements ILookLogisticsDetailController{
    @Override
    public OrderInfo getOrderInfo(String orderid, int ordertype) {
        final OrderInfo orderInfo = new OrderInfo();
        // ordertype is passed through as given; no value is checked here.
        orderInfo.subscription = LogisticFollowApi_Creator.getOrderInfo(orderid, ordertype,
                new IActionDataParse<BaseBean<BeanOrderInfo>>() {
                    @Override
                    public ActionData<BaseBean<BeanOrderInfo>> parse(ActionData<BaseBean<BeanOrderInfo>> actionData) {
                        orderInfo.data = actionData;
                        Dispatcher.getInstance().post(orderInfo);
                        return actionData;
                    }
                }).subscription;
        return orderInfo;
    }
}
