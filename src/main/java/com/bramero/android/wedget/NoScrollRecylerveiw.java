/*
 * A RecyclerView measured tall enough for all its rows, for use inside a scrolling parent.
 */
package com.bramero.android.wedget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 等滚动控件里的 RecyclerView
 *
 * @explain 高度量到能放下所有行，自身不再滚动
 */
public class NoScrollRecylerveiw extends RecyclerView {

    public NoScrollRecylerveiw(Context context) {
        this(context, null);
    }

    public NoScrollRecylerveiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2, the largest size a MeasureSpec's size bits can
        // hold, lets the content height decide. The height spec from the parent is ignored.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
