/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves here.
 * Written from its callers, with only the members they call: getInstance(Context) and
 * request(String...). It asks Android for the permissions (through a headless fragment of the
 * context's activity) and emits the answer: true when every permission is granted, else false;
 * then it completes.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * Answers each subscription with one Boolean and then completes. It checks the permissions
 * directly first, and only when that check fails on Android M or later does it ask through a
 * retained fragment found or added under a fixed tag. The fragment keys each pending callback by a
 * request code cycling 1 to 255. Disposal drops that callback, so a late system answer is ignored.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /**
     * Subscribe on the main thread: the request goes through the activity's fragment manager.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                if (granted(context, permissions)) {
                    emit(emitter, true);
                    return;
                }
                Activity activity = findActivity(context);
                if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Nothing to ask through: the answer is what the check gave.
                    emit(emitter, false);
                    return;
                }
                final PermissionFragment fragment = fragment(activity);
                final int code = fragment.ask(permissions, new PermissionFragment.Answer() {
                    @Override
                    public void answer(boolean allGranted) {
                        emit(emitter, allGranted);
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        fragment.forget(code);
                    }
                });
            }
        });
    }

    private static void emit(ObservableEmitter<Boolean> emitter, boolean value) {
        if (!emitter.isDisposed()) {
            emitter.onNext(value);
            emitter.onComplete();
        }
    }

    private static boolean granted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static PermissionFragment fragment(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * Headless fragment that receives the system's answer to the permission request.
     */
    public static class PermissionFragment extends Fragment {

        interface Answer {
            void answer(boolean allGranted);
        }

        private final Map<Integer, Answer> pending = new HashMap<>();
        private int nextCode = 1;

        public PermissionFragment() {
            setRetainInstance(true);
        }

        int ask(String[] permissions, Answer answer) {
            int code = nextCode;
            nextCode = nextCode % 0xff + 1;
            pending.put(code, answer);
            requestPermissions(permissions, code);
            return code;
        }

        void forget(int code) {
            pending.remove(code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Answer answer = pending.remove(requestCode);
            if (answer == null) {
                return;
            }
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    all = false;
                }
            }
            answer.answer(all);
        }
    }
}
