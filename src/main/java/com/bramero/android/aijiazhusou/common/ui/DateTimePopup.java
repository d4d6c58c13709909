/*
 * Bottom popup of five NumberPicker wheels that picks a date and time and reports it as epoch
 * milliseconds. The constructor builds the popup, and each showDate call reuses it. showDate sets
 * the wheels from a time and an optional upper limit. After that, every wheel change calls
 * updateRanges, which narrows month, day, hour and minute so that neither a time after the limit
 * nor a day past the month's end can be chosen. Confirm closes the popup and passes getTime to the
 * listener; cancel only closes it.
 */
package com.bramero.android.aijiazhusou.common.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import hy.appuikits.R;

import java.util.Calendar;

/**
 * A popup at the bottom of the screen with wheels for year, month, day, hour and minute (those
 * chosen with showType) and a confirm button that reports the picked time.
 */
public class DateTimePopup {

    /**
     * Receives the picked local time in milliseconds, with seconds set to zero.
     */
    public interface IPickListener {
        void pick(long milliseconds);
    }

    View anchor;

    PopupWindow popupWindow;

    NumberPicker year;

    NumberPicker month;

    NumberPicker day;

    NumberPicker hour;

    NumberPicker minute;

    /**
     * When null, confirm only closes the popup.
     */
    IPickListener listener;

    /**
     * Latest time that can be picked; -1 means no limit.
     */
    long max = -1;

    /**
     * anchor: any view of the screen the popup is shown on.
     */
    public DateTimePopup(View anchor) {
        this.anchor = anchor;
        // Inflated with a null parent; the PopupWindow sets its size instead.
        View content = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_date_time, null);
        year = (NumberPicker) content.findViewById(R.id.year);
        month = (NumberPicker) content.findViewById(R.id.month);
        day = (NumberPicker) content.findViewById(R.id.day);
        hour = (NumberPicker) content.findViewById(R.id.hour);
        minute = (NumberPicker) content.findViewById(R.id.minute);
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Any change recomputes every limit, because a new year or month changes both the
                // month length and how far max reaches.
                updateRanges();
            }
        };
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            picker.setOnValueChangedListener(changeListener);
            // Wheels only: no keyboard for the number fields.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        content.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        content.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener runs, so anything the listener opens
                // appears after the popup is gone.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.pick(getTime());
                }
            }
        });
        // The last argument makes the popup focusable, so back presses reach it; with the
        // background set, an outside touch closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Which wheels show; a hidden one keeps the value of the time the popup opened with.
     */
    public void showType(boolean showYear, boolean showMonth, boolean showDay, boolean showHour, boolean showMinute) {
        ((View) year.getParent()).setVisibility(showYear ? View.VISIBLE : View.GONE);
        ((View) month.getParent()).setVisibility(showMonth ? View.VISIBLE : View.GONE);
        ((View) day.getParent()).setVisibility(showDay ? View.VISIBLE : View.GONE);
        ((View) hour.getParent()).setVisibility(showHour ? View.VISIBLE : View.GONE);
        ((View) minute.getParent()).setVisibility(showMinute ? View.VISIBLE : View.GONE);
    }

    public DateTimePopup setPicListener(IPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void showDate(long time) {
        showDate(time, -1);
    }

    /**
     * Opens at time; max is the latest time that can be picked, -1 for no limit.
     */
    public void showDate(long time, long max) {
        this.max = max;
        // A start time past max is clamped to max, so the wheels open inside the range.
        if (max != -1 && time > max) {
            time = max;
        }
        Calendar calendar = Calendar.getInstance();
        // Without a limit, the year wheel reaches ten years past the current year.
        int maxYear = calendar.get(Calendar.YEAR) + 10;
        calendar.setTimeInMillis(time);
        if (max != -1) {
            Calendar limit = Calendar.getInstance();
            limit.setTimeInMillis(max);
            maxYear = limit.get(Calendar.YEAR);
        }
        // The range always includes the start year, e.g. a start in 1965 makes the wheel begin at
        // 1965.
        year.setMinValue(Math.min(1970, calendar.get(Calendar.YEAR)));
        year.setMaxValue(Math.max(maxYear, calendar.get(Calendar.YEAR)));
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        // Day starts at 31 here and is narrowed by updateRanges once the values are set.
        day.setMaxValue(31);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        year.setValue(calendar.get(Calendar.YEAR));
        // Calendar months count from 0, and the wheel counts from 1.
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minute.setValue(calendar.get(Calendar.MINUTE));
        // Called explicitly because setValue does not fire the change listener.
        updateRanges();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Limits each wheel to the days of the chosen month and to what max allows; a wheel past its
     * new limit moves back to it.
     */
    void updateRanges() {
        Calendar limit = null;
        if (max != -1) {
            limit = Calendar.getInstance();
            // limit holds max split into local year, month, day, hour and minute.
            limit.setTimeInMillis(max);
        }
        // atLimit stays true only while every higher wheel equals max's field; once one is
        // earlier, the lower wheels get their full range. E.g. with max at month 3, day 15, 10:30
        // of the shown year, months end at 3; in month 3 days end at 15; on day 15 hours end at
        // 10, and minutes end at 30 only when the hour is 10.
        boolean atLimit = limit != null && year.getValue() == limit.get(Calendar.YEAR);
        // NumberPicker lowers a value above the new maximum to it, so the month read next is
        // already clamped.
        month.setMaxValue(atLimit ? limit.get(Calendar.MONTH) + 1 : 12);
        atLimit = atLimit && month.getValue() == limit.get(Calendar.MONTH) + 1;
        Calendar first = Calendar.getInstance();
        // clear drops the current time, so only the year, month and day 1 are set before the month
        // length is asked.
        first.clear();
        first.set(year.getValue(), month.getValue() - 1, 1);
        // E.g. February of a leap year gives 29, so a day of 30 or 31 drops to 29.
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setMaxValue(atLimit ? Math.min(days, limit.get(Calendar.DAY_OF_MONTH)) : days);
        atLimit = atLimit && day.getValue() == limit.get(Calendar.DAY_OF_MONTH);
        hour.setMaxValue(atLimit ? limit.get(Calendar.HOUR_OF_DAY) : 23);
        atLimit = atLimit && hour.getValue() == limit.get(Calendar.HOUR_OF_DAY);
        minute.setMaxValue(atLimit ? limit.get(Calendar.MINUTE) : 59);
    }

    long getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month goes back to 0-based; clear and the explicit 0 leave seconds and milliseconds
        // at zero.
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue(), 0);
        return calendar.getTimeInMillis();
    }
}
