/*
 * Starts getSchedule for a project through ISchedulesApi_Creator and wraps the returned
 * Subscription in a ScheduleBean. No other part of the action is kept.
 */
package com.bramero.android.aijiazhusou.module.workproject.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanSchedules;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

public class SchedulesImpl implements ISchedulesController {
    @Override
    public ScheduleBean getSchedule(String projectId) {
        ScheduleBean bean = new ScheduleBean();
        bean.subscription = ISchedulesApi_Creator.getSchedule(projectId, new IActionDataParse<BaseBean<BeanSchedules>>() {
            // The parse callback is an identity: the response ActionData passes through
            // unmodified.
            @Override
            public ActionData<BaseBean<BeanSchedules>> parse(ActionData<BaseBean<BeanSchedules>> data) {
                return data;
            }
        }).subscription;
        return bean;
    }
}
