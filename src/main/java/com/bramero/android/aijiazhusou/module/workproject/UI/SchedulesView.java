/*
 * A LinearLayout that inflates view_schedules and lists project stages, each row holding a nested
 * list of that stage's child stages. setSchedulesDatas hands the planList of a BeanSchedules to
 * the outer SchedulesViewAdapter. Its getView fills the stage icon, state badge, state text and
 * expected end time, then attaches a fresh ChildStateAdapter for the row's children. Both inner
 * adapters share the outer view's mContext, resources and drawable arrays. Pull-to-refresh is
 * attached through ViewHelpUtil.addRefresh, but its listener only clears the spinner.
 */
package com.bramero.android.aijiazhusou.module.workproject.UI;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BeanSchedules;
import com.bramero.android.utils.Tools;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.GIFSwipRefresh;

import hy.comproducer.R;

import java.util.ArrayList;

public class SchedulesView extends LinearLayout {

    private Context mContext;
    private ListView mListView;
    SchedulesViewAdapter mAdapter;

    public SchedulesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // mContext must be assigned before this call, because initThis inflates the layout and
        // builds views with it.
        initThis();
    }


    private void initThis() {
        LayoutInflater.from(mContext).inflate(R.layout.view_schedules, this);
        mListView = (ListView) findViewById(R.id.listview_schedules);
        mAdapter = new SchedulesViewAdapter();
        mListView.setAdapter(mAdapter);
        // Field initializers run after super() but before this constructor body, so listener is
        // already non-null here. The listener reads swipeRefreshLayout only when a refresh fires,
        // by which time this assignment has happened.
        swipeRefreshLayout = ViewHelpUtil.addRefresh(mListView, listener);

    }

    GIFSwipRefresh swipeRefreshLayout;
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // No reload is triggered, so the list keeps showing the data last passed to
            // setSchedulesDatas.
            swipeRefreshLayout.setRefreshing(false);
        }
    };


    /**
     * A null bean is ignored and the current list stays on screen; a bean whose planList is null
     * empties the list, since getCount then returns 0.
     */
    public void setSchedulesDatas(BeanSchedules schedules) {
        if (schedules != null) {
            mAdapter.setStageDatas(schedules.planList);
        }
    }

    public SchedulesViewAdapter getSchedulesViewAdapter() {
        return mAdapter;
    }


    class SchedulesViewAdapter extends BaseAdapter {
        private ArrayList<BeanSchedules.ProjectStageItem> mdata;


        /**
         * The caller's list reference is kept as it is, and notifyDataSetChanged makes the
         * ListView re-query getCount and getView.
         */
        public void setStageDatas(ArrayList<BeanSchedules.ProjectStageItem> list) {
            this.mdata = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mdata == null ? 0 : mdata.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the boxed position, not the stage item, so callers of getItem receive
            // an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Rows are inflated once and then reused through convertView; every bind below
                // rewrites all fields, so no stale state carries over.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_schedules, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon_projectschedules_state);
            TextView title = (TextView) convertView.findViewById(R.id.project_title);
            ImageView currentState = (ImageView) convertView.findViewById(R.id.current_state);
            TextView projectState = (TextView) convertView.findViewById(R.id.project_state);
            TextView endTime = (TextView) convertView.findViewById(R.id.endTime);
            ListView listView = (ListView) convertView.findViewById(R.id.listview_viewitem_schedules);

            BeanSchedules.ProjectStageItem itemData = mdata.get(position);
            // Icons cycle through the six drawables by position, so position 7 gives 7 % 6 = 1,
            // the hydropower icon.
            icon.setImageResource(iconResourceIds[position % iconResourceIds.length]);
            title.setText(itemData.stagename);

            // stagestate 0 means not started and 1 means in progress; any other value, such as 2
            // or -1, falls through to the finished badge and text.
            if (itemData.stagestate == 0) {
                currentState.setBackgroundResource(iconCurrentState[0]);
                projectState.setText("施工未开始");
            } else if (itemData.stagestate == 1) {
                currentState.setBackgroundResource(iconCurrentState[1]);
                projectState.setText("施工中");
            } else {
                currentState.setBackgroundResource(iconCurrentState[2]);
                projectState.setText("施工已完成");
            }
            // The end time is formatted by Tools.parseDateTime with mode 0 and wrapped in the
            // "expected ... completed" phrase.
            endTime.setText("预计" + Tools.parseDateTime(itemData.endtime, 0) + "完工");
            // A new child adapter is built on every bind, so a recycled row always shows the
            // current item's children rather than those of the row it was before.
            listView.setAdapter(new ChildStateAdapter(itemData.children));
            return convertView;
        }

    }

    /**
     * This array is indexed by row position modulo its length of 6.
     */
    int[] iconResourceIds = {R.drawable.icon_projectschedules_start, R.drawable.icon_schedules_hydropower,
            R.drawable.icon_schedules_mudwood, R.drawable.icon_schedules_paint,
            R.drawable.icon_schedules_install, R.drawable.icon_schedeles_finish};

    /**
     * This array is indexed by the stagestate branch: 0, 1, or 2 for any other value.
     */
    int[] iconCurrentState = {R.drawable.icon_projectschedules_unwork, R.drawable.icon_projectschedules_working,
            R.drawable.icon_projectschedules_workfinished};


    /**
     * Each child stage becomes one row: a single-line grey 12sp name on the left and its end time
     * on the right.
     */
    class ChildStateAdapter extends BaseAdapter {


        private ArrayList<BeanSchedules.ProjectStageItem> mItems;

        public ChildStateAdapter(ArrayList<BeanSchedules.ProjectStageItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BeanSchedules.ProjectStageItem item = mItems.get(position);

            if (convertView == null) {
                convertView = new RelativeLayout(mContext);
            }
            TextView textViewtitle = new TextView(mContext);
            textViewtitle.setText(item.stagename);
            textViewtitle.setTextColor(getResources().getColor(R.color.font_color_gary_999999));
            textViewtitle.setTextSize(12f);
            // The padding values are raw pixels, not dp, so the spacing shrinks on denser screens.
            textViewtitle.setPadding(0, 10, 0, 10);
            textViewtitle.setSingleLine();
            RelativeLayout.LayoutParams paramstitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramstitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            TextView textViewTime = new TextView(mContext);
            // An empty or null endtime leaves the right-hand text blank instead of passing it to
            // the parser.
            if (!TextUtils.isEmpty(item.endtime)) {
                textViewTime.setText(Tools.parseDateTime(item.endtime, 0));
            }

            textViewTime.setTextColor(getResources().getColor(R.color.font_color_gary_999999));
            textViewTime.setTextSize(12f);
            textViewTime.setPadding(0, 10, 0, 10);
            textViewTime.setSingleLine();
            RelativeLayout.LayoutParams paramsTime = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramsTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (convertView instanceof RelativeLayout) {
                RelativeLayout viewLayout = ((RelativeLayout) convertView);
                // Without removeAllViews, each rebind of a recycled row would stack another pair
                // of TextViews.
                viewLayout.removeAllViews();
                viewLayout.addView(textViewtitle, paramstitle);
                viewLayout.addView(textViewTime, paramsTime);
            }
            return convertView;
        }

    }

    /**
     * The code-only constructor passes null attrs so that both paths share the same
     * initialisation.
     */
    public SchedulesView(Context context) {
        this(context, null);
    }
}
