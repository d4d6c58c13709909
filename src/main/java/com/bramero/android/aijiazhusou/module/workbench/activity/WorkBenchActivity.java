/*
 * Shows the work bench as two swipeable tabs, pending first and processed second, and opens the
 * search screen for whichever tab is showing. The search button passes the current page index to
 * the search screen, which uses it to choose what to search. Page start and end events are
 * reported to Umeng analytics while the screen is in front.
 */
package com.bramero.android.aijiazhusou.module.workbench.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramero.android.aijiazhusou.common.adapter.ViewPagerFragmentAdapter;
import com.bramero.android.aijiazhusou.module.workbench.fragment.PendingFragment;
import com.bramero.android.aijiazhusou.module.workbench.fragment.ProcessedFragment;
import com.bramero.android.base.activity.BaseFragmentActivity;
import com.bramero.android.wedget.PagerSlidingTables;
import com.umeng.analytics.MobclickAgent;

import hy.comproducer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkBenchActivity extends BaseFragmentActivity {
    /**
     * Intent extra key shared with WorkBenchSearchActivity, which reads the tab index back under
     * the same key.
     */
    public static String ISREAD = "ISREAD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_workbench);
        final PagerSlidingTables tabs = (PagerSlidingTables) findViewById(R.id.tabs);
        tabs.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              WorkBenchActivity.this.onBackPressed();
            }
        });
        final ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);
        tabs.getSearchView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), WorkBenchSearchActivity.class);
                // The page index is sent as a string, so the second tab sends "1". The search
                // screen converts it back with NumberUtils.convertToInt.
                intent.putExtra(ISREAD, String.valueOf(mViewPager.getCurrentItem()));
                startActivity(intent);
            }
        });
        // The array needs at least two entries, because titles[0] and titles[1] are read below; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        final String[] titles = getResources().getStringArray(R.array.workbenchtitle);
        Fragment pendingFragment = new PendingFragment();
        Fragment processedFragment = new ProcessedFragment();
        ArrayList<Map<String, Fragment>> pages = new ArrayList<Map<String, Fragment>>();
        HashMap<String, Fragment> pendingPage = new HashMap<String, Fragment>();
        pendingPage.put(titles[0], pendingFragment);
        pages.add(pendingPage);
        HashMap<String, Fragment> processedPage = new HashMap<String, Fragment>();
        processedPage.put(titles[1], processedFragment);
        pages.add(processedPage);
        // The fragments are passed in pending, processed order, which makes index 0 the pending
        // tab. The index sent under ISREAD depends on that order.
        ViewPagerFragmentAdapter mAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(),titles,pendingFragment,processedFragment);
        mViewPager.setAdapter(mAdapter);
        tabs.setShouldExpand(false);
        tabs.setViewPager(mViewPager);



    }

    @Override
    public void onResume(){
        super.onResume();
        // Umeng pairs this call with onPageEnd by page name, so both must use the same string.
        MobclickAgent.onPageStart("WorkBenchActivity");
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("WorkBenchActivity");
    }
}
