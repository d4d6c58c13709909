/*
 * Full-screen image pager. startActivity packs an array of image URLs and a start index into the
 * intent, and onCreate reads them back, builds the adapter and jumps to the start page. The
 * adapter creates one PhotoView per URL, loads each image when the pager instantiates that page,
 * and detaches the view when the page is destroyed. Tapping any image closes the screen. The
 * counter text is refreshed from the pager's current item whenever the scroll state changes.
 */
package com.bramero.android.aijiazhusou.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.bramero.android.base.DisplayImage;
import com.bramero.android.base.activity.BaseFragmentActivity;

import hy.appuikits.R;

import java.util.ArrayList;
import java.util.List;

public class ShowBigPitureActivity extends BaseFragmentActivity {

	ViewPager mViewPager;
	TextView sum;
	/**
	 * Total image count, used as the denominator of the counter.
	 */
	int pictureLength;
	BigPhotoAdapter mAdapter;

	public static void startActivity(Context context, String[] pictures, int position) {
		Intent intent = new Intent(context, ShowBigPitureActivity.class);
		intent.putExtra("PICURL", pictures);
		intent.putExtra("POSITION", position);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showbigpic);
		mViewPager = (ViewPager) findViewById(R.id.viewPager_showbigpic);
		sum = (TextView) findViewById(R.id.sum);
		Intent intent = getIntent();
		String[] picUrls = intent.getStringArrayExtra("PICURL");
		pictureLength = picUrls.length;
		int position = intent.getIntExtra("POSITION", 0);
		mAdapter = new BigPhotoAdapter(picUrls);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(position);
		mViewPager.addOnPageChangeListener(listener);
	}

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Shows a one-based page number: current item 2 of 5 images gives 3/5.
			sum.setText((mViewPager.getCurrentItem() + 1) + "/" + pictureLength);
		}
	};

	class BigPhotoAdapter extends PagerAdapter {

		public String[] data;
		public List<PhotoView> mListViews;

		/**
		 * All views are created up front, one per URL, so each position keeps the same PhotoView
		 * across instantiate and destroy.
		 */
		public BigPhotoAdapter(String[] urls) {
			data = urls;
			mListViews = new ArrayList<>();
			for (int i = 0; i < data.length; i++) {
				PhotoView photoView = new PhotoView(ShowBigPitureActivity.this);
				mListViews.add(photoView);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The image is loaded again every time the page is instantiated, since destroyItem
			// only removes the view from the container.
			DisplayImage.displayImage(data[position], mListViews.get(position));
			container.addView(mListViews.get(position));
			mListViews.get(position).setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}
			});
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return (data == null ? 0 : data.length);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

	}

}
