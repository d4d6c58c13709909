package com.bramero.android.rebuild.net.core;

import com.bramero.android.net.HttpConfig;

import retrofit2.Retrofit;
import rx.Observable;

/**
 * The HttpConfig that StructRegister registers: the producer's Retrofit and threads.
 */
public class HttpConfigImpl implements HttpConfig.IHttpConfig {

    @Override
    public Retrofit retrofit() {
        return ProducerHttpConfig.retrofit();
    }

    @Override
    public <T> Observable<T> subscribeOn(Observable<T> observable) {
        return ProducerHttpConfig.subscribeOn(observable);
    }
}
