/*
 * Adds a two-choice status filter to a filter panel when bit 0x800 of the config keys is set, and
 * maps the chosen entry to config.workProgressStatus. parse inflates a grid with one checkbox per
 * entry of pairs and restores the earlier choice from the config. reset clears the choice, and
 * getValue writes back the checked entry's value, or null when nothing is checked. The adapter
 * sits in a static field, so every instance shares it, and onDestory sets it to null.
 */
package com.bramero.android.aijiazhusou.module.logistics.filter;

import android.content.Context;
import android.support.v4.util.Pair;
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

public class FilterFeedback implements IFilter {
    int key;
    private static StatusAdapter mAdapter;
    GridView gridView;
    /**
     * Each pair holds the label shown on a checkbox and the integer stored in workProgressStatus,
     * 0 or 1.
     */
    Pair[] pairs = new Pair[]{Pair.create("未处理", 0), Pair.create("已处理", 1)};

    @Override
    public void parse(FilterConfig config, LinearLayout group) {
        key = config.keys & 0x800;
        if (key == 0x800) {
            View filter = View.inflate(group.getContext(), R.layout.activity_filter_status, null);
            group.addView(filter, 0);
            gridView = (GridView) filter.findViewById(R.id.gridview);
            TextView titleText = (TextView) filter.findViewById(R.id.title_name);
            titleText.setText("施工阶段选择");
            // If there are no pairs, the inflated view is taken out of the group again and no
            // adapter is built.
            if (pairs == null || pairs.length == 0) {
                group.removeView(filter);
                return;
            }
            mAdapter = new StatusAdapter(group.getContext(), pairs);
            gridView.setAdapter(mAdapter);
            configValue(config);
        }
    }

    void configValue(FilterConfig config) {
        if (config != null && config.workProgressStatus != null) {
            for (int i = 0; i < pairs.length; i++) {
                // The pair's Integer is compared with workProgressStatus using equals, and the
                // first entry with the same value is checked; no match leaves nothing checked.
                if (pairs[i].second.equals(config.workProgressStatus)) {
                    mAdapter.setChecked(i);
                    break;
                }
            }
        }
    }

    @Override
    public void reset(FilterConfig config) {
        if (mAdapter != null)
            mAdapter.setChecked(-1);
    }

    @Override
    public FilterConfig getValue(FilterConfig config) {
        // The value is cleared first so that an unchecked grid yields null; with index 1 checked
        // it becomes 1.
        config.workProgressStatus = null;
        if (mAdapter != null && mAdapter.getChecked() >= 0) {
            Pair<String, Integer> pair = pairs[mAdapter.getChecked()];
            config.workProgressStatus = pair.second;
        }

        return config;
    }

    @Override
    public void onDestory() {
        mAdapter = null;
    }

    private static class StatusAdapter extends BaseAdapter<Pair> {
        /**
         * Index of the one checked entry, or -1 for none; setChecked redraws the grid so only that
         * box shows as checked.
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
        public View createView(final int position, View convertView, LayoutInflater inflater) {
            CheckBox checkBox;
            if (convertView == null) {
                checkBox = (CheckBox) inflater.inflate(R.layout.item_filter_textview, null);
            } else {
                checkBox = (CheckBox) convertView;
            }
            checkBox.setText(((Pair) getItem(position)).first.toString());
            checkBox.setChecked(checked == position);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Goes through the static mAdapter field. Unchecking a box clears the
                        // selection only if that box was the checked one.
                        mAdapter.setChecked(position);
                    } else {
                        if (checked == position)
                            mAdapter.setChecked(-1);
                    }
                }
            });
            return checkBox;
        }
    }
}
