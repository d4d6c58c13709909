/*
 * Declares a controller that posts a problem feedback body; FeedBack wraps a raw BaseBean because
 * the reply carries no typed data.
 */
package com.bramero.android.aijiazhusou.module.logistics.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanProblemFeedbackBody;
import com.bramero.android.aijiazhusou.common.model.IController;

public interface IProblemFeedbackController extends IController {

    FeedBack postFeedback(BeanProblemFeedbackBody body);

    class FeedBack extends ResponseData<BaseBean> {
    }
}
