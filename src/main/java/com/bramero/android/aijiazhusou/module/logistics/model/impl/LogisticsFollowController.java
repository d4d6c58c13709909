/*
 * Requests one page of logistics follow-up items and delivers the reply as an event.
 * getLogisticFollowList returns a LogisticFollowList holder carrying the subscription and the
 * caller's position; the parse callback stores the reply in that holder and posts it through
 * Dispatcher.
 */
package com.bramero.android.aijiazhusou.module.logistics.model.impl;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanLogisticFollow;
import com.bramero.android.aijiazhusou.bean.BeanLogisticsFollowBody;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.module.logistics.model.ILogisticsFollowController;
import com.bramero.android.aijiazhusou.module.logistics.model.LogisticFollowApi_Creator;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

public class LogisticsFollowController implements ILogisticsFollowController {
    @Override
    public LogisticFollowList getLogisticFollowList(BeanLogisticsFollowBody body, final int position) {
        final LogisticFollowList logisticFollowList = new LogisticFollowList();
        // The position travels with the holder so a receiver can tell which list the reply belongs
        // to; LogisticsFollowPresenter drops replies whose position differs from its own.
        logisticFollowList.position = position;
        logisticFollowList.subscription = LogisticFollowApi_Creator.getWorkStage(body,
                new IActionDataParse<BaseBean<BeanPage<BeanLogisticFollow>>>() {
                    @Override
                    public ActionData<BaseBean<BeanPage<BeanLogisticFollow>>> parse(ActionData<BaseBean<BeanPage<BeanLogisticFollow>>> actionData) {
                        logisticFollowList.data = actionData;
                        Dispatcher.getInstance().post(logisticFollowList);
                        return actionData;
                    }
                }).subscription;
        return logisticFollowList;
    }
}
