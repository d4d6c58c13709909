/*
 * Pager adapter whose pages are the prebuilt page views of a list of presenters, one page per
 * presenter.
 */
package com.bramero.android.aijiazhusou.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bramero.android.aijiazhusou.common.presenter.AbstractBarViewPagerPresenter;

import java.util.List;

public class BarViewPagerAdapter<T extends AbstractBarViewPagerPresenter> extends PagerAdapter {

	private List<T> mPresenters;

	public BarViewPagerAdapter(List<T> presenters) {
		mPresenters = presenters;
	}

	@Override
	public int getCount() {
		return mPresenters.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Each instantiation tells the presenter its index and asks it for its list again. It returns
	 * the page view itself so the identity check in isViewFromObject matches.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mPresenters.get(position).mPageView);
		mPresenters.get(position).setPosition(position);
		mPresenters.get(position).requestList();
		return mPresenters.get(position).mPageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mPresenters.get(position).mPageView);
	}
}
