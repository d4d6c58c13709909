/*
 * ListView whose onMeasure replaces the parent's height spec with AT_MOST a very large size, so
 * the list measures every row and takes their full height.
 */
package com.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度放下所有行的 ListView
 *
 * @explain 用在 ScrollView、弹窗等里面，列表自身不滚动
 */
public class FillListView extends ListView {

    public FillListView(Context context) {
        super(context);
    }

    public FillListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec keeps for size, since the top two bits
        // hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
