/*
 * Declares a controller that fetches a page of logistics follow entries for a request body.
 * LogisticFollowList carries the paged response plus a public position field, and
 * getLogisticFollowList also takes a position argument next to the body.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanLogisticFollow;
import com.bramero.android.aijiazhusou.bean.BeanLogisticsFollowBody;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.common.model.IController;

public interface ILogisticsFollowController extends IController {

    LogisticFollowList getLogisticFollowList(BeanLogisticsFollowBody body, int position);

    class LogisticFollowList extends ResponseData<BaseBean<BeanPage<BeanLogisticFollow>>> {
        /**
         * A plain int, so it defaults to 0 until it is set.
         */
        public int position;
    }
}
