/*
 * Adds a single-choice delay-status section to a filter panel when the config enables it, and
 * moves the choice in and out of FilterConfig.projectDelay. parse inflates the section into the
 * group, fills a grid of check boxes from the two label/value pairs and preselects the stored
 * value. reset clears the choice, and getValue writes the chosen pair's value, or null when
 * nothing is chosen. The adapter holds the checked index, -1 for none, and each check box updates
 * it through its listener.
 */
package com.bramero.android.aijiazhusou.module.workproject;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.common.adapter.BaseAdapter;
import com.bramero.android.aijiazhusou.common.filter.FilterConfig;
import com.bramero.android.aijiazhusou.common.filter.IFilter;

import hy.comproducer.R;

public class ProjectDelayFilter implements IFilter {

	/**
	 * Each pair holds the display label first and the value stored in the config second.
	 */
	Pair[] pairs = { Pair.create("延期", "1"), Pair.create("正常", "2") };
	LinearLayout mStatus;
	GridView gridView;
	StatusAdapter mAdapter;
	int key;

	@Override
	public void parse(FilterConfig config, LinearLayout group) {
		// Masks one flag bit: the result is either 0 or 0x400, which equals 1024, so the section
		// is built only when that bit is set.
		key = config.keys & 0x400;
		if (key == 1024) {
			View.inflate(group.getContext(), R.layout.activity_filter_status,
					group);
			// View.inflate with a root returns the root, so the new section is taken as the
			// group's last child.
			View view = group.getChildAt(group.getChildCount() - 1);
			mStatus = (LinearLayout) view.findViewById(R.id.status);
			gridView = (GridView) mStatus.findViewById(R.id.gridview);
			((TextView) view.findViewById(R.id.title_name)).setText("延时选择");

			if (pairs == null || pairs.length == 0) {
				group.removeView(mStatus);
			} else {
				mAdapter = new StatusAdapter(group.getContext(), pairs);
				gridView.setAdapter(mAdapter);
				configValue(config);
			}

		}

	}

	/**
	 * Checks the pair whose value matches the stored one; an empty or unmatched value leaves
	 * nothing checked.
	 */
	void configValue(FilterConfig config) {
		if (config == null || TextUtils.isEmpty(config.projectDelay)) {
			return;
		} else {
			for (int i = 0; i < pairs.length; i++) {
				Pair pair = pairs[i];
				if (pair.second.equals(config.projectDelay)) {
					mAdapter.setChecked(i);
					return;
				}
			}
		}
	}

	@Override
	public void reset(FilterConfig config) {
		if (mAdapter != null)
			mAdapter.setChecked(-1);
	}

	/**
	 * Clears the field first, so a filter with no choice, or one never parsed, writes null.
	 */
	@Override
	public FilterConfig getValue(FilterConfig config) {
		config.projectDelay = null;
		if (mAdapter != null && mAdapter.getChecked() >= 0) {
			Pair<String, String> pair = pairs[mAdapter.getChecked()];
			config.projectDelay = pair.second;
		}
		return config;
	}

	@Override
	public void onDestory() {
	}

	class StatusAdapter extends BaseAdapter<Pair> {

		/**
		 * Index into pairs of the checked box, or -1 for none.
		 */
		int checked = -1;

		public StatusAdapter(Context context, Pair... data) {
			super(context, data);
		}

		public int getChecked() {
			return checked;
		}

		public void setChecked(int checked) {
			this.checked = checked;
			notifyDataSetChanged();
		}

		@Override
		public View createView(final int position, View convertView,
				LayoutInflater inflater) {
			final CheckBox textView;
			if (convertView == null) {
				textView = (CheckBox) inflater.inflate(
						R.layout.item_filter_textview, null);
			} else {
				textView = (CheckBox) convertView;
			}
			textView.setText(((Pair) getItem(position)).first.toString());
			// Each rebind sets the box state from checked, so after a refresh at most the one
			// selected box appears checked.
			textView.setChecked(checked == position);
			textView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Checking selects this row; unchecking clears the choice only when this row
					// holds it, leaving another row's selection intact.
					if (isChecked) {
						mAdapter.setChecked(position);
					} else {
						if (checked == position)
							mAdapter.setChecked(-1);
					}
				}
			});
			return textView;
		}
	}
}
