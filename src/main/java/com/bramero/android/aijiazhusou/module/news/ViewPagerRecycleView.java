/*
 * A ViewPager whose pages each hold a swipe-refresh wrapper around a RecyclerView, all built from
 * one layout. setStartSize fixes the page count and installs the adapter. The adapter creates
 * PageItem objects on demand and calls IPageItemListener so the owner can attach list adapters and
 * listeners. It then adds the page's root view to the container. PageItems stay in pageItemList
 * after their views are removed, so the owner reaches them by index through getPageList.
 */
package com.bramero.android.aijiazhusou.module.news;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramero.android.widget.GIFSwipRefresh;

import hy.appuikits.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerRecycleView extends ViewPager {
    public ViewPagerRecycleView(Context context) {
        super(context);
    }

    public ViewPagerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private IPageItemListener iPageItemListener;

    public void setPageItemList(IPageItemListener iPageItemListener) {
        this.iPageItemListener = iPageItemListener;
    }

    private int size;

    /**
     * Each call installs a new adapter with the new count.
     */
    public void setStartSize(int size) {
        this.size = size;
        setAdapter(new PageItemAdapter());
    }

    List<PageItem> pageItemList = new ArrayList();

    public class PageItem {
        public View root;
        public GIFSwipRefresh swipeRefreshLayout;
        public RecyclerView listView;
        public NeswAdapter emptyAdapter;
        public PageItem(Context ctx) {
            root = LayoutInflater.from(ctx).inflate(com.bramero.aijiazhushou.R.layout.page_my_tran_coin, null);
            swipeRefreshLayout = (GIFSwipRefresh) root.findViewById(R.id.swipe);
            listView = (RecyclerView) root.findViewById(com.bramero.aijiazhushou.R.id.listView);
        }
    }

    class PageItemAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Fills the list up to this position, so asking for position 1 first also creates the
            // item for position 0.
            while (pageItemList.size() < position + 1) {
                pageItemList.add(new PageItem(getContext()));
            }
            // The listener runs on every instantiation, not just the first, and before the view is
            // added.
            if (iPageItemListener != null)
                iPageItemListener.instantiateItem(container, position);

            // The root view itself is returned as the page key, which matches the identity check
            // in isViewFromObject.
            container.addView(pageItemList.get(position).root);
            return pageItemList.get(position).root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed. The PageItem stays in the list and is used again if the
            // page comes back.
            container.removeView((View) object);
        }
    }


    /**
     * pageItemList is set where it is declared, so this returns the live list, and callers see and
     * change the pager's own items.
     */
    public List<PageItem> getPageList() {
        if (pageItemList == null)
            return new ArrayList<>();

        return pageItemList;
    }

    public interface IPageItemListener {
        void instantiateItem(ViewGroup container, int position);
    }
}
