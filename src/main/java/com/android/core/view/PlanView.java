/*
 * Shows a fixed six-row list whose rows draw a vertical timeline. The view inflates a layout into
 * itself, takes its first child as the ListView and attaches a lazily built PlanAdapter. The
 * adapter reports six rows no matter what list it holds. Each row reuses a Holder stored in the
 * view tag. The first row hides its top connector, and the last row hides its bottom connector and
 * gets extra bottom padding.
 */
package com.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.common.adapter.BaseAdapter;

import hy.comproducer.R;

import java.util.List;

public class PlanView extends LinearLayout {
	public ListView mListView;
	public ListAdapter mAdapter;

	public PlanView(Context context) {
		super(context);
		init();
	}

	public PlanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PlanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PlanView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	protected void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.listview_empty, this);
		// Inflating with this view as root attaches the layout right away, so child 0 exists here;
		// it must be a ListView or the cast throws.
		mListView = (ListView) getChildAt(0);
		mListView.setAdapter(getAdapter());
	}

	/**
	 * Built only on the first call and kept in mAdapter, so later calls return the same instance.
	 * The vararg constructor receives one empty string.
	 */
	protected ListAdapter getAdapter() {
		if (mAdapter == null)
			mAdapter = new PlanAdapter(getContext(), "");
		return mAdapter;
	}

	public class PlanAdapter extends BaseAdapter<String> {

		public PlanAdapter(Context context, List<String> list) {
			super(context, list);
		}

		public PlanAdapter(Context context, String... arrays) {
			super(context, arrays);
		}

		@Override
		public int getCount() {
			// Fixed at six rows regardless of the constructor's list, so the last row is position
			// 5.
			return 6;
		}

		@Override
		public View createView(final int position, View convertView, LayoutInflater inflater) {
			Holder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_project_plan, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// A recycled row may still carry a hidden divider or padding from its earlier
			// position, so both are reset before the position checks.
			holder.top.setVisibility(VISIBLE);
			holder.bottom.setVisibility(VISIBLE);
			convertView.setPadding(0, 0, 0, 0);
			if (position == 0) {
				holder.top.setVisibility(INVISIBLE);
			} else if (position + 1 == getCount()) {
				holder.bottom.setVisibility(INVISIBLE);
				// Converts 30 density-independent pixels to pixels; at density 2.0 this gives 60.
				int bottom = (int) (30 * inflater.getContext().getResources().getDisplayMetrics().density);
				convertView.setPadding(0, 0, 0, bottom);
			}
			return convertView;
		}

	}

	public static class Holder {
		public View root;
		public View top;
		public TextView state;
		public TextView status;
		public View bottom;
		public TextView time;
		public ViewGroup content;
		public ImageView icon;

		/**
		 * Looks each child up once so recycled rows skip repeated searches. An id absent from the
		 * layout leaves its field null.
		 */
		public Holder(View root) {
			this.root = root;
			content = (ViewGroup) findViewById(R.id.root);
			icon = (ImageView) findViewById(R.id.img);
			bottom = findViewById(R.id.div_bottom);
			top = findViewById(R.id.div_top);
			status = (TextView) findViewById(R.id.status);
			state = (TextView) findViewById(R.id.state);
			time = (TextView) findViewById(R.id.time);
		}

		public View findViewById(int id) {
			return root.findViewById(id);
		}
	}

}
