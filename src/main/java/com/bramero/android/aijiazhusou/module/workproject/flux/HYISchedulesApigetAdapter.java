/*
 * ActionData for the getAdapter request; ISchedulesApi_Creator stores the running request's
 * Subscription in subscription.
 */
package com.bramero.android.aijiazhusou.module.workproject.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYISchedulesApigetAdapter extends ActionData<BaseBean>{
	public Subscription subscription;
}
