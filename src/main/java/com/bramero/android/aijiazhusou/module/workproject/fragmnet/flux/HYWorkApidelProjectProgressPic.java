/*
 * Holds the plain BaseBean result of the deletepicture POST; WorkApi_Creator.delProjectProgressPic
 * stores the posted body in postData and keeps the Subscription.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYWorkApidelProjectProgressPic extends ActionData<BaseBean> {

    public Subscription subscription;

    public HYWorkApidelProjectProgressPic() {
    }
}
