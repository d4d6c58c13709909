/*
 * Holds one paged project-list request; its payload type is a BaseBean wrapping a BeanPage of
 * BeanProjectListItem.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanProjectListItem;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYProjectListApigetProjectList extends ActionData<BaseBean<BeanPage<BeanProjectListItem>>> {

    /**
     * Set by ProjectListApi_Creator.getProjectList to the live request.
     */
    public Subscription subscription;
}
