/*
 * Base list adapter that can place one optional header before the data rows and one optional
 * footer after them. The item count and the view type both depend on whether headerView and
 * footerView are set, and onCreateViewHolder routes on that type to the header, footer or subclass
 * row factory. It also offers text helpers that clear a view on empty input, and a divider
 * decoration that leaves no gap after the last item.
 */
package com.bramero.android.aijiazhusou.common.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramero.android.wedget.DividerItemDecoration;
import com.bramero.android.wedget.KeyValueView;

import hy.comproducer.R;

import java.util.List;

public abstract class RecylerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
	// HeaderView
	public static final int HEADER_VIEW = 1;
	// FooterView
	public static final int FOOTER_VIEW = 2;

	protected Context mContext;
	protected List<T> mData;
	protected View headerView, footerView;
	protected int pixels;

	public RecylerAdapter(Context context, List<T> data) {
		mContext = context;
		mData = data;
		// The dimension resource in pixels, cast to int, which drops any fraction.
		pixels = (int) context.getResources().getDimension(R.dimen.padding10dp);
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		return viewType == HEADER_VIEW ? onCreateHeaderViewHolder(headerView, viewType)
				: viewType == FOOTER_VIEW ? onCreateFooterViewHolder(footerView, viewType) : onCreateNormalViewHolder(parent, viewType);
	}

	public abstract VH onCreateNormalViewHolder(ViewGroup parent, int viewType);

	/**
	 * These return null unless overridden, so a subclass that sets a header or footer must also
	 * override the matching factory.
	 */
	protected VH onCreateHeaderViewHolder(View view, int viewType) {
		return null;
	}

	protected VH onCreateFooterViewHolder(View view, int viewType) {
		return null;
	}

	@Override
	public int getItemCount() {
		return (mData != null ? mData.size() : 0) + (headerView == null ? 0 : 1) + (footerView == null ? 0 : 1);
	}

	@Override
	public int getItemViewType(int position) {
		// The footer is checked first. For example, 2 data rows with a header and a footer give a
		// count of 4: position 3 is the footer, 0 is the header, and 1 and 2 are type 3.
		if (footerView != null && position == getItemCount() - 1) {
			return FOOTER_VIEW;
		}
		if (headerView != null && position == 0) {
			return HEADER_VIEW;
		}
		return 3;
	}

	public void addHeaderView(View view) {
		headerView = view;
	}

	public void addFooterView(View view) {
		footerView = view;
	}

	public void setData(List<T> dataList) {
		mData = dataList;
		notifyDataSetChanged();
	}

	/**
	 * Returns true only when non-empty text was set; null or empty text clears the view.
	 */
	public boolean setText(TextView textView, String text) {
		if (TextUtils.isEmpty(text)) {
			textView.setText("");
			return false;
		} else {
			textView.setText(text);
			return true;
		}
	}

	public boolean setText(KeyValueView textView, String text) {
		if (TextUtils.isEmpty(text)) {
			textView.setValue("");
			return false;
		} else {
			textView.setValue(text);
			return true;
		}
	}

	/**
	 * RecylerView初始化方便，自定义实现分割线
	 */
	public static class RecylerViewItemDecoration extends DividerItemDecoration {
		private int mSize;

		public RecylerViewItemDecoration(int orientation, Drawable drawable, int size) {
			mDivider = drawable;
			setOrientation(orientation);
			mSize = size;
		}

		public void setSize(int size) {
			mSize = size;
		}

		@Override
		public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
			super.getItemOffsets(outRect, itemPosition, parent);
			RecyclerView.Adapter adapter = parent.getAdapter();
			// Zeroes the offsets the superclass set for the final adapter position, so no divider
			// space follows the last item.
			if (itemPosition == adapter.getItemCount() - 1) {
				outRect.set(0, 0, 0, 0);
			}
		}

	}
}
