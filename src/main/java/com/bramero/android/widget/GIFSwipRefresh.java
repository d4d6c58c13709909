/*
 * A SwipeRefreshLayout in the app's main colour that keeps its refresh listener, so code can start
 * a refresh the same way a pull does.
 */
package com.bramero.android.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import hy.appuikits.R;

/**
 * 下拉刷新
 *
 * @explain SwipeRefreshLayout，记住刷新监听，postOnRefresh() 由代码触发一次刷新
 */
public class GIFSwipRefresh extends SwipeRefreshLayout {

    OnRefreshListener mListener;

    public GIFSwipRefresh(Context context) {
        this(context, null);
    }

    public GIFSwipRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.mainRED);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Kept because postOnRefresh must call the listener itself.
        mListener = listener;
    }

    /**
     * 显示刷新动画并调用刷新监听，和用户下拉一样
     */
    public void postOnRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                // setRefreshing(true) only shows the spinner and does not call onRefresh, hence
                // the explicit call below.
                setRefreshing(true);
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
    }
}
