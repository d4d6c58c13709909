/*
 * Shows messages in two tabs, each a page of a ViewPagerRecycleView holding a swipe-refresh list.
 * typeid, 0 or 1, tracks the selected tab and picks which page's adapter every reply writes to.
 * Requests go through INewController.getNewsList. Replies come back as events to the @Subscribe
 * method successInfo, on the Dispatcher registered in onCreateView and unregistered in
 * onDestroyView. successInfo replaces the list when the reply is page 1 and appends otherwise,
 * stores that tab's has-next flag, and writes the unread count into the checked tab's label. Tab
 * clicks and page swipes drive each other, so either one reloads the selected tab.
 */
package com.bramero.android.aijiazhusou.module.news;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.AijiaApplication;
import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessage;
import com.bramero.android.aijiazhusou.common.recyclerviewutiles.compatible.BaseRecycleAdapter;
import com.bramero.android.aijiazhusou.module.news.flux.INewController;
import com.bramero.android.base.activity.BaseFragment;
import com.bramero.android.widget.ProjectRadioGroup;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.user.UserCompat;
import hy.appuikits.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 消息通知界面
 */
public class NewsFragment extends BaseFragment {

    Dispatcher dispatcher;
    private INewController controller;
    /**
     * Created on the first page instantiation and shared by both pages. Each refresh reloads page
     * 1 of whichever tab typeid names at that moment.
     */
    RefreshListener refreshListener;

    private ProjectRadioGroup radioGroup;
    private ViewPagerRecycleView pageRecy;
    /**
     * hasnextpage is for tab 0 and hasnextpage1 for tab 1. Both start true, so a load-more before
     * any reply asks for the next page.
     */
    boolean hasnextpage = true;
    boolean hasnextpage1 = true;

