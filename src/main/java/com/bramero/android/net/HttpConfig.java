package com.bramero.android.net;

import retrofit2.Retrofit;
import rx.Observable;

/**
 * Facade over the registered IHttpConfig, for the modules that don't name the producer's config.
 */
public class HttpConfig {

    public interface IHttpConfig {
        Retrofit retrofit();

        <T> Observable<T> subscribeOn(Observable<T> observable);
    }

    private static IHttpConfig impl;

    public static void register(IHttpConfig config) {
        impl = config;
    }

    public static Retrofit retrofit() {
        return impl.retrofit();
    }

    public static <T> Observable<T> subscribeOn(Observable<T> observable) {
        return impl.subscribeOn(observable);
    }
}
