package com.bramero.android.widget.list.impl;

import android.support.v4.widget.SwipeRefreshLayout;

import com.bramero.android.widget.list.fresh.IFresh;
import com.bramero.android.widget.list.fresh.IFreshListener;

/**
 * Pull-to-refresh through a SwipeRefreshLayout: a pull, or forceToFresh, shows the spinner and
 * calls the listener; finishFresh hides the spinner.
 */
public class SwipRefresh implements IFresh {

    SwipeRefreshLayout swipeRefreshLayout;

    IFreshListener listener;

    public SwipRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.fresh();
                }
            }
        });
    }

    @Override
    public void finishFresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void forceToFresh() {
        // setRefreshing does not call the OnRefreshListener, so the listener is called here.
        swipeRefreshLayout.setRefreshing(true);
        if (listener != null) {
            listener.fresh();
        }
    }

    @Override
    public void setFreshListener(IFreshListener listener) {
        this.listener = listener;
    }
}
