package com.bramero.android.rebuild.net.core;

import com.bramero.android.aijiazhusou.common.staticfield.StaticStringField;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's Retrofit and event bus. The server is StaticStringField.BASE_URL unless the system
 * property "aijia.base.url" names another one.
 */
public class ProducerHttpConfig {

    private static Retrofit retrofit;

    public static String baseUrl() {
        return System.getProperty("aijia.base.url", StaticStringField.BASE_URL);
    }

    public static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            // Scalars first, so a String @Body goes out as the text it holds.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Runs the request on the io threads and delivers its result on the main thread.
     */
    public static <T> Observable<T> subscribeOn(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public enum API {
        INSTANCE;

        public EventBus getEventBus() {
            return EventBus.getDefault();
        }
    }
}
