/*
 * Support ViewPager whose constructors pass straight through and whose only change is in deciding
 * whether to take over a touch gesture.
 */
package com.bramero.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager
 *
 * @explain 页面里是可缩放的图片，多指缩放时 support ViewPager 的触摸拦截会抛
 * IllegalArgumentException（pointerIndex out of range），这里吞掉该异常
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child view rather than letting the pager
            // start a swipe from it.
            return false;
        }
    }
}
