/*
 * ActionData typed to the getSchedule response; subscription is set by
 * ISchedulesApi_Creator.getSchedule after it subscribes.
 */
package com.bramero.android.aijiazhusou.module.workproject.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanSchedules;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public class HYISchedulesApigetSchedule extends ActionData<BaseBean<BeanSchedules>>{
	public Subscription subscription;
}
