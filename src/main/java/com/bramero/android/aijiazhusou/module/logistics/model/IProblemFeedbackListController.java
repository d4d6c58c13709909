/*
 * Declares a controller that fetches one page of feedback list items for a request body, and
 * returns it typed as FeedbackListItemData. The page type is BeanPage of BeanFeedbackListItem
 * inside BaseBean.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanFeedbackListItem;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanProblemFeedbackListBody;
import com.bramero.android.aijiazhusou.common.model.IController;

public interface IProblemFeedbackListController extends IController {

    FeedbackListItemData getFeedbackList(BeanProblemFeedbackListBody body);

    public class FeedbackListItemData extends ResponseData<BaseBean<BeanPage<BeanFeedbackListItem>>> {

    }
}
