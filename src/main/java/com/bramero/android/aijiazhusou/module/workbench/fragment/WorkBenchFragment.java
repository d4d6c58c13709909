/*
 * Hosts the two workbench tabs, pending and processed, in a ViewPager whose tab strip is a
 * PagerSlidingTables. onViewCreated builds one single-entry title-to-fragment map per page, in tab
 * order, and passes that list to ViewPagerFragmentAdapter through the child fragment manager.
 * onResume and onPause report page start and end to MobclickAgent under one fixed name.
 */
package com.bramero.android.aijiazhusou.module.workbench.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.common.adapter.ViewPagerFragmentAdapter;
import com.bramero.android.wedget.PagerSlidingTables;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @类描述：工作台Fragment
 */
public class WorkBenchFragment extends Fragment {

	private ViewPager mViewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_workbench, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PagerSlidingTables tabs = (PagerSlidingTables) view.findViewById(R.id.tabs);
		mViewPager = (ViewPager) view.findViewById(R.id.viewPager);

		// The workbenchtitle array must hold at least two entries: index 0 titles the pending page
		// and index 1 the processed page.
		String[] titles = getResources().getStringArray(R.array.workbenchtitle);
		Fragment pendingFragment = new PendingFragment();
		Fragment processedFragment = new ProcessedFragment();
		// Each page is its own one-entry map, so the list order, not HashMap order, fixes the tab
		// order.
		ArrayList<Map<String, Fragment>> pages = new ArrayList<Map<String, Fragment>>();
		Map<String, Fragment> pendingPage = new HashMap<String, Fragment>();
		pendingPage.put(titles[0], pendingFragment);
		pages.add(pendingPage);
		Map<String, Fragment> processedPage = new HashMap<String, Fragment>();
		processedPage.put(titles[1], processedFragment);
		pages.add(processedPage);

		// The child fragment manager is used because the pages are nested inside this fragment.
		ViewPagerFragmentAdapter mAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), pages);
		mViewPager.setAdapter(mAdapter);
		tabs.setShouldExpand(false);
		// setViewPager is called after setAdapter, so the pager already has its pages when the
		// strip is bound.
		tabs.setViewPager(mViewPager);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("WorkBenchFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WorkBenchFragment");
	}
}
