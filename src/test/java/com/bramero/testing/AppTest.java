package com.bramero.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.bramero.android.aijiazhusou.common.filter.FilterActivity;
import com.bramero.android.db.DataBaseAgent;
import com.bramero.android.utils.SharedPreferencesUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

import hy.appmiddleware.Controller;
import hy.appmiddleware.user.UserCompat;
import stubs.server.StandInServer;

/**
 * Base of the app's tests: a fresh server state per test, and each test's application starting
 * as in a new process (the registries that the app fills once per process are emptied after it).
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    protected final StandInServer server = Backend.get();

    {
        server.reset();
    }

    @After
    public void endProcess() throws Exception {
        clear(Controller.class, "hashtable");
        clear(FilterActivity.class, "filterClasses");
        forget(EventBus.class, "defaultInstance");
        forget(DataBaseAgent.class, "instance");
        // Glide's loads finish through the main looper, which drops its messages between tests: a
        // load of the next test would join one left unfinished here.
        forget(Glide.class, "glide");
    }

    private static void forget(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * The seeded account, signed in as LoginActivity leaves it: saved under "userInfo" and
     * reloaded.
     */
    protected BeanUserInfo signIn(String loginname) {
        BeanUserInfo user = new Gson().fromJson(account(loginname), BeanUserInfo.class);
        SharedPreferencesUtils.saveInSharedPreferences(context(), user, "userInfo");
        UserCompat.getUserCompat().reload();
        return user;
    }

    /** The seeded account in the server's state (a test may change it there). */
    protected JsonObject account(String loginname) {
        for (JsonElement account : server.state().getAsJsonArray("accounts")) {
            if (loginname.equals(account.getAsJsonObject().get("loginname").getAsString())) {
                return account.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(loginname);
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        Object value = f.get(null);
        if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else {
            ((Collection<?>) value).clear();
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The view laid out tall enough to hold all its rows. */
    protected static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 20000);
        return view;
    }

    /** What the layout does at the end of a pull gesture: its listener is told to refresh. */
    protected static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the answers of the requests under way arrive: until the main looper has had nothing to
     * run for a second (ten at the most).
     */
    protected static void settle() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper until the condition holds (answers come from the server on other
     * threads), failing after ten seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