    /**
     * The request sends typeid + 1, so tab 0 asks for type "1" and tab 1 for type "2".
     */
    int typeid = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.bramero.aijiazhushou.R.layout.fragment_news, container, false);
        // Registering before any request is sent lets the reply event reach successInfo.
        Dispatcher.getInstance().register(this);
        controller = Controller.getController(INewController.class);

        radioGroup = (ProjectRadioGroup) root.findViewById(com.bramero.aijiazhushou.R.id.radioGroup);
        pageRecy = (ViewPagerRecycleView) root.findViewById(com.bramero.aijiazhushou.R.id.pageRecy);
        radioGroup.setOnCheckedChangeListener(tabChangeListener);
        pageRecy.setPageItemList(iPageItemListener);
        pageRecy.setOnPageChangeListener(onPageChangeListener);
        // Must come after setPageItemList, because this installs the adapter, and the adapter
        // calls that listener to give each page its list adapter.
        pageRecy.setStartSize(2);
        return root;
    }

    /**
     * Waits 300 ms on the application handler, then asks for page 1 of the current tab.
     */
    public void loading() {
        AijiaApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loading(1);
            }
        }, 300);

    }

    public void loading(int pageIndex) {
        // Page size is fixed at 20, and every number is sent as a string.
        controller.getNewsList(UserCompat.getUserCompat().getUserId(), pageIndex + "", "20", (typeid + 1) + "");

    }

    /**
     * Counts from the last reply's page index: once page 3 has arrived, it requests page 4.
     * beanNews is set only in successInfo, so a reply must have arrived first. With no next page,
     * the current tab's adapter is told that loading has ended.
     */
    public void setLoadMore(boolean hasnextpage) {
        if (hasnextpage) {
            loading(beanNews.messages.currentpageindex + 1);
        } else {
            getPageList().get(typeid).emptyAdapter.loadMoreEnd(true);
        }
    }

    RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, final int checkedId) {
            // Turns the checked button id into its child position. Index 0 selects the first tab,
            // and any other index counts as the second.
            final int index = group.indexOfChild(group.findViewById(checkedId));

            if (index == 0) {
                typeid = 0;
                pageRecy.setCurrentItem(0);
            } else {
                typeid = 1;
                pageRecy.setCurrentItem(1);
            }
            // After 100 ms, shows the spinner on the selected page and reloads page 1 for the
            // typeid just set.
            getPageList().get(index).swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPageList().get(index).swipeRefreshLayout.setRefreshing(true);
                    refreshListener.onRefresh();
                }
            },100);

        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Each tab takes half the group's width. For a 720 px group with page 0 dragged 300
            // px, the offset is 0 * 360 + 300 / 2 = 150.
            float itemWidth = radioGroup.getMeasuredWidth() / 2.0f;
            radioGroup.setOffsetX(position * itemWidth + positionOffsetPixels / 2.0f);
        }

        // Checking the button fires tabChangeListener, which sets typeid and refreshes. A swipe
        // therefore reloads the page it lands on, and the setCurrentItem call there targets the
        // page already shown.
        public void onPageSelected(int position) {
            ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);//如果当前没选中，就设置选中
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            loading(1);
        }
    }

    /**
     * Built for one page position, but after 100 ms it picks the flag by the current typeid, and
     * setLoadMore acts on the page that typeid names.
     */
    class LoadMoreListener implements BaseRecycleAdapter.RequestLoadMoreListener {
        private final int position;

        public LoadMoreListener(int position) {
            this.position = position;
        }

        @Override
        public void onLoadMoreRequested() {
            getPageList().get(position).listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (typeid == 0) {
                        setLoadMore(hasnextpage);
                    } else {
                        setLoadMore(hasnextpage1);
                    }
                }
            }, 100);

        }
    }


    public List<ViewPagerRecycleView.PageItem> getPageList() {
        return pageRecy.getPageList();
    }

    /**
     * Runs on every page instantiation and builds a fresh NeswAdapter, so a page that was
     * destroyed and made again starts with an empty list.
     */
    ViewPagerRecycleView.IPageItemListener iPageItemListener = new ViewPagerRecycleView.IPageItemListener() {
        @Override
        public void instantiateItem(ViewGroup container, final int position) {
            getPageList().get(position).emptyAdapter = new NeswAdapter(com.bramero.aijiazhushou.R.layout.item_news, new ArrayList());

            EmptyView emptyView = new EmptyView(getActivity());
            emptyView.setTips("没有消息");
            if (refreshListener == null)
                refreshListener = new RefreshListener();
            // A blank 10 dp TextView with the background color is added as a header spacer above
            // the rows.
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(R.color.backgroud);
            textView.setText("");

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AijiaApplication.getInstance().dipToPixels(10));
            textView.setLayoutParams(layoutParams);
            getPageList().get(position).emptyAdapter.addHeaderView(textView);

            getPageList().get(position).emptyAdapter.setEnableLoadMore(true);
            // The empty view with its tip shows while the adapter has no data.
            getPageList().get(position).emptyAdapter.setEmptyView(emptyView);



            getPageList().get(position).emptyAdapter.setOnLoadMoreListener(new LoadMoreListener(position));
            getPageList().get(position).swipeRefreshLayout.setOnRefreshListener(refreshListener);
            getPageList().get(position).listView.setLayoutManager(new LinearLayoutManager(getActivity()));
            getPageList().get(position).listView.setAdapter(getPageList().get(position).emptyAdapter);

        }
    };

    @Subscribe
    public void successInfo(INewController.NewsListBean event) {
        BaseBean<BeanMessage> data = event.data;
        if (data != null && data.code.equals("200")) {
            beanNews = data.data;
            // Page index 1 means a refresh, so the list is replaced. Later pages are appended.
            if (beanNews.messages.currentpageindex == 1) {
                getPageList().get(typeid).emptyAdapter.setNewData(beanNews.messages.pagedata);
            } else {
                getPageList().get(typeid).emptyAdapter.addData(beanNews.messages.pagedata);

            }
            if (typeid == 0) {
                hasnextpage = beanNews.messages.hasnextpage;
            } else {
                hasnextpage1 = beanNews.messages.hasnextpage;
            }

            getPageList().get(typeid).emptyAdapter.loadMoreComplete();

            getPageList().get(typeid).swipeRefreshLayout.setRefreshing(false);

            Button _btn = (Button) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());

            // Any earlier "(n)" suffix is cut off first, so "Tab(3)" becomes "Tab" before the new
            // count is added. A "(" at position 0 is not cut, and a count of 0 leaves the plain
            // label.
            String _text = _btn.getText().toString();
            if (_text.indexOf("(") > 0) {
                _text = _text.substring(0, _text.indexOf("("));

            }
            _btn.setText(_text);
            if (beanNews.noreadcnt > 0) {

                _btn.setText(_text + "(" + beanNews.noreadcnt + ")");
            }
        } else {
            getPageList().get(typeid).emptyAdapter.loadMoreFail();
            getPageList().get(typeid).swipeRefreshLayout.setRefreshing(false);

        }
    }
    /**
     * The last successful reply. Its page index drives the next load-more request.
     */
    private BeanMessage beanNews;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Dispatcher.getInstance().unregister(this);
    }
}
