/*
 * Shows a row of equally weighted TextView segments built from a list of strings, with a rounded
 * outline around the view and a filled background on the selected segment. assemEntity creates or
 * reuses the children, tags each with its position and installs one shared click listener that
 * moves the selected state and reports the index; setIndex selects through that same listener.
 * When segmented is false, only the outer ends have rounded corners, and onMeasure, onLayout and
 * onDraw together widen the view, open a DividerWidth gap between neighbours and draw a divider
 * line in each gap. When true, every segment has all corners rounded and no gaps or dividers are
 * added.
 */
package com.bramero.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import hy.appuikits.R;

/**
 * 
 * SegmentedView
 * 
 * @explain 分段控件，可设置STL样式
 */
public class SegmentedView extends LinearLayout {

    /**
     * Tab点击监听器
     * 
     * @explain
     */
    public static interface OnTabClickListener {

        public void onClick(View view, int index);
    }

    /** 分段控件的边框宽度，分割线宽度 **/
    float StrokeWidth;
    /**
     * Set equal to StrokeWidth in init; used as both the gap width and the divider's stroke width.
     */
    float DividerWidth;
    /** 分段控件边框颜色，选中颜色,分割线颜色 **/
    int StrokeColor;
    /**
     * Fill colour of the selected segment; defaults to StrokeColor.
     */
    int solide;
    int DividerColor;
    /**
     * The selected child; the click listener compares against it to ignore repeat clicks.
     */
    View cur;
    int index = 0;
    /**
     * A value above zero replaces the four per-side paddings on every segment.
     */
    float itemPadding;
    float left;
    float right;
    float top;
    float bottom;

    /** 分段控件小片段圆角弧度 **/
    int cornerRadius;
    OnTabClickListener tabListener;

    public SegmentedView(Context context) {
        // init does not run here, so all attributes stay zero or null, the radius is 0 and there
        // is no outline until setEntities supplies segments.
        super(context);
    }

    public SegmentedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public SegmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    String[] entities;
    boolean segmented;
    float textSize;
    ColorStateList textColor;

