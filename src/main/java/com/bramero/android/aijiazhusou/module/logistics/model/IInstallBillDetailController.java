/*
 * Declares a controller that fetches one install bill detail for an employee and a project,
 * passing the wanted image width and height along; InstallDetail types the response.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanInstallBillDetail;
import com.bramero.android.aijiazhusou.common.model.IController;

public interface IInstallBillDetailController extends IController {

    InstallDetail getInstallDetail(String employeeid, String projectid, int imgwidth, int imgheight);

    class InstallDetail extends ResponseData<BaseBean<BeanInstallBillDetail>> {

    }
}
