package com.android.core.widget.photoview.gestures;

import android.view.MotionEvent;

/**
 * 摸屏手势 监测接口
 */
public interface GestureDetector {

    /**
     * 是否处于 拖拽模式
     *
     * @return true 处于拖拽
     */
    boolean isDragging();

    /**
     * 是否处于 缩放模式
     *
     * @return true 处于缩放
     */
    boolean isScaling();

    /**
     * 触摸事件 监听接口
     *
     * @param ev 触摸事件
     * @return true 拦截
     */
    boolean onTouchEvent(MotionEvent ev);

    /**
     * 设置 手势监听器
     *
     * @param listener 手势监听器
     */
    void setOnGestureListener(OnGestureListener listener);
}
