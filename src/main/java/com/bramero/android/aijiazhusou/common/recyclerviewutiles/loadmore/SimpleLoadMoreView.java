/*
 * Supplies the load-more footer layout and the ids of its loading, load-failed and load-ended
 * child views to the LoadMoreView base, which switches between them.
 */
package com.bramero.android.aijiazhusou.common.recyclerviewutiles.loadmore;

import hy.comproducer.R;

public final class SimpleLoadMoreView extends LoadMoreView {

    @Override public int getLayoutId() {
        return R.layout.quick_view_load_more;
    }

    @Override protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
