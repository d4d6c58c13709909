/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves. The app
 * reports page views and events to it; the stand-in records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
