/*
 * Lists problem feedback for one project, with loading and refresh handled by a presenter bound to
 * the list view and refresh widget. The list loads once on creation. The filter icon in the title
 * bar opens FilterActivity with request code 100; a successful result carries a JSON FilterConfig
 * that is stored, passed to the presenter and followed by a reload. The stored config seeds the
 * next filter launch, so the previous choices reappear.
 */
package com.bramero.android.aijiazhusou.module.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.bramero.android.aijiazhusou.common.filter.FilterActivity;
import com.bramero.android.aijiazhusou.common.filter.FilterConfig;
import com.bramero.android.aijiazhusou.module.logistics.model.IProblemFeedbackListController;
import com.bramero.android.aijiazhusou.module.logistics.presenter.ProblemFeedbackListPresenter;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.widget.GIFSwipRefresh;
import com.bramero.android.widget.TitleView;

import hy.comproducer.R;

public class ProblemFeedbackListActivity extends BaseActivity{
    private TitleView mTitleView;
    private GIFSwipRefresh mGIFSwipRefresh;
    private ListView mListView;
    private ProblemFeedbackListPresenter mPresenter;
    private static final String PROJECTID = "PROJECTID";
    FilterConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_feedback_list);
        initView();
        initData();
        // Runs after initData because the presenter is created there.
        mPresenter.getFeedbackList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 must match the request code passed to FilterActivity.startActivity below; other
        // results are ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            config = new Gson().fromJson(data.getStringExtra("config"), FilterConfig.class);
            mPresenter.setFilter(config);
            //开始刷新数据
            mPresenter.getFeedbackList();
        }
    }

    private void initData() {
        String projectid = getIntent().getStringExtra(PROJECTID);
        // Needs the views found in initView, so initView has to run first; projectid is null when
        // the caller passed none.
        mPresenter=new ProblemFeedbackListPresenter(this,mListView,mGIFSwipRefresh, IProblemFeedbackListController.class,projectid);
        mTitleView.setRightImg(R.drawable.ic_filter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // _config refers to the same object as config, so setting keys also changes the
                // stored filter.
                FilterConfig _config = config;
                if (_config == null) {
                    _config = new FilterConfig();
                }
                // bitmask of the filter options offered for this list
                _config.keys = 2049;
                FilterActivity.startActivity(ProblemFeedbackListActivity.this, _config, 100);
            }
        });
    }

    private void initView() {
        mTitleView=findView(R.id.titleView);
        mGIFSwipRefresh=findView(R.id.swipe);
        mListView=findView(R.id.listView);

    }

    @Override
    protected void onDestroy() {
        mPresenter.destory();
        super.onDestroy();
    }
    /**
     * The id goes under PROJECTID, the key initData reads.
     */
    public static void startActivity(Context context, String projectId) {
        context.startActivity(new Intent(context, ProblemFeedbackListActivity.class).putExtra(PROJECTID,projectId));
    }


    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
