/*
 * Contract to start the getCase request, returning its cancelable Subscription.
 */
package com.bramero.android.aijiazhusou.module.workproject.flux;

import rx.Subscription;

public interface ICaseController {
    CaseBean getCase(int stageId);

    class CaseBean{
        public Subscription subscription;
    }
}
