/*
 * Shows logistics follow-up for one project as two pages in a BarViewPager, each backed by its own
 * LogisticsFollowPresenter built with the project code and the page index 0 or 1. initData reads
 * the extras, loads the padding and the feedback icon, and builds the presenters. initView then
 * adds a feedback text and a filter icon to the title bar and binds the pager, which needs the
 * presenters to exist already. The filter icon and the filter result both act on the presenter of
 * the current page, and onDestroy releases every presenter.
 */
package com.bramero.android.aijiazhusou.module.logistics.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bramero.android.aijiazhusou.common.adapter.BarViewPagerAdapter;
import com.bramero.android.aijiazhusou.common.filter.FilterConfig;
import com.bramero.android.aijiazhusou.common.presenter.AbstractBarViewPagerPresenter;
import com.bramero.android.aijiazhusou.module.logistics.presenter.LogisticsFollowPresenter;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.wedget.BarViewPager;
import com.bramero.android.widget.ProjectRadioGroup;
import com.bramero.android.widget.TitleView;
import com.bramero.android.widget.list.common.Page;

import hy.comproducer.R;

import java.util.ArrayList;
import java.util.List;

public class LogisticsFollowListActivity extends BaseActivity {
    /**
     * Public, while PROJECT_ID is private, so callers outside this class can only supply the
     * project id through startActivity.
     */
    public static final String PROJECT_CODE = "PROJECT_CODE";
    private static final String PROJECT_ID = "PROJECT_ID";
    private String mProCode;
    private String mProjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_follow_list);
        initData();
        initView();
    }

    /**
     * Filled in initData in page order, so index i matches pager item i. The filter handlers rely
     * on that to pick the presenter of the visible page.
     */
    List<LogisticsFollowPresenter> mPresenters = new ArrayList<>();

    @Override
    protected void onDestroy() {
        for (AbstractBarViewPagerPresenter presenter : mPresenters) {
            presenter.destory();
        }
        super.onDestroy();
    }

    private TitleView mTitleView;
    private ProjectRadioGroup mRadioGroup;
    private BarViewPager mBarViewPager;

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.title);
        mTitleView.setTitle("物流跟进");
        LinearLayout linearLayout = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTitleView.addView(linearLayout);

        TextView rightTitle = new TextView(this);
        rightTitle.setText("反馈");
        rightTitle.setTextColor(Color.WHITE);
        rightTitle.setCompoundDrawablePadding(padding_10dp);
        // setCompoundDrawables draws using the drawable's own bounds, which is why initData calls
        // setBounds with the intrinsic size first.
        rightTitle.setCompoundDrawables(mFeedbackDrawable, null, null, null);
        rightTitle.setPadding(padding_10dp, padding_10dp, padding_10dp, padding_10dp);
        linearLayout.addView(rightTitle);
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProblemFeedbackListActivity.startActivity(v.getContext(), mProjectId);
            }
        });

        ImageView rightImage = new ImageView(this);
        rightImage.setImageResource(R.drawable.ic_filter);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenters.get(mBarViewPager.getCurrentItem()).startFilter();
            }
        });
        rightImage.setPadding(padding_10dp, padding_10dp, padding_10dp, padding_10dp);
        linearLayout.addView(rightImage);


        mRadioGroup = (ProjectRadioGroup) findViewById(R.id.radioGroup);
        mBarViewPager = (BarViewPager) findViewById(R.id.viewPager);
        mBarViewPager.setProjectRadioGroup(mRadioGroup);

        mBarViewPager.setAdapter(new BarViewPagerAdapter(mPresenters));

        // Selects the first tab once the group is linked to the pager and the adapter is set.
        mRadioGroup.check(R.id.tab1);

        findView(R.id.proFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProblemFeedbackActivity.startActivity(v.getContext(), mProjectId, 0, mProCode, "", "");
            }
        });

    }

    private int padding_10dp;
    private Drawable mFeedbackDrawable;

    private void initData() {
        padding_10dp = (int) getResources().getDimension(R.dimen.padding10dp);
        mFeedbackDrawable = getResources().getDrawable(R.drawable.icon_feedback);
        mFeedbackDrawable.setBounds(0, 0, mFeedbackDrawable.getIntrinsicWidth(), mFeedbackDrawable.getIntrinsicHeight());
        Intent intent = getIntent();
        mProCode = intent.getStringExtra(PROJECT_CODE);
        mProjectId = intent.getStringExtra(PROJECT_ID);

        // Builds two pages with indices 0 and 1. Each list gets a blank header view of
        // padding_10dp height as top spacing, no divider, and a footer bound to a new Page.
        for (int i = 0; i < 2; i++) {
            View headerView = new View(getBaseContext());
            headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, padding_10dp));
            mPresenters.add((LogisticsFollowPresenter) new LogisticsFollowPresenter(this, mProCode, i)
                    .setListViewDivider(null)
                    .setHeaderView(headerView, false)
                    .binderFooterView(new Page(1, 10, -1)));
        }

    }

    /**
     * The only way in this class to set PROJECT_ID. The id feeds both feedback buttons, and the
     * code feeds the presenters.
     */
    public static void startActivity(Context context, String projectId, String procode) {
        Intent intent = new Intent(context, LogisticsFollowListActivity.class);
        intent.putExtra(PROJECT_ID, projectId);
        intent.putExtra(PROJECT_CODE, procode);
        context.startActivity(intent);
    }

    public static class ViewHolder {
        public View item;
        public View contentView;
        public View mStateBackgroundView;
        public TextView mStateTextView;
        public TextView mOrderNumView;
        public TextView mSpeciesView;
        public TextView mPlanTimeView;

        public ViewHolder(View view) {
            item = view;
            // Storing the holder as the view's tag lets code holding only the row view get this
            // holder back through getTag.
            item.setTag(this);
            contentView = findViewById(R.id.content);
            mStateBackgroundView = findViewById(R.id.left);


            mStateTextView = findViewById(R.id.state, TextView.class);
            mOrderNumView = findViewById(R.id.orderNum, TextView.class);
            mSpeciesView = findViewById(R.id.species, TextView.class);
            mPlanTimeView = findViewById(R.id.time, TextView.class);


        }

        private View findViewById(int id) {
            return item.findViewById(id);
        }

        /**
         * Unchecked cast: if the view is not a T, the ClassCastException surfaces where the result
         * is assigned, not here.
         */
        private <T> T findViewById(int id, Class<T> clazz) {
            return (T) item.findViewById(id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 100 is handled. The "config" extra is parsed from
        // JSON into a FilterConfig and applied to the presenter of the page currently shown, and
        // that list is then requested again.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String configJson = data.getStringExtra("config");
            FilterConfig config = new Gson().fromJson(configJson, FilterConfig.class);
            LogisticsFollowPresenter presenter = mPresenters.get(mBarViewPager.getCurrentItem());
            presenter.setFilter(config);
            presenter.requestList();
        }
    }

    /**
     * Generic wrapper over findViewById so callers skip the cast; the type is inferred from the
     * assignment target.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
