/*
 * Starts the getAdapter request through ISchedulesApi_Creator with the caller's parse callback. It
 * returns only that request's Subscription, wrapped in an AdapterBean.
 */
package com.bramero.android.aijiazhusou.module.workproject.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.IActionDataParse;

public class AdapterImpl implements IAdapterController<BaseBean> {

    @Override
    public AdapterBean getAdapter(int stageId, int projectid, IActionDataParse<BaseBean> parse) {
        AdapterBean bean = new AdapterBean();
        bean.subscription = ISchedulesApi_Creator.getAdapter(stageId, projectid, parse).subscription;
        return bean;
    }
}
