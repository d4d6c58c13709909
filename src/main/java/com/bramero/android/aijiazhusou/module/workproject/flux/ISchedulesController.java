package com.bramero.android.aijiazhusou.module.workproject.flux;

import rx.Subscription;

public interface ISchedulesController {
    SuchedulBean getSchedul(String projectId);

    /**
     * Holds only the subscription, so the caller can cancel the request.
     */
    class SuchedulBean{
        public Subscription subscription;
    }
}
