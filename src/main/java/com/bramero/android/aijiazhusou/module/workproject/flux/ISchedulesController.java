/*
 * Contract to start the getSchedule request for a project, returning its cancelable Subscription.
 */
package com.bramero.android.aijiazhusou.module.workproject.flux;

import rx.Subscription;

public interface ISchedulesController {
    ScheduleBean getSchedule(String projectId);

    class ScheduleBean{
        public Subscription subscription;
    }
}
