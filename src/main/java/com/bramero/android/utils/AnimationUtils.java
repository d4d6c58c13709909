package com.bramero.android.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class AnimationUtils {

    private static final int COUNT_DOWN_SECONDS = 60;
    private static final float SCALE_BIG = 1.2f;
    private static final long SCALE_DURATION = 200;

    /**
     * The verification-code countdown: the view stops taking taps and shows "60s", "59s", ...
     * "1s"; after 60 seconds its text goes back to what it was and it takes taps again.
     */
    public static void runAnimation(final TextView view) {
        final CharSequence text = view.getText();
        view.setClickable(false);
        view.setText(COUNT_DOWN_SECONDS + "s");
        new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText(Math.round(millisUntilFinished / 1000f) + "s");
            }

            @Override
            public void onFinish() {
                view.setText(text);
                view.setClickable(true);
            }
        }.start();
    }

    /**
     * Grows the view to 1.2 times its size in 200 ms and keeps it there.
     */
    public static void runScaleBigAnimation(View view) {
        view.animate().scaleX(SCALE_BIG).scaleY(SCALE_BIG).setDuration(SCALE_DURATION).start();
    }

    /**
     * Brings the view back to its own size in 200 ms.
     */
    public static void runScaleSmallAnimation(View view) {
        view.animate().scaleX(1f).scaleY(1f).setDuration(SCALE_DURATION).start();
    }
}
