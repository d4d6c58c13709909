/*
 * Defines a base holder for one request, pairing its ActionData result with its RxJava
 * Subscription so the caller can cancel the request.
 */
package com.bramero.android.aijiazhusou.common.model;

import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

/**
 * 数据请求接口
 */
public interface IController {

    abstract class ResponseData<Data>{
        public ActionData<Data> data;
        public Subscription subscription;
        /**
         * Unsubscribes only if a subscription is set and still active, so calling this more than
         * once is harmless.
         */
        public void unSubscribe(){
            if (subscription!=null && !subscription.isUnsubscribed()){
                subscription.unsubscribe();
            }
        }
    }
}
