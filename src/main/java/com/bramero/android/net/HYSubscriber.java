/*
 * Forwards every RxJava callback to a subscriber of the class given to register, built
 * reflectively with the same holder and parser. register must run before the first HYSubscriber is
 * made; otherwise the null class fails, and the constructor throws IllegalStateException.
 */
package com.bramero.android.net;

import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import rx.Subscriber;

/**
 * Facade over the registered subscriber class, which is built with the same holder and parser.
 */
public class HYSubscriber<T> extends Subscriber<T> {

    private static Class<? extends Subscriber> impl;

    public static void register(Class<? extends Subscriber> subscriberClass) {
        impl = subscriberClass;
    }

    private final Subscriber<T> delegate;

    public HYSubscriber(ActionData<T> actionData, IActionDataParse<T> parse) {
        try {
            // The registered class needs a public constructor that takes exactly ActionData and
            // IActionDataParse.
            delegate = impl.getConstructor(ActionData.class, IActionDataParse.class).newInstance(actionData, parse);
        } catch (Exception e) {
            throw new IllegalStateException("register a subscriber class first", e);
        }
    }

    @Override
    public void onCompleted() {
        delegate.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        delegate.onError(e);
    }

    @Override
    public void onNext(T t) {
        delegate.onNext(t);
    }
}
