/*
 * Hosts a tabbed list of rectification notices, with one list presenter per page type, in a view
 * pager driven by a radio group. initData gives all three presenters the same divider and a
 * Page(1, 10, -1) footer. It keeps the waiting-for-audit tab only for app type 2 and removes that
 * tab's radio button otherwise. onStart refreshes only the list on the current tab, the search
 * icon opens a search screen for that tab's page type, and onDestroy releases every presenter.
 */
package com.bramero.android.aijiazhusou.module.rectification.activity;

import android.os.Bundle;
import android.view.View;

import com.bramero.android.aijiazhusou.common.adapter.BarViewPagerAdapter;
import com.bramero.android.aijiazhusou.common.presenter.AbstractPresenter;
import com.bramero.android.aijiazhusou.module.rectification.model.IRectificationNotificationListController;
import com.bramero.android.aijiazhusou.module.rectification.presenter.RectificationNotificationPresenter;
import com.bramero.android.aijiazhusou.module.rectification.presenter.RectificationNotificationPresenter.PageType;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.wedget.BarViewPager;
import com.bramero.android.widget.ProjectRadioGroup;
import com.bramero.android.widget.TitleView;
import com.bramero.android.widget.list.common.Page;

import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.util.ArrayList;
import java.util.List;

public class RectificationNotificationListActivity extends BaseActivity {

    private ProjectRadioGroup mRadioGroup;
    private BarViewPager mViewPager;
    /**
     * Its order matches the pager positions, so mViewPager.getCurrentItem() indexes straight into
     * it.
     */
    private List<RectificationNotificationPresenter> mPresenters = new ArrayList<>();
    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rectification_notification_list);
        initView();
        initData();
    }

    private void initData() {
        //待审核
        RectificationNotificationPresenter waitAuditPresenter = new RectificationNotificationPresenter(this, IRectificationNotificationListController.class, PageType.WAIT_AUDIT);
        waitAuditPresenter.setListViewDivider(getResources().getDrawable(R.drawable.divider_linearlayout));
        // Adding 0.5 before the int cast rounds the pixel size to the nearest whole number; for
        // example, 27.6 becomes 28 instead of 27.
        waitAuditPresenter.setListViewDividerHeight((int) (getResources().getDimension(R.dimen.padding10dp) + 0.5));
        waitAuditPresenter.binderFooterView(new Page(1, 10, -1));
        //待整改
        RectificationNotificationPresenter waitRectificationPresenter = new RectificationNotificationPresenter(this, IRectificationNotificationListController.class, PageType.WAIT_RECTIFICATION);
        waitRectificationPresenter.setListViewDivider(getResources().getDrawable(R.drawable.divider_linearlayout));
        waitRectificationPresenter.setListViewDividerHeight((int) (getResources().getDimension(R.dimen.padding10dp) + 0.5));
        waitRectificationPresenter.binderFooterView(new Page(1, 10, -1));
        //已整改
        RectificationNotificationPresenter rectifiedPresenter = new RectificationNotificationPresenter(this, IRectificationNotificationListController.class, PageType.RECTIFIED);
        rectifiedPresenter.setListViewDivider(getResources().getDrawable(R.drawable.divider_linearlayout));
        rectifiedPresenter.setListViewDividerHeight((int) (getResources().getDimension(R.dimen.padding10dp) + 0.5));
        rectifiedPresenter.binderFooterView(new Page(1, 10, -1));


        // For other app types the first radio button is removed so that the remaining buttons line
        // up with the two-presenter list, and the second tab is checked at the start.
        if (UserCompat.getUserCompat().getAppType() == 2){
            mPresenters.add(waitAuditPresenter);
            mRadioGroup.check(R.id.tab1);
        } else {
            mRadioGroup.removeViewAt(0);
            mRadioGroup.check(R.id.tab2);
        }
        // Appended after the optional audit presenter, so positions stay in the order audit,
        // waiting for rectification, rectified.
        mPresenters.add(waitRectificationPresenter);
        mPresenters.add(rectifiedPresenter);

        mViewPager.setProjectRadioGroup(mRadioGroup);
        mViewPager.setAdapter(new BarViewPagerAdapter(mPresenters));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from a detail or search screen, so the visible
        // tab reloads its list; other tabs are not requested here.
        mPresenters.get(mViewPager.getCurrentItem()).requestList();
    }

    private void initView() {
        mTitleView = findView(R.id.title);
        mTitleView.setRightImg(R.drawable.ic_search_grey, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RectificationNotificationPresenter presenter = mPresenters.get(mViewPager.getCurrentItem());
                RectificationNotificationSearchActivity.startActivity(v.getContext(), presenter.mPageType.type);
            }
        });
        mRadioGroup = findView(R.id.radioGroup);
        mViewPager = findView(R.id.viewPager);
    }

    @Override
    protected void onDestroy() {
        // Every presenter is destroyed, whether its tab was ever shown or not.
        for (AbstractPresenter presenter : mPresenters) {
            presenter.destory();
        }
        super.onDestroy();
    }

    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
