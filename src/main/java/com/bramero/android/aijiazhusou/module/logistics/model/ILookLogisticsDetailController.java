/*
 * Declares a controller that looks up order info by an id and an int type, and returns it typed as
 * OrderInfo.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanOrderInfo;
import com.bramero.android.aijiazhusou.common.model.IController;

public interface ILookLogisticsDetailController extends IController {
    OrderInfo getOrderInfo(String id, int type);

    class OrderInfo extends ResponseData<BaseBean<BeanOrderInfo>> {

    }
}
