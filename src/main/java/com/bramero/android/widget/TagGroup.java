/*
 * A flow layout: children are placed left to right at their measured sizes, with spacing between
 * them. A child that would pass the right edge starts a new line. onMeasure and onLayout apply the
 * same break rule, so the measured height matches the lines laid out. GONE children are skipped in
 * both.
 */
package com.bramero.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hy.appuikits.R;

/**
 * 标签组
 *
 * @explain 子控件按各自宽度从左到右排列，一行放不下就换行；可用 setAdapter 生成子控件
 */
public class TagGroup extends ViewGroup {

    /** 标签之间、行之间的间距 **/
    int spacing;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = getResources().getDimensionPixelSize(R.dimen.tag_group_spacing);
    }

    /**
     * 清空后按适配器的每一项添加一个子控件
     */
    public void setAdapter(BaseAdapter adapter) {
        // The adapter is read once and not observed, so call setAdapter again after its data
        // changes. Each item gets a new view, since convertView is null.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxLine = widthSize - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so all children go on one line.
        boolean wrap = widthMode != MeasureSpec.UNSPECIFIED;

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        boolean firstLine = true;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && wrap && lineWidth + spacing + w > maxLine) {
                // Lines after the first add spacing above them.
                height += (firstLine ? 0 : spacing) + lineHeight;
                firstLine = false;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        if (lineWidth > 0) {
            height += (firstLine ? 0 : spacing) + lineHeight;
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the content size within the parent's limit.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the spacing after the previous child. So this is the same test as
            // lineWidth + spacing + w > line width in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
