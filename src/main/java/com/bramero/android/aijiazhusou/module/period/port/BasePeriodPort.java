/*
 * Base for the period-plan screen's list binders: subclasses fill a BinderListView row by row and
 * take a PeriodBean through setData. They reach the activity through a soft reference, so each use
 * first checks that it is still there. Back presses are passed to onBackPressed, which subclasses
 * may override to consume them.
 */
package com.bramero.android.aijiazhusou.module.period.port;

import com.bramero.android.aijiazhusou.module.period.PeriodPlanActivity;
import com.bramero.android.aijiazhusou.module.period.flux.IPeriodController;
import com.bramero.android.widget.list.BaseIList;
import com.bramero.android.widget.list.BinderListView;

import hy.comproducer.R;

import java.lang.ref.SoftReference;

public abstract class BasePeriodPort<T> extends BaseIList<T>
{
	SoftReference<PeriodPlanActivity> softReference;

	/**
	 * Parallel to progressNames: row position 0 to 5 picks the same stage in both arrays, so a
	 * seventh row would index past the end.
	 */
	public int icons[] = { R.drawable.ic_period_plan_item_start, R.drawable.ic_period_plan_item_hydropower, R.drawable.ic_period_plan_item_mud,
			R.drawable.ic_period_plan_item_paint, R.drawable.ic_period_plan_item_install, R.drawable.ic_period_plan_item_finished };

	public String progressNames[] = { "开工阶段", "水电阶段", "泥木阶段", "油漆阶段", "成品安装阶段", "竣工验收阶段" };

	BinderListView binder;

	public BasePeriodPort(BinderListView binder, PeriodPlanActivity activity)
	{
		this.binder = binder;
		this.softReference = new SoftReference<PeriodPlanActivity>(activity);
	}

	/** 返回键处理，默认不拦截 */
	public boolean onBackPressed()
	{
		// Returning false lets the activity handle the back press itself.
		return false;
	}

	public abstract void setData(IPeriodController.PeriodBean periodBean);
}
