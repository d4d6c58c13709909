/*
 * Contract for starting the getAdapter request with a caller-supplied parse; the result holder
 * exposes only the Subscription.
 */
package com.bramero.android.aijiazhusou.module.workproject.flux;

import com.soldalix.android.annotions.IActionDataParse;

import rx.Subscription;

public interface IAdapterController<T> {
    AdapterBean getAdapter(int stageId, int projectid, IActionDataParse<T> parse);

    class AdapterBean{
        public Subscription subscription;
    }
}
