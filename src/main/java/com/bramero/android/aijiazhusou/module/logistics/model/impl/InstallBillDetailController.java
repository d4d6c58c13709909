/*
 * Fetches an installation bill's details for an employee and project and delivers the reply as an
 * event. getInstallDetail returns an InstallDetail holder that carries the request's subscription;
 * the parse callback later fills the holder's data and posts the same holder through Dispatcher.
 */
package com.bramero.android.aijiazhusou.module.logistics.model.impl;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanInstallBillDetail;
import com.bramero.android.aijiazhusou.module.logistics.model.IInstallBillDetailController;
import com.bramero.android.aijiazhusou.module.logistics.model.LogisticFollowApi_Creator;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

public class InstallBillDetailController implements IInstallBillDetailController{
    @Override
    public InstallDetail getInstallDetail(String employeeId,String projectid,int width,int height) {
        final InstallDetail installDetail = new InstallDetail();
        installDetail.subscription = LogisticFollowApi_Creator.getInstallBillDetail(employeeId, projectid, width, height,
                new IActionDataParse<BaseBean<BeanInstallBillDetail>>() {
                    @Override
                    public ActionData<BaseBean<BeanInstallBillDetail>> parse(ActionData<BaseBean<BeanInstallBillDetail>> actionData) {
                        // The holder's data stays unset until this callback runs, so a holder is
                        // complete only once it has been posted.
                        installDetail.data = actionData;
                        Dispatcher.getInstance().post(installDetail);
                        // The reply passes through unchanged.
                        return actionData;
                    }
                }).subscription;
        return installDetail;
    }
}
