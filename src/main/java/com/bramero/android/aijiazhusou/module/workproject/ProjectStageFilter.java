/*
 * Adds a single-choice grid of six construction stages to a filter panel, but only when bit 0x200
 * is set in config.keys. The chosen label is mapped back to its stage code, which is stored in
 * config.projectStageId. parse inflates the section into the group, fills the grid through
 * StatusAdapter, then preselects the stage from the incoming config. getValue reads the adapter's
 * checked index, and reset clears it. The adapter holds the one shared checked index, and each
 * checkbox listener writes it back through mAdapter.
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

public class ProjectStageFilter implements IFilter {

    /**
     * Each pair is the label shown in the grid and the code stored in projectStageId. A pair's
     * index in this array is the adapter position that configValue and getValue rely on.
     */
    Pair[] pairs = new Pair[]{Pair.create("开工阶段", "1"), Pair.create("水电阶段", "2"),
            Pair.create("泥木阶段", "3"), Pair.create("油漆阶段", "4"),
            Pair.create("成品安装", "5"), Pair.create("竣工验收", "6")}
            ;

    int key;

    LinearLayout mStatus;
    GridView gridView;

    @Override
    public void parse(FilterConfig config, LinearLayout group) {
        // Keeps only bit 0x200. For example, keys 0x201 gives 0x200 and the section is built,
        // while keys 0x001 gives 0, so nothing is built and mAdapter stays null.
        key = config.keys & 0x200;
        if (key == 0x200) {
            View.inflate(group.getContext(), R.layout.activity_filter_status, group);
            // View.inflate attaches the layout to group, so the new section is the group's last
            // child.
            final View view = group.getChildAt(group.getChildCount() - 1);
            mStatus = (LinearLayout) view.findViewById(R.id.status);
            gridView = (GridView) mStatus.findViewById(R.id.gridview);

            ((TextView) view.findViewById(R.id.title_name)).setText("施工阶段选择");

            if(pairs == null || pairs.length == 0){
                group.removeView(mStatus);
                return;
            }

            mAdapter = new StatusAdapter(group.getContext(), pairs);
            gridView.setAdapter(mAdapter);
            configValue(config);
        }
    }

    StatusAdapter mAdapter;

    /**
     * Matches projectStageId against the codes by linear search; for example, "3" checks index 2.
     * An unknown code, null config or empty id leaves nothing checked.
     */
    void configValue(FilterConfig config) {
        if (config == null || TextUtils.isEmpty(config.projectStageId)) {
            return;
        }
        for (int i=0; i<pairs.length; i++){
            Pair pair = pairs[i];
            if(pair.second.equals(config.projectStageId)){
                mAdapter.setChecked(i);
                break;
            }
        }
    }

    @Override
    public void reset(FilterConfig config) {
        if (mAdapter != null) {
            mAdapter.setChecked(-1);
        }
    }

    @Override
    public FilterConfig getValue(FilterConfig config) {
        // Cleared first, so an unchecked selection, or a filter that was never built, yields null
        // instead of an earlier value.
        config.projectStageId = null;
        if (mAdapter != null && mAdapter.getChecked() >= 0) {
            Pair pair = pairs[mAdapter.getChecked()];
            config.projectStageId = (String) pair.second;
        }
        return config;
    }

    @Override
    public void onDestory() {
    }

    class StatusAdapter extends BaseAdapter<Pair> {
        /**
         * -1 means no cell is checked; otherwise it is a position into pairs.
         */
        int checked = -1;

        public int getChecked() {
            return checked;
        }

        public void setChecked(int checked) {
            this.checked = checked;
            // Rebinds the visible cells, so the previously checked box is drawn unchecked.
            notifyDataSetChanged();
        }

        public StatusAdapter(Context context, Pair... data) {
            super(context, data);
        }

        @Override
        public View createView(final int position, View convertView, LayoutInflater inflater) {
            CheckBox textView;
            if (convertView == null) {
                textView = (CheckBox) inflater.inflate(R.layout.item_filter_textview, null);
            } else {
                textView = (CheckBox) convertView;
            }
            textView.setText(((Pair) getItem(position)).first.toString());
            // A cell's checked state comes from the shared index, not from whatever the recycled
            // view last showed.
            textView.setChecked(checked == position);
            textView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a box takes over the single selection. Unchecking a box clears the
                    // selection only when that box held it.
                    if (isChecked) {
                        mAdapter.setChecked(position);
                    } else if (checked == position) {
                        mAdapter.setChecked(-1);
                    }
                }
            });
            return textView;
        }
    }
}
