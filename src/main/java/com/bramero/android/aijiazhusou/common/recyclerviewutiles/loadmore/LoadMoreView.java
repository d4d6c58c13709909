package com.bramero.android.aijiazhusou.common.recyclerviewutiles.loadmore;

import com.bramero.android.aijiazhusou.common.recyclerviewutiles.compatible.BaseViewHolder;

/**
 * The load-more row of BaseRecycleAdapter. Status 1 is idle (nothing shown), 2 loading, 3 failed
 * (a tap retries), 4 no more pages.
 */
public abstract class LoadMoreView {

    private int mLoadMoreStatus = 1;

    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /**
     * Shows the part of the row that matches the status.
     */
    public void convert(BaseViewHolder holder) {
        holder.setVisibleOrGone(getLoadingViewId(), mLoadMoreStatus == 2);
        holder.setVisibleOrGone(getLoadFailViewId(), mLoadMoreStatus == 3);
        if (getLoadEndViewId() != 0) {
            holder.setVisibleOrGone(getLoadEndViewId(), mLoadMoreStatus == 4);
        }
    }

    /**
     * When true, the row is removed at the end instead of showing the end view.
     */
    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        mLoadMoreEndGone = loadMoreEndGone;
    }

    /**
     * A row without an end view is always removed at the end.
     */
    public final boolean isLoadEndMoreGone() {
        return getLoadEndViewId() == 0 || mLoadMoreEndGone;
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
