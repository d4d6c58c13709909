/*
 * Shows three project-list child fragments as pages of a ViewPager with a sliding tab strip,
 * titled from a string array. While the fragment is started it is registered with the Dispatcher.
 * Project-list items it receives on the main thread are handed to whichever child fragments are
 * currently attached. Analytics page tracking is started in onResume and ended in onPause under
 * the same page name.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.common.adapter.ViewPagerFragmentAdapter;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.IProjectListController;
import com.bramero.android.wedget.PagerSlidingTables;
import com.umeng.analytics.MobclickAgent;

import hy.appmiddleware.Dispatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkProjectFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout attributes are not resolved against
		// the container.
		return inflater.inflate(R.layout.fragment_workproject, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PagerSlidingTables mPagerTabs = (PagerSlidingTables) view.findViewById(R.id.pagerTabs);
		ViewPager mViewPager = (ViewPager) view.findViewById(R.id.viewPagerS);
		// The array needs at least three entries, because indices 0 to 2 are read below; a shorter
		// array throws ArrayIndexOutOfBoundsException.
		String[] titles = getResources().getStringArray(R.array.workprojecttitle);
		//创建3个Fragment的实例
		Fragment mNewProjectFragment = new NewProjectFragment();
		Fragment mWorkingProjectFragment = new WorkingProjectFragment();
		Fragment mFinishProjectFragment = new FinishProjectFragment();
		
		/**把Fragment放入集合中*/
		ArrayList<Map<String, Fragment>> mArrayList = new ArrayList<Map<String,Fragment>>();
		
		// Each page is a one-entry map from title to fragment, and the list order fixes the page
		// and tab order.
		HashMap<String, Fragment> newPage = new HashMap<String, Fragment>();
		newPage.put(titles[0], mNewProjectFragment);
		mArrayList.add(newPage);
		
		HashMap<String, Fragment> workingPage = new HashMap<String, Fragment>();
		workingPage.put(titles[1], mWorkingProjectFragment);
		mArrayList.add(workingPage);
		
		HashMap<String, Fragment> finishedPage = new HashMap<String, Fragment>();
		finishedPage.put(titles[2], mFinishProjectFragment);
		mArrayList.add(finishedPage);
		
		// Pages go through the child fragment manager, which is the manager onResponse later reads
		// attached fragments from.
		ViewPagerFragmentAdapter mAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mArrayList);
		mViewPager.setAdapter(mAdapter);
		mPagerTabs.setShouldExpand(false);
		mPagerTabs.setUnderlineColor(getResources().getColor(R.color.mainGary));
		mPagerTabs.setViewPager(mViewPager);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration is paired with unregister in onStop, so events posted while stopped are not
		// received here.
		Dispatcher.getInstance().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Dispatcher.getInstance().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResponse(IProjectListController.ProjectListItem data) {
		// Only fragments attached at this moment receive the item; pages not yet created miss it.
		BaseProjectListFragment.deliver(getChildFragmentManager().getFragments(), data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must use the same page name as onPageEnd in onPause for the pair to match.
		MobclickAgent.onPageStart("WorkProjectFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WorkProjectFragment");
	}
}
