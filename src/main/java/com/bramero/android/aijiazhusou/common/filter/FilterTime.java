/*
 * Adds a start/end date pair to the filter screen when bit 1 or bit 2 of FilterConfig.keys is set,
 * and writes the chosen dates back as yyyy-MM-dd strings. parse fixes the mode and initial dates,
 * then lets dates saved in the config override them. Both click listeners share one lazily built
 * DateTimePopup and re-register its pick callback on every click, so a pick goes to the field that
 * opened it. Each pick is checked against the other field and, in mode 2, against yesterday.
 */
package com.bramero.android.aijiazhusou.common.filter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.common.ui.DateTimePopup;
import com.bramero.android.utils.ToastUtil;

import hy.appuikits.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FilterTime implements IFilter {

    /**
     * Used both to display dates and to parse them back, so the field text and the config strings
     * always have day precision.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    LinearLayout mTimer;
    TextView mStartTime;
    TextView mEndTime;
    DateTimePopup popup;
    /**
     * Mode: 1 is a blank range, 2 is a range ending yesterday, and 0 means no date views were
     * added.
     */
    int key;
    Calendar calendar;
    @Override
    public void parse(final FilterConfig config, LinearLayout root) {
        // Bit 1 takes precedence. For example, keys 3 gives key 1, keys 2 gives key 2 and keys 4
        // gives key 0.
        if((config.keys & 1) == 1){
            key = 1;
        }else {
            key = config.keys & 2;
        }
        if((config.keys & 1) == 1 || (config.keys & 2) == 2){
            View.inflate(root.getContext(), R.layout.activity_filter_time, root);
            mTimer = (LinearLayout) root.findViewById(R.id.timer);
            mStartTime = (TextView) mTimer.findViewById(R.id.startTime);
            mEndTime = (TextView) mTimer.findViewById(R.id.endTime);

            switch (key){
                case 1:
                    mTimer.setVisibility(View.VISIBLE);
                    mStartTime.setText("");
                    mEndTime.setText("");
                    // This mode starts blank, and -1 is passed to the popup as maxTime.
                    maxTime = -1;
                    break;
                case 2:
                    mTimer.setVisibility(View.VISIBLE);
                    calendar = Calendar.getInstance();
                    // Calendar is lenient, so on the 1st the day becomes 0 and rolls back to the
                    // last day of the previous month. The time of day stays as it is now.
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) - 1);
                    mEndTime.setText(sdf.format(calendar.getTime()));
                    // Yesterday at the current time of day, not at midnight.
                    maxTime = calendar.getTimeInMillis();
                    // Thirty days before yesterday. For example, on the 15th the end is the 14th
                    // and the start is 30 days earlier, in the previous month.
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) - 30);
                    mStartTime.setText(sdf.format(calendar.getTime()));
                    break;
            }
            // Dates already stored in the config replace the defaults, so a range chosen earlier
            // shows again when the screen reopens.
            configTime(config);
            mStartTime.setOnClickListener(startTimeListener);
            mEndTime.setOnClickListener(endTimeListener);
        }
    }

    /**
     * Empty or null config dates leave the text that parse already set.
     */
    void configTime(FilterConfig config){
        if(config != null){
            if(!TextUtils.isEmpty(config.startTime)){
                mStartTime.setText(config.startTime);
            }
            if(!TextUtils.isEmpty(config.endTime)){
                mEndTime.setText(config.endTime);
            }
        }
    }

    /**
     * Passed as the second argument of every showDate call: -1 in mode 1 and yesterday's millis in
     * mode 2.
     */
    long maxTime;
    View.OnClickListener startTimeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One popup serves both fields. It is built on the first tap of either field.
            if(popup == null){
                popup = new DateTimePopup(mTimer);
                popup.showType(true,true,true,false,false);
            }
            // The popup opens at today when the field is empty. Otherwise it opens at the field's
            // date, and falls back to today if the text cannot be parsed.
            if(mStartTime.getText().length() == 0){
                popup.showDate(Calendar.getInstance().getTimeInMillis(), maxTime);
            }else{
                try {
                    popup.showDate(sdf.parse(mStartTime.getText().toString()).getTime(), maxTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    popup.showDate(Calendar.getInstance().getTimeInMillis(), maxTime);
                }
            }
            popup.setPicListener(new DateTimePopup.IPickListener() {
                @Override
                public void pick(long time) {
                    // The pick is checked only when an end date exists; otherwise it is accepted
                    // as is.
                    if(!TextUtils.isEmpty(mEndTime.getText().toString())){
                        try {
                            long end = sdf.parse(mEndTime.getText().toString()).getTime();
                            // Formatting and re-parsing drops the time of day. Picking the 14th at
                            // 18:00 with an end of the 14th gives current equal to end, so the
                            // pick is allowed.
                            long current = sdf.parse(sdf.format(new Date(time))).getTime();
                            if(current > end){
                                ToastUtil.show("开始时间不能大于结束时间");
                                return;
                            }
                            // Mode 2 also rejects any day after yesterday, with yesterday taken at
                            // 00:00.
                            if(key == 2){
                                calendar = Calendar.getInstance();
                                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) - 1);
                                calendar.set(Calendar.HOUR_OF_DAY, 0);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                long yesterday = calendar.getTimeInMillis();
                                if(current > yesterday){
                                    ToastUtil.show("开始时间不能大于昨天");
                                    return;
                                }
                            }
                        } catch (ParseException e) {
                            // If either date fails to parse, the pick falls through and is
                            // accepted.
                            e.printStackTrace();
                        }
                    }
                    mStartTime.setText(sdf.format(new Date(time)));
                }
            });
        }
    };

    View.OnClickListener endTimeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(popup == null){
                popup = new DateTimePopup(mTimer);
                popup.showType(true, true, true, false, false);
            }
            if(mEndTime.getText().length() == 0){
                popup.showDate(Calendar.getInstance().getTimeInMillis(), maxTime);
            }else{
                try {
                    popup.showDate(sdf.parse(mEndTime.getText().toString()).getTime(), maxTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    popup.showDate(Calendar.getInstance().getTimeInMillis(), maxTime);
                }
            }
            popup.setPicListener(new DateTimePopup.IPickListener() {
                @Override
                public void pick(long time) {
                    // Mirrors the start-time check: the picked day may not come before the start,
                    // and in mode 2 it may not come after yesterday.
                    if(!TextUtils.isEmpty(mStartTime.getText().toString())){
                        try {
                            long start = sdf.parse(mStartTime.getText().toString()).getTime();
                            long current = sdf.parse(sdf.format(new Date(time))).getTime();
                            if(start > current){
                                ToastUtil.show("结束时间不能小于开始时间");
                                return;
                            }
                            if(key == 2){
                                calendar = Calendar.getInstance();
                                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) - 1);
                                calendar.set(Calendar.HOUR_OF_DAY, 0);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                long yesterday = calendar.getTimeInMillis();
                                if(current > yesterday){
                                    ToastUtil.show("结束时间不能大于昨天");
                                    return;
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    mEndTime.setText(sdf.format(new Date(time)));
                }
            });
        }
    };

    @Override
    public void reset(FilterConfig config) {
        // Uses the same precedence as parse, but ignores the config's saved dates and leaves
        // maxTime unchanged. When neither bit is set, nothing happens.
        if((config.keys & 1) == 1) {
            mTimer.setVisibility(View.VISIBLE);
            mStartTime.setText("");
            mEndTime.setText("");
        }else if((config.keys & 2) == 2){
            mTimer.setVisibility(View.VISIBLE);
            calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) - 1);
            mEndTime.setText(sdf.format(calendar.getTime()));
            // As in parse, this gives a start 30 days before yesterday, with lenient Calendar
            // rolling across months.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) - 30);
            mStartTime.setText(sdf.format(calendar.getTime()));
        }
    }

    @Override
    public FilterConfig getValue(FilterConfig config) {
        if(config == null){
            return null;
        }else{
            // When parse added no views, the fields are null and the config's dates stay
            // untouched. Empty fields are written as empty strings.
            if(mStartTime != null){
                config.startTime = mStartTime.getText().toString().trim();
            }
            if(mEndTime != null){
                config.endTime = mEndTime.getText().toString().trim();
            }
        }
        return config;
    }

    @Override
    public void onDestory() {
    }
}
