/*
 * An RxJava subscriber that turns one request result into a shared ActionData. onNext or onError
 * fill in data, isSuccess, error and e on that one object. Both then call deliver, which runs the
 * optional parser and posts the object through the Dispatcher, so screens learn of a result only
 * through that post.
 */
package com.bramero.android.rebuild.net.core;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;
import rx.Subscriber;

/**
 * Fills the request's holder with the answer, hands it to the parser if there is one, then posts
 * the holder to the screens.
 */
public class HYSubscriber<T> extends Subscriber<T> {

    private final ActionData<T> actionData;
    private final IActionDataParse<T> parse;

    public HYSubscriber(ActionData<T> actionData, IActionDataParse<T> parse) {
        this.actionData = actionData;
        this.parse = parse;
    }

    @Override
    public void onNext(T t) {
        actionData.data = t;
        if (t instanceof BaseBean) {
            BaseBean bean = (BaseBean) t;
            // A BaseBean counts as success only when its code is exactly "200"; a code of "500"
            // leaves isSuccess false and error holding the server's msg.
            actionData.isSuccess = "200".equals(bean.code);
            actionData.error = actionData.isSuccess ? null : bean.msg;
        } else {
            // Any other result type counts as success whenever it is not null.
            actionData.isSuccess = t != null;
        }
        deliver();
    }

    @Override
    public void onError(Throwable e) {
        actionData.isSuccess = false;
        actionData.e = e;
        actionData.error = "网络连接失败，请稍后重试";
        deliver();
    }

    @Override
    public void onCompleted() {
    }

    private void deliver() {
        if (parse != null) {
            // The parser runs before the post, so receivers see the fields it sets.
            parse.parse(actionData);
        }
        Dispatcher.getInstance().post(actionData);
    }
}
