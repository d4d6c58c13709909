/*
 * Draws a divider between the items of a RecyclerView laid out in one direction, and reserves room
 * for it. getItemOffsets adds the divider's intrinsic height below each item (vertical) or its
 * intrinsic width to the right of each item (horizontal). onDraw then paints mDivider into that
 * gap for every attached child. Both paths read mDivider, so it must be set before the decoration
 * is attached.
 */
package com.bramero.android.wedget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表的分割线
 *
 * @explain orientation 为 LinearLayoutManager 的方向：VERTICAL(1) 在每行下方画横线，
 * HORIZONTAL(0) 在每项右侧画竖线；线为 mDivider，粗细取它的固有高度/宽度
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Protected so subclasses using the no-argument constructor can supply it. Its intrinsic size
     * sets the line thickness: a drawable 2 px high gives 2 px lines in a vertical list.
     */
    protected Drawable mDivider;
    private int mOrientation = LinearLayoutManager.VERTICAL;

    /**
     * 子类自己设置 mDivider 和方向
     */
    public DividerItemDecoration() {
    }

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        mDivider = divider;
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Any value other than VERTICAL takes the horizontal path, not only HORIZONTAL.
        // getItemOffsets uses the same test, so drawing and spacing agree.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 竖直列表：每个子项下方一条横线
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, where getItemOffsets left its gap.
            // It spans the parent's width inside its padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * 水平列表：每个子项右侧一条竖线
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom (or right) edge is offset, so the last item also gets a gap after
            // it, matching the line drawn after every child.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
