package com.bramero.android.aijiazhusou.common.presenter;

import com.bramero.android.aijiazhusou.common.model.IController;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;

/**
 * Base of the presenters: holds the screen and the controller bound to G, and receives the
 * controller's responses through the Dispatcher from construction until destory().
 */
public abstract class AbstractPresenter<T, G extends IController> {

    protected T mActivity;

    protected G mController;

    public AbstractPresenter(T activity, Class<G> clazz) {
        mActivity = activity;
        mController = Controller.getController(clazz);
        Dispatcher.getInstance().register(this);
    }

    public void destory() {
        Dispatcher.getInstance().unregister(this);
    }
}
