/*
 * Base screen for detail pages that show a fixed header of key/value rows above a vertical list.
 * onCreate inflates the activity layout, looks up its views, inflates the header, wires the
 * subclass adapter with that header into the list, and then adds a hidden retry page to the frame
 * layout. Subclasses supply the adapter through getAdapter and the reload logic through freshPage,
 * which the retry page calls when tapped.
 */
package com.bramero.android.aijiazhusou.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.common.adapter.RecylerAdapter;
import com.bramero.android.aijiazhusou.common.ui.EmptyViewUtil;
import com.bramero.android.aijiazhusou.module.reservation.ui.ReserveRadioButton;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.wedget.KeyValueView;
import com.bramero.android.widget.TitleView;

import hy.comproducer.R;

/**
 * The type parameter lets a subclass read its own adapter type back from the adapter field without
 * casting.
 */
public abstract class DetailActivity<Adapter extends RecylerAdapter> extends BaseActivity {

	/*----------Activity 控件-----------*/

	protected View emptyView;
	protected TitleView titleView;
	protected RecyclerView mRecyclerView;
	protected KeyValueView mProjectNumView;

	/*----------Activity 相关----------*/

	protected Adapter adapter;

	protected FrameLayout mFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_install_detail);
		// The order matters: setRecylerView reads mHeaderView, which findHeaderView creates, and
		// setErrorPage adds to mFrameLayout, which findActivityView looks up; swapping these calls
		// would reach null fields.
		findActivityView();
		findHeaderView();
		setRecylerView();
		// 设置错误页
		setErrorPage();
	}

	/*--------view---------------*/

	protected View mHeaderView;
	protected TextView mSecondTitleView;
	protected KeyValueView mOwnerView;
	protected KeyValueView mOwnerPhoneView;
	protected KeyValueView mForemanView;
	protected KeyValueView mForemanPhoneView;
	protected KeyValueView mLocationView;
	protected ReserveRadioButton mCallOwnerbutton;
	protected ReserveRadioButton mCallForemanbutton;

	/**
	 * The null check means repeated calls add the retry view only once. The view starts hidden; a
	 * tap reloads through freshPage and hides it again.
	 */
	private void setErrorPage() {
		if (emptyView == null) {
			emptyView = EmptyViewUtil.getEmptyView(this, "获取数据失败，请点击重试", new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					freshPage();
					v.setVisibility(View.GONE);
				}
			});
			emptyView.setBackgroundColor(Color.WHITE);
			emptyView.setVisibility(View.GONE);
			mFrameLayout.addView(emptyView);
		}
	}

	protected abstract void freshPage();

	/**
	 * Kept in a field so the divider size can be changed after creation through setSize.
	 */
	protected RecylerAdapter.RecylerViewItemDecoration mItemDecoration;

	private void setRecylerView() {
		Drawable divider = getResources().getDrawable(R.drawable.divider_linearlayout);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// The size starts at 0.
		mItemDecoration = new RecylerAdapter.RecylerViewItemDecoration(LinearLayoutManager.VERTICAL, divider, 0);
		mRecyclerView.addItemDecoration(mItemDecoration);
		// getAdapter is called once, after the header view exists, so the header is attached
		// before the list receives the adapter and takes position 0.
		adapter = getAdapter();
		// header
		adapter.addHeaderView(mHeaderView);
		mRecyclerView.setAdapter(adapter);
	}

	protected abstract Adapter getAdapter();

	private void findActivityView() {
		titleView = (TitleView) findViewById(R.id.title);
		mFrameLayout = (FrameLayout) findViewById(R.id.framelayout);
		mRecyclerView = (RecyclerView) findViewById(R.id.recyleView);
		// The two call buttons are looked up in the activity layout, not in the header.
		mCallOwnerbutton = (ReserveRadioButton) findViewById(R.id.callOwner);
		mCallForemanbutton = (ReserveRadioButton) findViewById(R.id.callForeman);
	}

	private void findHeaderView() {
		mHeaderView = View.inflate(this, R.layout.view_header_detail, null);
		mProjectNumView = (KeyValueView) mHeaderView.findViewById(R.id.projectNum);
		mOwnerView = (KeyValueView) mHeaderView.findViewById(R.id.owner);
		mOwnerPhoneView = (KeyValueView) mHeaderView.findViewById(R.id.ownerPhone);
		mForemanView = (KeyValueView) mHeaderView.findViewById(R.id.foreman);
		mForemanPhoneView = (KeyValueView) mHeaderView.findViewById(R.id.foremanPhone);
		mLocationView = (KeyValueView) mHeaderView.findViewById(R.id.location);
		mSecondTitleView = (TextView) mHeaderView.findViewById(R.id.secondTitle);
	}

	/**
	 * Opens the given detail screen class with the project id under the OBJECTID extra.
	 */
	public static void startActivity(Context context, Class clazz, String projectid) {
		context.startActivity(new Intent(context, clazz).putExtra("OBJECTID", projectid));
	}

}
