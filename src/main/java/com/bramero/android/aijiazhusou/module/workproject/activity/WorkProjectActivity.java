/*
 * Shows the workbench's project lists as three pager pages, new, working and finished, with a
 * segmented control in the title bar that follows the pager both ways. The search button opens
 * ProjectSearchActivity for the list type of the current page. List responses from the dispatcher,
 * received between onStart and onStop, are handed to the fragments the fragment manager currently
 * holds.
 */
package com.bramero.android.aijiazhusou.module.workproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramero.android.aijiazhusou.common.adapter.ViewPagerFragmentAdapter;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.BaseProjectListFragment;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.FinishProjectFragment;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.NewProjectFragment;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.WorkingProjectFragment;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.IProjectListController;
import com.bramero.android.base.activity.BaseFragmentActivity;
import com.bramero.android.widget.SegmentedView;
import com.bramero.android.widget.TitleView;

import hy.appmiddleware.Dispatcher;
import hy.comproducer.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:工作台-项目列表Activity
 */
public class WorkProjectActivity extends BaseFragmentActivity {
    TitleView tabs;
    SegmentedView segmentedView;
    ViewPager mViewPager;

    /**
     * Order matters. Index i holds list type i + 1: new is 1, working is 2, finish is 3.
     * The search "Index" extra relies on this mapping.
     */
    BaseProjectListFragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_workproject);

        tabs = (TitleView) findViewById(R.id.pagerTabs);
        mViewPager = (ViewPager) findViewById(R.id.viewPagerS);

        tabs.setLeftImg(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabs.setRightImg(R.drawable.ic_search_grey, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ProjectSearchActivity.class);
                // The page index is turned into a list type by adding one, so the working page,
                // item 1, searches type 2.
                intent.putExtra("Index", mViewPager.getCurrentItem() + 1);
                startActivity(intent);
            }
        });

        fragments = new BaseProjectListFragment[]{new NewProjectFragment(), new WorkingProjectFragment(), new FinishProjectFragment()};
        // The title array must hold at least three entries, because titles 0 to 2 are read for the
        // segments below.
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.workprojecttitle), fragments);
        mViewPager.setAdapter(adapter);
        segmentedView = (SegmentedView) tabs.findViewById(R.id.Segment);
        segmentedView.setEntities(adapter.getPageTitle(0).toString(), adapter.getPageTitle(1).toString(), adapter.getPageTitle(2).toString());
        // Taps on a segment move the pager with animation, and the page-change listener below sets
        // the segment index back, so swipes update the control as well.
        segmentedView.setOnTabClickListener(new SegmentedView.OnTabClickListener() {
            @Override
            public void onClick(View v, int index) {
                mViewPager.setCurrentItem(index, true);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                segmentedView.setIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering only while started means list responses that arrive when the activity is
        // stopped are not delivered to the pages.
        Dispatcher.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Dispatcher.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(IProjectListController.ProjectListItem data) {
        // The pages the pager shows: after a re-creation these are the restored ones, not those in
        // fragments.
        BaseProjectListFragment.deliver(getSupportFragmentManager().getFragments(), data);
    }
}
