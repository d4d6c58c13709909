/*
 * Submits a problem feedback body and delivers the outcome as an event. postFeedback returns a
 * FeedBack holder with the request's subscription; the parse callback stores the reply, typed as a
 * raw BaseBean with no payload type, and posts the holder through Dispatcher.
 */
package com.bramero.android.aijiazhusou.module.logistics.model.impl;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanProblemFeedbackBody;
import com.bramero.android.aijiazhusou.module.logistics.model.IProblemFeedbackController;
import com.bramero.android.aijiazhusou.module.logistics.model.LogisticFollowApi_Creator;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

public class ProblemFeedbackController implements IProblemFeedbackController {
    @Override
    public FeedBack postFeedback(BeanProblemFeedbackBody body) {
        final FeedBack feedBack = new FeedBack();
        feedBack.subscription = LogisticFollowApi_Creator.postFeedback(body, new IActionDataParse<BaseBean>() {
            @Override
            public ActionData<BaseBean> parse(ActionData<BaseBean> actionData) {
                feedBack.data = actionData;
                Dispatcher.getInstance().post(feedBack);
                // The reply is returned unchanged after being recorded and posted.
                return actionData;
            }
        }).subscription;
        return feedBack;
    }
}
