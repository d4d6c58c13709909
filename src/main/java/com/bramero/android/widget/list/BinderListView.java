package com.bramero.android.widget.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bramero.android.widget.list.common.Page;
import com.bramero.android.widget.list.fresh.IFresh;

import hy.appuikits.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds rows of T to a ListView. The IList makes each row, loads pages and gives the view shown
 * when a load ends with no rows; the IFresh refreshes. With binderFooterView the list pages: the
 * footer loads the next page when tapped (or, after startAuto(true), as soon as the list is
 * scrolled to its end) until a page comes back short or the final page from updateFinalPage is
 * reached. After loadFail a tap on the footer (or on the caller's empty view) tries again.
 */
public class BinderListView<T> {

    ListView listView;

    IFresh fresh;

    IList<T> iList;

    BinderAdapter adapter = new BinderAdapter();

    Footer footer;

    /**
     * Whether the footer loads the next page by itself on reaching the end of the list.
     */
    boolean auto;

    /**
     * Set once a load has ended, with rows or with a failure; only then is the empty view shown.
     */
    boolean loaded;

    public BinderListView(ListView listView, IFresh fresh) {
        this.listView = listView;
        this.fresh = fresh;
        listView.setAdapter(adapter);
    }

    /**
     * The list also becomes the IFresh's listener, so a refresh calls its fresh(). The row type is
     * taken from the list, so "new BinderListView<>(...).setIList(this)" gives the right type.
     */
    @SuppressWarnings("unchecked")
    public <E> BinderListView<E> setIList(IList<E> list) {
        iList = (IList<T>) (IList) list;
        adapter.defaultView = null;
        fresh.setFreshListener(list);
        adapter.notifyDataSetChanged();
        return (BinderListView<E>) (BinderListView) this;
    }

    /**
     * Adds the "load more" footer, paging as page says: page.cur is the page that setData loads.
     */
    public BinderListView<T> binderFooterView(Page page) {
        footer = new Footer(page);
        ViewGroup footerView = (ViewGroup) LayoutInflater.from(listView.getContext())
                .inflate(R.layout.layout_footer, listView, false);
        listView.addFooterView(footerView, null, false);
        footer.setFooterView(footerView);
        listView.setOnScrollListener(footer);
        return this;
    }

    public BinderListView<T> startAuto(boolean auto) {
        this.auto = auto;
        if (footer != null) {
            footer.update();
        }
        return this;
    }

    /**
     * Replaces all rows (the first page); null means none.
     */
    public void setData(List<T> list) {
        adapter.data = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        loaded = true;
        if (footer != null) {
            // Rows restored from several pages at once count as that many pages.
            int count = adapter.data.size();
            footer.page.cur = footer.first + Math.max(0, (count - 1) / footer.page.size);
            footer.lastFull = count > 0 && count % footer.page.size == 0;
            footer.loading = false;
            footer.failed = false;
            footer.update();
        }
        fresh.finishFresh();
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends the next page.
     */
    public void addData(List<T> list) {
        if (list != null) {
            adapter.data.addAll(list);
        }
        loaded = true;
        if (footer != null) {
            footer.page.cur++;
            footer.lastFull = list != null && list.size() >= footer.page.size;
            footer.loading = false;
            footer.failed = false;
            footer.update();
        }
        fresh.finishFresh();
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends a load that failed. With no rows the empty view shows; a next page that failed can be
     * tried again from the footer.
     */
    public void loadFail() {
        loaded = true;
        if (footer != null) {
            footer.failed = footer.loading;
            footer.loading = false;
            footer.update();
        }
        fresh.finishFresh();
        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes through the IFresh, which reloads the first page.
     */
    public void forcefresh() {
        fresh.forceToFresh();
    }

    /**
     * Sets the last page there is; the footer loads no page after it.
     */
    public void updateFinalPage(int finalPage) {
        if (footer != null) {
            footer.page.stop = finalPage;
            footer.update();
        }
    }

    public BinderAdapter getAdapter() {
        return adapter;
    }

    /**
     * Null until binderFooterView is called.
     */
    public Footer getFooter() {
        return footer;
    }

    public class BinderAdapter extends BaseAdapter {

        List<T> data = new ArrayList<T>();

        /**
         * The IList's empty view, asked for once.
         */
        View defaultView;

        public List<T> getData() {
            return data;
        }

        boolean showDefault() {
            if (!data.isEmpty() || !loaded || iList == null) {
                return false;
            }
            if (defaultView == null) {
                defaultView = iList.getDefaultView();
            }
            return defaultView != null;
        }

        @Override
        public int getCount() {
            return showDefault() ? 1 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return showDefault() ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showDefault() ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (showDefault()) {
                // The empty view fills the list, so its own gravity can centre it.
                defaultView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        listView.getHeight() > 0 ? listView.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT));
                return defaultView;
            }
            return iList.BinderData(data.get(position), convertView, LayoutInflater.from(parent.getContext()), position);
        }
    }

    /**
     * The footer under the rows. Its view is a ViewGroup whose children are hidden while the list
     * has no rows; a TextView footer_text and a ProgressBar footer_progress in it, if present,
     * show the paging state.
     */
    public class Footer implements AbsListView.OnScrollListener {

        Page page;

        /**
         * The page setData loads.
         */
        int first;

        ViewGroup footerView;

        List<AbsListView.OnScrollListener> listeners = new ArrayList<AbsListView.OnScrollListener>();

        boolean loading;

        boolean failed;

        /**
         * Whether the last page loaded was full, so another may follow.
         */
        boolean lastFull;

        Footer(Page page) {
            this.page = page;
            first = page.cur;
        }

        /**
         * Takes over a view that the caller has put under the list in place of the previous one.
         */
        public void setFooterView(ViewGroup footerView) {
            this.footerView = footerView;
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loading && !adapter.data.isEmpty() && (failed || hasMore())) {
                        loadNext();
                    }
                }
            });
            update();
        }

        public ViewGroup getFooterView() {
            return footerView;
        }

        /**
         * Also tells listener about the list's scrolling.
         */
        public void add(AbsListView.OnScrollListener listener) {
            listeners.add(listener);
        }

        public Page getPage() {
            return page;
        }

        boolean hasMore() {
            return lastFull && (page.stop < 0 || page.cur < page.stop);
        }

        void loadNext() {
            loading = true;
            failed = false;
            update();
            iList.loadPage(page.cur + 1);
        }

        void update() {
            if (footerView == null) {
                return;
            }
            boolean show = !adapter.data.isEmpty();
            for (int i = 0; i < footerView.getChildCount(); i++) {
                footerView.getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
            }
            View progress = footerView.findViewById(R.id.footer_progress);
            if (progress != null) {
                progress.setVisibility(show && loading ? View.VISIBLE : View.GONE);
            }
            TextView text = (TextView) footerView.findViewById(R.id.footer_text);
            if (text != null) {
                if (loading) {
                    text.setText("正在加载...");
                } else if (failed) {
                    text.setText("加载失败，点击重试");
                } else if (hasMore()) {
                    text.setText(auto ? "加载更多" : "点击加载更多");
                } else {
                    text.setText("没有更多了");
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            for (AbsListView.OnScrollListener listener : listeners) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (auto && !loading && !failed && !adapter.data.isEmpty() && hasMore()
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                loadNext();
            }
            for (AbsListView.OnScrollListener listener : listeners) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
