/*
 * Starts user-information requests over a Retrofit UserAPI built once when the class loads.
 */
package com.bramero.android.aijiazhusou.module.user.persioncenter.fragmnet;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.bramero.android.rebuild.net.core.HYSubscriber;
import com.bramero.android.rebuild.net.core.ProducerHttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

public class UserAPI_Creator {
    static UserAPI api = ProducerHttpConfig.retrofit().create(UserAPI.class);
    public static HYUserAPIgetUserInformation getUserInformation(String customerid, String foremanid, int needcache, IActionDataParse<BaseBean<BeanUserInfo>> parse) {
        HYUserAPIgetUserInformation  data = new HYUserAPIgetUserInformation ();
        // The arguments are kept in postData in call order, and the subscription is stored so the
        // caller can cancel the request; the HYSubscriber receives both the holder and the parser.
        data.postData = new Object[]{customerid,foremanid,needcache};
        data.subscription = ProducerHttpConfig.subscribeOn(api.getUserInformation(customerid,foremanid,needcache)).subscribe(new HYSubscriber<BaseBean<BeanUserInfo>>(data,parse));
        return data;
    }
}
