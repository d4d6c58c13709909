/*
 * One-time wiring of the app's pluggable pieces into shared middleware registries;
 * AijiaApplication calls it at the very start of onCreate. It binds the application and the user
 * source, and routes the dispatcher's post, register and unregister calls to the event bus held by
 * ProducerHttpConfig.API.INSTANCE. It then installs the HTTP configuration and the subscriber
 * class, and registers the filter classes with FilterActivity.
 */
package com.bramero.android.aijiazhusou;

import android.app.Application;

import com.bramero.android.aijiazhusou.common.filter.FilterActivity;
import com.bramero.android.aijiazhusou.common.filter.FilterTime;
import com.bramero.android.aijiazhusou.module.logistics.filter.FilterFeedback;
import com.bramero.android.aijiazhusou.module.logistics.filter.FilterLogistic;
import com.bramero.android.aijiazhusou.module.workproject.ProjectDelayFilter;
import com.bramero.android.aijiazhusou.module.workproject.ProjectStageFilter;
import com.bramero.android.net.HttpConfig;
import com.bramero.android.rebuild.data.UserInfoCompat;
import com.bramero.android.rebuild.net.core.HYSubscriber;
import com.bramero.android.rebuild.net.core.HttpConfigImpl;
import com.bramero.android.rebuild.net.core.ProducerHttpConfig;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.IDispatcher;
import hy.appmiddleware.user.UserCompat;
import hy.comproducer.AutoController;

public class StructRegister {

    public static final void register(final Application application) {
        Controller.registerApplication(application);
        UserCompat.registerUser(UserInfoCompat.getInstance());
        // Each of the three callbacks looks the event bus up again on every call instead of
        // caching it. Any exception from the bus is printed and swallowed, so it does not reach
        // the caller.
        Dispatcher.getInstance().register(new IDispatcher() {
            @Override
            public void post(Object event) {
                try {
                    ProducerHttpConfig.API.INSTANCE.getEventBus().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unregister(Object object) {
                try {
                    ProducerHttpConfig.API.INSTANCE.getEventBus().unregister(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void register(Object object) {
                try {
                    ProducerHttpConfig.API.INSTANCE.getEventBus().register(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        HttpConfig.register(new HttpConfigImpl());
        // Passes the HYSubscriber class from the rebuild package, not an instance, to the net
        // package's class of the same simple name; the fully qualified name tells the two apart.
        com.bramero.android.net.HYSubscriber.register(HYSubscriber.class);

        AutoController.register();
        //筛选register
        FilterActivity.registerFilter(ProjectStageFilter.class);
        // Filters are registered by class object, not as instances: two from the workproject
        // module here, one common time filter, then two from the logistics module.
        FilterActivity.registerFilter(ProjectDelayFilter.class);
        FilterActivity.registerFilter(FilterTime.class);

        FilterActivity.registerFilter(FilterLogistic.class);
        FilterActivity.registerFilter(FilterFeedback.class);
    }


}
