/*
 * Abstract base for paged project lists, where each subclass supplies getType. That type decides
 * the default sort, the filter keys, the sort choices and which responses a page accepts. loadPage
 * starts an IProjectListController request with the filter config and the two order strings, and
 * keeps only its Subscription. Results come back through onResponse, which fills BinderListView.
 * Filter and sort changes both force a refresh, and the list, its final page and its count survive
 * recreation through onSaveInstanceState.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanProjectListItem;
import com.bramero.android.aijiazhusou.common.filter.FilterActivity;
import com.bramero.android.aijiazhusou.common.filter.FilterConfig;
import com.bramero.android.aijiazhusou.module.workproject.ProjectSortDialog;
import com.bramero.android.aijiazhusou.module.workproject.adapter.AdapterNewProject;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.IProjectListController;
import com.bramero.android.base.activity.BaseV4Fragment;
import com.bramero.android.widget.FloatTop;
import com.bramero.android.widget.GIFSwipRefresh;
import com.bramero.android.widget.list.BinderListView;
import com.bramero.android.widget.list.IList;
import com.bramero.android.widget.list.common.Page;
import com.bramero.android.widget.list.impl.SwipRefresh;

import hy.appmiddleware.Controller;
import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseProjectListFragment extends BaseV4Fragment implements IList<BeanProjectListItem> {

    ListView mListView;

    TextView floatTopView;

    BinderListView<BeanProjectListItem> binderListView;

    GIFSwipRefresh swipeRefreshLayout;

    AdapterNewProject mAdapter;

    /**
     * Current filter. It is replaced whole by the FilterActivity result and read on every
     * loadPage.
     */
    FilterConfig config = new FilterConfig();

    FloatTop floatTop;

    View empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_project_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        floatTopView = (TextView)view.findViewById(R.id.floatTop);
        mListView = (ListView) view.findViewById(R.id.listView);
        // This header sits at list position 0, which is where the float-top click scrolls to.
        View spaceView = new View(view.getContext());
        spaceView.setBackgroundColor(Color.TRANSPARENT);
        mListView.addHeaderView(spaceView);//添加一个透明头
        swipeRefreshLayout = (GIFSwipRefresh) view.findViewById(R.id.swipe);
        mAdapter = new AdapterNewProject(getActivity(), new ArrayList<BeanProjectListItem>(), getType());
        // Registers this fragment as the IList, so the binder's fresh, loadPage, BinderData and
        // getDefaultView callbacks land here.
        binderListView = new BinderListView<BeanProjectListItem>(mListView,new SwipRefresh(swipeRefreshLayout)).setIList(this).binderFooterView(new Page(1,20,-1)).startAuto(true);
        floatTop = new FloatTop(floatTopView);
        floatTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });
        binderListView.getFooter().add(floatTop.getOnScrollListener());

        // Restores what onSaveInstanceState wrote, so the keys data, total and count must match
        // there. The TypeToken makes Gson build BeanProjectListItem elements rather than generic
        // maps.
        if(savedInstanceState!=null){
            String data = savedInstanceState.getString("data");
            List<BeanProjectListItem> list = new Gson().fromJson(data,new TypeToken<List<BeanProjectListItem>>(){}.getType());
            binderListView.setData(list);
            binderListView.updateFinalPage(savedInstanceState.getInt("total"));
            floatTop.updateCount(savedInstanceState.getInt("count"));
        }
        ((View)view.findViewById(R.id.filter).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filter keys depend on type: 1537 for type 2 and 1 for any other type. 256 is the
                // request code that onActivityResult checks.
                if (getType() == 2) {
                    config.keys = 1537;
                } else {
                    config.keys = 1;
                }
                FilterActivity.startActivity(BaseProjectListFragment.this, config, 256);
            }
        });
        // type 2 falls through to type 1 unless the app type is 2
        switch (getType()) {
            // Sets the default sort before the first load; a type not matched here leaves both
            // order strings null.
            case 2:
                if(UserCompat.getUserCompat().getAppType() == 2){
                    endtimeorderby = "desc";
                    break;
                }
            case 1:
                starttimeorderby = "desc";
                break;
            case 3:
                endtimeorderby = "desc";
                break;
        }
        ((View) view.findViewById(R.id.sort).getParent()).setOnClickListener(new View.OnClickListener() {
            // Kept across clicks, so the dialog and its options are built only on the first click,
            // and only the IType from that click reaches it.
            ProjectSortDialog dialog;
            @Override
            public void onClick(View v) {
                ProjectSortDialog.IType type = new ProjectSortDialog.IType() {

                    @Override
                    public void onChecked(String s) {
                        // Both orders are reset first, so a choice sends only one of them, with
                        // start cleared to null and end to an empty string. 按下次巡检日期排序 sends the
                        // same end order, desc, as 按竣工时间倒序.
                        starttimeorderby = null;
                        endtimeorderby = "";
                        switch (s) {
                            case "按开工时间正序":
                                starttimeorderby = "asc";
                                break;

                            case "按开工时间倒序":
                                starttimeorderby = "desc";
                                break;

                            case "按竣工时间正序":
                                endtimeorderby = "asc";
                                break;

                            case "按竣工时间倒序":
                                endtimeorderby = "desc";
                                break;

                            case "按下次巡检日期排序":
                                endtimeorderby = "desc";
                                break;
                        }
                        binderListView.forcefresh();
                    }
                };
                if (dialog == null) {
                    String sorts = "按开工时间倒序;按开工时间正序";
                    // For type 2 with app type 2, the inspection option is prepended, giving three
                    // entries. Type 3 gets only the completion pair, and every other type gets the
                    // start pair.
                    if(getType()==2 && UserCompat.getUserCompat().getAppType() == 2){
                        sorts = "按下次巡检日期排序;"+sorts;
                    }else if(getType()==3){
                        sorts = "按竣工时间倒序;按竣工时间正序";
                    }
                    dialog = new ProjectSortDialog(v.getContext(), type, sorts.split(";"));
                }
                dialog.show(v);
            }
        });
        if(binderListView!=null){
            binderListView.forcefresh();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(binderListView!=null){
            // Saves the loaded list as JSON, the footer page's stop value as total, and floatTop's
            // count.
            outState.putString("data",new Gson().toJson(binderListView.getAdapter().getData()));
            outState.putInt("total",binderListView.getFooter().getPage().stop);
            outState.putInt("count",floatTop.getCount());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 256 replaces config.
        if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
            config = new Gson().fromJson(data.getStringExtra("config"), FilterConfig.class);
            // The refresh runs 100 ms later on the main thread, not inside this callback.
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            binderListView.forcefresh();
                        }
                    });
        }
    }

    @Override
    public void fresh() {
        // A refresh is a load of page 1, which onResponse treats as replacing the list.
        loadPage(1);
    }

    Subscription subscription;
    /**
     * Sort orders sent with every list request, holding asc, desc or unset; the defaults switch
     * and the sort dialog write them.
     */
    String starttimeorderby;

    String endtimeorderby;

    @Override
    public void loadPage(int pageindex) {
        // A request still running is cancelled before the next one starts, so a new page or
        // refresh supersedes it.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The data is not returned here; this fragment receives it through onResponse.
        subscription = Controller.getController(IProjectListController.class)
                .getProjectList(getType(), pageindex, config.projectStageId, config.projectDelay, starttimeorderby, config.startTime, config.endTime, endtimeorderby).subscription;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(binderListView!=null){
            binderListView.loadFail();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Used for the request, the adapter, the default sort, the filter keys, the sort options and
     * response matching.
     */
    abstract int getType();

    @Override
    public View BinderData(BeanProjectListItem itemData, View item, LayoutInflater inflater, int position) {
        // Row views come from AdapterNewProject, while the list data itself is held by
        // binderListView's adapter.
        return mAdapter.BinderData(itemData, item, inflater, position);
    }

    @Override
    public View getDefaultView() {
        // Inflated once and reused on later calls.
        if(empty == null) {
            empty = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_reservation, null);
        }
        return empty;
    }

    /**
     * Hands a list response to the project list pages among the given fragments (the ones a pager
     * shows, restored ones included); each page takes only the responses of its own type.
     */
    public static void deliver(List<android.support.v4.app.Fragment> fragments, IProjectListController.ProjectListItem data) {
        for (android.support.v4.app.Fragment page : fragments) {
            if (page instanceof BaseProjectListFragment) {
                ((BaseProjectListFragment) page).onResponse(data);
            }
        }
    }

    public void onResponse(IProjectListController.ProjectListItem data) {
        // deliver hands a response to every list page, so a page ignores other types and any
        // response that arrives before its views exist.
        if (getType() == data.type && binderListView!=null) {
            // A failed response only marks the load as failed; the count and pages stay as they
            // were.
            if (!data.data.isSuccess) {
                binderListView.loadFail();
            } else {
                BeanPage<BeanProjectListItem> page = data.data.data.data;
                // Final page and count update on every successful response, even one whose page
                // data is then dropped.
                binderListView.updateFinalPage(page.totalpagecount);
                floatTop.updateCount(page.totalitemcount);
                // Page 1 replaces the list, page cur+1 is appended, and any other index is
                // dropped. With page 2 loaded, a reply for page 3 is appended, while a late reply
                // for page 2 is ignored.
                if(page.currentpageindex == 1){
                    binderListView.setData(page.pagedata);
                }else if(page.currentpageindex == binderListView.getFooter().getPage().cur+1) {
                    binderListView.addData(page.pagedata);
                }

            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground forces a reload. On first display this follows the
        // forcefresh in onViewCreated, and if both reach loadPage, the earlier request is
        // cancelled there.
        if(binderListView!=null) {
            binderListView.forcefresh();
        }
    }

}
