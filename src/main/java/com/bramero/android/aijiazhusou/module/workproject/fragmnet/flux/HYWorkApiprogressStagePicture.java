/*
 * Holds the stage-picture response, a BaseBean over an ArrayList of BeanProPicListItem;
 * WorkApi_Creator.progressStagePicture records project id, progress and customer id in postData,
 * in that order.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.soldalix.android.annotions.ActionData;

import java.util.ArrayList;

import rx.Subscription;

public class HYWorkApiprogressStagePicture extends ActionData<BaseBean<ArrayList<BeanProPicListItem>>> {

    public Subscription subscription;

    public HYWorkApiprogressStagePicture() {
    }
}
