package com.android.core.widget.photoview.gestures;

/**
 * 手势监听接口
 */
public interface OnGestureListener {

    /**
     * 拖动
     *
     * @param dx 拖动的 x 方向的移动距离
     * @param dy 拖动的 y 方向的移动距离
     */
    void onDrag(float dx, float dy);

    /**
     * 快速滑动的回调
     *
     * @param startX 快速滑动的 起始点 x 坐标
     * @param startY 快速滑动的 起始点 y 坐标
     * @param velocityX x 方向移动的速度
     * @param velocityY y 方向移动的速度
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * 缩放的回调
     *
     * @param scaleFactor 缩放因子
     * @param focusX      缩放参考点 x 坐标
     * @param focusY      缩放参考点 y 坐标
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
