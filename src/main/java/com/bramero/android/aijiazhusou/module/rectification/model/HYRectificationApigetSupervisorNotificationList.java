/*
 * Result holder for the Supervisor notification list request; it has the same payload type as the
 * Corp list holder, so only its class tells the two calls apart.
 */
package com.bramero.android.aijiazhusou.module.rectification.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanRecitificationNotificationListItem;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYRectificationApigetSupervisorNotificationList extends
		ActionData<BaseBean<BeanPage<BeanRecitificationNotificationListItem>>>{
	public Subscription subscription;
}