    void init(AttributeSet attrs) {
        TypedArray array = getResources().obtainAttributes(attrs, R.styleable.SegmentedView);
        StrokeColor = array.getColor(R.styleable.SegmentedView_StrokeColor, 0);
        solide = array.getColor(R.styleable.SegmentedView_solide, StrokeColor);
        DividerColor = StrokeColor;
        StrokeWidth = array.getDimension(R.styleable.SegmentedView_StrokeWidth, 0);
        itemPadding = array.getDimension(R.styleable.SegmentedView_itemPadding, 0);
        left = array.getDimension(R.styleable.SegmentedView_itemPadding_left, 0);
        right = array.getDimension(R.styleable.SegmentedView_itemPadding_right, 0);
        top = array.getDimension(R.styleable.SegmentedView_itemPadding_top, 0);
        bottom = array.getDimension(R.styleable.SegmentedView_itemPadding_bottm, 0);
        segmented = array.getBoolean(R.styleable.SegmentedView_segmented, false);
        DividerWidth = StrokeWidth;
        // -1 marks the size as unset, so the TextView keeps its own size.
        textSize = array.getDimension(R.styleable.SegmentedView_textSize, -1);
        textColor = array.getColorStateList(R.styleable.SegmentedView_textColor);
        int _resId = array.getResourceId(R.styleable.SegmentedView_entities, 0);
        if (_resId != 0) {
            entities = getResources().getStringArray(_resId);
        }
        // A 4 dp default radius, replaced by the radius attribute when present; at density 2.0 it
        // is 8 px.
        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        cornerRadius = array.getDimensionPixelSize(R.styleable.SegmentedView_radius, cornerRadius);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.TRANSPARENT);
        normal.setCornerRadius(cornerRadius);
        // The outline is drawn around the whole view, not around each segment.
        normal.setStroke((int) StrokeWidth, StrokeColor);
        setBackgroundDrawable(normal);
        setOrientation(HORIZONTAL);
        assemEntity();
    }

    /**
     * 设置分段控件内容集合
     * 
     * 
     */
    public void setEntities(String... objects) {
        this.entities = objects;
        assemEntity();
    }

    /**
     * 组装分段控件Entity　<br>
     * 
     */
    void assemEntity() {
        // A null or empty list keeps the existing children.
        if ((entities == null) || !(entities.length > 0)) {
            requestLayout();
            return;
        }

        int _len = getChildCount();
        if (_len > entities.length) {
            // Removes children from the end down to the new length; for example, 5 children and 3
            // entities remove children 4 and 3.
            for (int i = _len - 1; i > 0; i--) {
                if (i < entities.length) {
                    break;
                }
                removeViewAt(i);
            }
        }
        // A selection beyond the new last segment moves to it, as setIndex clamps.
        index = Math.min(index, entities.length - 1);

        // One LayoutParams instance is given to every segment; weight 1 shares the width among
        // them.
        LayoutParams _itemParms = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        _itemParms.gravity = Gravity.CENTER;
        _itemParms.weight = 1;

        for (int i = 0; i < entities.length; i++) {
            if (i >= getChildCount()) {
                // Missing segments are appended; existing children are reused and must be
                // TextViews for the cast.
                addView(new TextView(getContext()), _itemParms);
            }
            TextView _text = (TextView) getChildAt(i);
            _text.setLayoutParams(_itemParms);
            _text.setText(entities[i]);
            // Only the segment at index is marked selected; the selected state of the other
            // children is not cleared here.
            if (i == index) {
                _text.setSelected(true);
                this.cur = _text;
            }
            _text.setGravity(Gravity.CENTER);
            _text.setSingleLine();
            // The tag is how the click listener recovers the segment's position.
            _text.setTag(i);
            if (itemPadding > 0) {
                _text.setPadding((int) itemPadding, (int) itemPadding, (int) itemPadding, (int) itemPadding);
            } else {
                _text.setPadding((int) left, (int) top, (int) right, (int) bottom);
            }
            _text.setBackgroundDrawable(buildItemBackgroud(i));
            _text.setOnClickListener(listener);
            if (textSize > 0) {
                _text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            if (textColor != null) {
                _text.setTextColor(textColor);
            }

        }
        requestLayout();

    }

    /**
     * 获取Tab数量
     * 
     * @return
     */
    public int getTabCount() {
        // Counts entities, not children.
        return entities != null ? entities.length : 0;
    }

    /**
     * 获取当前选中色片段所在的索引
     * 
     * @return
     */
    public int getCurIndex() {
        return index;
    }

    /**
     * 设置分段控件某片段为选中状态
     * 
     * @param index
     *            分段控件片段index
     */
    public void setIndex(int index) {
        final int count = getChildCount();
        // Clamps into the range of children; with 3 children, 7 becomes 2 and -1 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        if (listener != null) {
            // Goes through the click listener, so tabListener hears about the change only when it
            // differs from the current segment.
            listener.onClick(getChildAt(index));
        }
    }

    OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicking the segment that is already selected does nothing and sends no callback.
            if (v != cur) {
                if (cur != null) {
                    cur.setSelected(false);
                }
                v.setSelected(true);
                cur = v;
                int index = Integer.parseInt(v.getTag().toString());
                SegmentedView.this.index = index;
                if (tabListener != null) {
                    tabListener.onClick(v, index);
                }
            }

        }
    };

    
    /***
     * 
     * @param listener
     * 监听器
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabListener = listener;
    }

    /**
     * 创建片段选中、未选中背景
     * 
     * @param index
     *            分段控件索引
     * @return
     */
    public Drawable buildItemBackgroud(int index) {
        // Radii come in x,y pairs in the order top-left, top-right, bottom-right, bottom-left, so
        // the first segment rounds its left corners and the last rounds its right ones; a single
        // segment takes the first-segment case.
        float[] radius;
        if (segmented) {
            radius = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius };
        } else if (index == 0) {
            radius = new float[] { cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius };
        } else if (index == entities.length - 1) {
            radius = new float[] { 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0 };
        } else {
            radius = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };
        }
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadii(radius);
        normal.setColor(Color.TRANSPARENT);

        GradientDrawable selected = new GradientDrawable();
        selected.setCornerRadii(radius);
        selected.setColor(solide);
        StateListDrawable stlDrawable = new StateListDrawable();
        // The first state that matches wins and the empty set matches every state, so the normal
        // background must be added last.
        stlDrawable.addState(new int[] { android.R.attr.state_checked }, selected);
        stlDrawable.addState(new int[] { android.R.attr.state_selected }, selected);
        stlDrawable.addState(new int[] { android.R.attr.state_pressed }, selected);
        stlDrawable.addState(new int[] {}, normal);
        return stlDrawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!segmented) {
            final int count = getChildCount();
            // Adds one gap for each neighbouring pair; for example, 3 children, a 2 px divider and
            // a measured width of 300 give 304.
            float w = (count - 1) * DividerWidth + getMeasuredWidth();
            setMeasuredDimension((int) w, getMeasuredHeight());
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!segmented) {
            final int count = getChildCount();
            if (count < 2) {
                return;
            }
            final int childTop = getPaddingTop();
            final int childLeft = getPaddingLeft();
            // Height available for children inside the vertical padding.
            final int childSpace = bottom - top - childTop - getPaddingBottom();
            float dd = 0;
            int cleft = childLeft;
            // Places each child after the previous one, leaving a DividerWidth gap before every
            // child but the first; with widths of 100 and a 2 px divider, the children span 0–100,
            // 102–202 and 204–304.
            for (int index = 0; index < count; index++) {
                final View child = getChildAt(index);
                if (child == null) {
                    cleft += dd;
                } else if (child.getVisibility() != View.GONE) {
                    // dd stays 0, so each child keeps its measured width.
                    final int childWidth = child.getMeasuredWidth() - (int) dd;
                    final int childHeight = child.getMeasuredHeight();
                    int childY = 0;
                    LinearLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // Centres the child vertically in the padded space, shifted by its top margin
                    // minus its bottom margin.
                    childY = (childSpace - childHeight) / 2 + childTop + lp.topMargin - lp.bottomMargin;
                    cleft = (index > 0) ? (int) (cleft + DividerWidth) : cleft;
                    cleft += lp.leftMargin;
                    child.layout(cleft, childY, cleft + childWidth, childY + childHeight);
                    cleft += childWidth;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!segmented) {
            final int count = getChildCount();
            Paint p = new Paint();
            p.setStrokeWidth(DividerWidth);
            p.setColor(DividerColor);
            p.setAntiAlias(true);
            for (int i = 0; i < count - 1; i++) {
                View v = getChildAt(i);
                // The line is centred in the gap; for a right edge of 100 and a 2 px divider, it
                // is drawn at x = 101 and covers 100 to 102.
                float x = v.getRight() + DividerWidth / 2;
                canvas.drawLine(x, v.getTop(), v.getRight() + DividerWidth / 2, v.getBottom(), p);
            }
        }

    }
}
