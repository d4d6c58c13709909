/*
 * Requests a page of problem feedback items described by a list body and delivers the reply as an
 * event. getFeedbackList returns a FeedbackListItemData holder carrying the subscription, so a
 * caller can cancel the request; the parse callback stores the paged reply in that holder and
 * posts it through Dispatcher.
 */
package com.bramero.android.aijiazhusou.module.logistics.model.impl;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanFeedbackListItem;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanProblemFeedbackListBody;
import com.bramero.android.aijiazhusou.module.logistics.model.IProblemFeedbackListController;
import com.bramero.android.aijiazhusou.module.logistics.model.LogisticFollowApi_Creator;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

public class ProblemFeedbackListController implements IProblemFeedbackListController{
    @Override
    public FeedbackListItemData getFeedbackList(BeanProblemFeedbackListBody body) {
        final FeedbackListItemData feedbackListItemData = new FeedbackListItemData();
        feedbackListItemData.subscription = LogisticFollowApi_Creator.getFeedbackList(body,
                new IActionDataParse<BaseBean<BeanPage<BeanFeedbackListItem>>>() {

                    @Override
                    public ActionData<BaseBean<BeanPage<BeanFeedbackListItem>>> parse(ActionData<BaseBean<BeanPage<BeanFeedbackListItem>>> actionData) {
                        // Data is set only here, so a holder read before it is posted has no reply
                        // in it.
                        feedbackListItemData.data = actionData;
                        Dispatcher.getInstance().post(feedbackListItemData);
                        return actionData;
                    }
                }).subscription;
        return feedbackListItemData;
    }
}
