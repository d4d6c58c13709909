/*
 * Searches projects of one list type, taken from the "Index" extra, by keyword and shows the
 * results page by page. The list binder drives paging by calling loadPage, which cancels any
 * search still running and asks the list controller for that page. The result arrives as a
 * dispatcher event on the main thread: page 1 replaces the list and later pages append to it. A
 * search cut off by onStop runs again on the next onStart.
 */
package com.bramero.android.aijiazhusou.module.workproject.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanProjectListItem;
import com.bramero.android.aijiazhusou.module.workproject.adapter.AdapterNewProject;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.IProjectListController;
import com.bramero.android.base.activity.BaseSearchActivity;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.widget.list.BinderListView;
import com.bramero.android.widget.list.IList;
import com.bramero.android.widget.list.common.Page;
import com.bramero.android.widget.list.fresh.ReloadingEmptyFresh;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.comproducer.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class ProjectSearchActivity extends BaseSearchActivity implements IList<BeanProjectListItem> {
    private String mUrl;
    private int mTag;

    BinderListView<BeanProjectListItem> mBinder;
    AdapterNewProject adapter;
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView.setHint(R.string.search_hint);

        // The binder calls back into this class through IList: BinderData for rows, getDefaultView
        // for the empty state, and loadPage for each page it needs.
        mBinder = new BinderListView<>(listView, new ReloadingEmptyFresh(this)).setIList(this).binderFooterView(new Page(1, 20, -1));
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击清空历史记录
                clear();
            }
        });

        // WorkProjectActivity passes 1 to 3; without the extra this is -1 and is passed unchanged
        // to the search.
        mTag = getIntent().getIntExtra("Index", -1);

        // Used only to draw rows through BinderData; its empty list is never filled, since the
        // binder holds the data.
        adapter = new AdapterNewProject(this, new ArrayList<BeanProjectListItem>(), mTag);
    }


    @Override
    public View getDefaultView() {
        // Inflated once and reused; tapping it forces the binder to reload.
        if (emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.layout_empty_reservation, null);
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBinder.forcefresh();
                }
            });
        }
        return emptyView;
    }

    @Override
    public View BinderData(BeanProjectListItem beanProjectListItem, View item, LayoutInflater inflater, int position) {
        return adapter.BinderData(beanProjectListItem, item, inflater, position);
    }

    @Override
    public void fresh() {
        super.fresh();
        loadPage(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(IProjectListController.SearchProjectListItem data) {
        dismissDialog();
        // On failure the binder is told the load failed so it can offer a retry. On success the
        // last page count is updated before the data, and the page index decides replace or
        // append: a response for page 1 replaces the list, while one for page 3 appends to it.
        if (!data.data.isSuccess) {
            ToastUtil.show(data.data.error);
            mBinder.loadFail();
        } else {
            BeanPage<BeanProjectListItem> page = data.data.data.data;
            mBinder.updateFinalPage(page.totalpagecount);
            if (page.currentpageindex == 1) {
                mBinder.setData(page.pagedata);
            } else {
                mBinder.addData(page.pagedata);
            }
        }
    }

    Subscription subscription;
    /** The page last asked for, and whether a stop cut its search off (onStart asks again). */
    int lastPage;
    boolean cutOff;

    @Override
    public void loadPage(int page) {
        lastPage = page;
        showLoadingDialog();
        // Cancelling the previous search keeps only the newest query subscribed, so typing quickly
        // does not leave several searches running.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = Controller
                .getController(IProjectListController.class)
                .searchProjectList(mTag, page, getKeyWord(), null, null, null, null, null, null).subscription;
    }

    int[] projectStateIconSourcesIds = {
            R.drawable.icon_project_workunstart,
            R.drawable.icon_project_workstart,
            R.drawable.icon_project_ydropower,
            R.drawable.icon_project_mud_wood_1,
            R.drawable.icon_project_paint,
            R.drawable.icon_project_install,
            R.drawable.icon_project_finish};

    @Override
    protected void onStart() {
        super.onStart();
        Dispatcher.getInstance().register(this);
        // Reruns the exact page that was cancelled, not page 1, so a user partway through paging
        // continues where they were.
        if (cutOff) {
            cutOff = false;
            loadPage(lastPage);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A pending search is cancelled on stop, because responses are not received after
        // unregistering; onStart runs it again.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            cutOff = true;
        }
        Dispatcher.getInstance().unregister(this);
    }
}
