/*
 * Lays out its RadioButtons in a horizontal row, draws a coloured underline beneath the checked
 * one and slides it there with an animation. It also recolours the children's pixels that lie over
 * the line's horizontal span in the checked colour. Every check goes to the internal
 * defaultChangeListener, which calls the caller's listener and then either moves a linked
 * ViewPager or moves the line itself through changedToView and startAnimator. With a ViewPager
 * linked, the pager's scroll callback sets offsetX directly, so the line follows the swipe.
 * offsetX and lineWidth are written by the animators, the pager callback and dispatchDraw, and
 * dispatchDraw reads them on every frame.
 */
package com.bramero.android.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import hy.appuikits.R;

/**
 * RadioGroup
 * 
 * @explain
 * 内置了可设置颜色、宽度的底部的滑动线条
 * 同时可以设置为横向滚动的方式，适应多Tab切换界面
 * 可以与Viewpager关联切换
 */
public class ProjectRadioGroup extends RadioGroup {
    /**
     * Left edge of the underline in pixels.
     */
    float offsetX = 0;

    /**
     * A zero colour or a zero height hides the underline; the one-argument constructor leaves both
     * at zero until setLineColor and setLineHeight are called.
     */
    int lineColor = 0;
    float lineHeight = 0;

    /**
     * Stays zero until dispatchDraw copies the first child's width or startAnimator copies the
     * target view's width; after that it is animated towards each checked button's width.
     */
    float lineWidth;
    Paint linePaint;

    /**
     * Holds the caller's listener, because the overridden setOnCheckedChangeListener stores it
     * here while the superclass keeps defaultChangeListener.
     */
    RadioGroup.OnCheckedChangeListener listener;
    boolean isLineOff;

    public ProjectRadioGroup(Context context) {
        super(context);
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        // Registered through super, since this class's own setter only records the caller's
        // listener.
        super.setOnCheckedChangeListener(defaultChangeListener);
        setOrientation(HORIZONTAL);
    }

    public ProjectRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both attributes default to zero, which keeps the line hidden.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ProjectRadioGroup);
        lineColor = t.getColor(R.styleable.ProjectRadioGroup_linecolor, 0);
        lineHeight = t.getDimension(R.styleable.ProjectRadioGroup_lineheight, 0);
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        super.setOnCheckedChangeListener(defaultChangeListener);
        setOrientation(HORIZONTAL);
    }

    /**
     * 只支持横向布局
     * 
     */
    @Override
    public void setOrientation(int orientation) {
        // The argument is ignored, so the children always sit side by side and their left edges
        // can serve as the line's x positions.
        super.setOrientation(HORIZONTAL);
    }

    /**
     * 获取选中监听器
     * 
     */
    public RadioGroup.OnCheckedChangeListener getListener() {
        return listener;
    }

    OnCheckedChangeListener defaultChangeListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (listener != null) {
                listener.onCheckedChanged(group, checkedId);
            }
            if (pager != null) {
                // With a pager linked, the line is not animated here; the page change reaches
                // onPageScrolled, which moves the line.
                pager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            } else {
                // Without a pager, the line moves only when it has a colour and a height.
                if ((lineColor != 0) && lineHeight != 0) {
                    changedToView(group.findViewById(checkedId));
                }
            }

        };
    };

    ViewPager pager;
    AnimatorSet animatorSet;

    /**
     * 
     * @explain 与ViewPager相关联
     * @param pager
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                int _buttonCount = getChildRadioButtonVisibleCount();
                // Divides the measured width equally among the visible buttons, so at least one
                // must be visible; for example, width 600, 3 buttons, position 1 and 300 offset
                // pixels give 200 + 100 = 300.
                setOffsetX(((getMeasuredWidth() / _buttonCount)) * position + positionOffsetPixels / _buttonCount);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                ((RadioButton) getChildAt(position)).setChecked(true);
            }

        });
    }

    /**
     * Counts only visible RadioButton children, so hidden or other views do not narrow each tab's
     * share.
     */
    int getChildRadioButtonVisibleCount() {
        int _result = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View _child = getChildAt(i);
            if (_child.getVisibility() == View.VISIBLE && _child instanceof RadioButton) {
                _result++;
            }
        }

        return _result;
    }

    /**
     * 设置底部的线条颜色
     * 
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setOffsetX(float x) {
        offsetX = x;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /**
     * 设置Tab
     * 
     * @param texts
     */
    public void setTabs(String... texts) {
        // A null argument leaves the group empty.
        removeAllViews();
        if (texts != null) {
            for (int i = 0; i < texts.length; i++) {
                String s = texts[i];
                // Passing this as the root attaches the inflated view, so the new button becomes
                // the last child; the layout's root must be a RadioButton for the cast below.
                inflate(getContext(), R.layout.view_radio_btn, this);
                RadioButton child = (RadioButton) getChildAt(getChildCount() - 1);
                if (i == 0) {
                    // Checking the first tab gives the group an initial selection, which onLayout
                    // turns into the initial line position.
                    child.setChecked(true);
                }
                child.setText(s);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A child's left edge and width are known only after layout; when nothing is checked, the
        // lookup returns null and changedToView does nothing.
        changedToView(findViewById(this.getCheckedRadioButtonId()));

        final int count = getChildCount();
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            if (child instanceof RadioButton && ((RadioButton) child).getTextColors().isStateful()) {
                final RadioButton _radioButton = (RadioButton) child;
                // checkedColor ends as the checked color of the last RadioButton whose colors still
                // have states. Each such button's text is then pinned to its default color, so the
                // checked color appears only through the tint in dispatchDraw; later layout passes
                // find it pinned and keep checkedColor.
                checkedColor = _radioButton.getTextColors().getColorForState(new int[] { android.R.attr.state_checked },
                        0);
                _radioButton.setTextColor(_radioButton.getTextColors().getDefaultColor());
            }
        }

    }

    @Override
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Scrolls an enclosing HorizontalScrollView just far enough to show the whole view, then moves
     * the line to the view's left edge and width.
     */
    void changedToView(View view, boolean isAnim) {
        if (isLineOff) {
            return;
        }
        if ((view == null)) {
            return;
        }
        int _width = view.getWidth();
        float _offset = view.getLeft();
        if ((getParent() != null && getParent() instanceof HorizontalScrollView)) {
            final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) getParent();
            int scrollX = horizontalScrollView.getScrollX();
            int viewleft = view.getLeft();
            int viewRight = view.getRight();
            int width = horizontalScrollView.getWidth();
            // For example, with scrollX 100 and a visible width of 300, a view whose right edge is
            // 450 scrolls the parent by 50.
            if ((view.getRight() > (scrollX + width))) {
                horizontalScrollView.smoothScrollBy(viewRight - (scrollX + width), 0);
            } else if ((viewleft < (scrollX))) {
                horizontalScrollView.smoothScrollBy(view.getLeft() - scrollX, 0);
            }
        }

        startAnimator(_offset, _width, isAnim);
    }

    public void setLineOff(boolean off) {
        isLineOff = off;
    }

    void changedToView(View view) {
        changedToView(view, isAnim);
    }

    /**
     * Animation choice for the one-argument changedToView; while true, each move lasts 250 ms.
     */
    boolean isAnim = true;
    int     checkedColor       = 0;
    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // 选中线位置初始化
        if (lineWidth == 0 && getChildCount() > 0) {
            // Gives the very first frame a line width before any animation has run.
            lineWidth = getChildAt(0).getWidth();
        }

        if (lineColor != 0 && (lineWidth != 0) && (lineHeight != 0) && (getCheckedRadioButtonId() != View.NO_ID)) {
            RectF rectF = new RectF(offsetX, getHeight() - lineHeight, offsetX + lineWidth, getHeight());
            canvas.drawRect(rectF, linePaint);
        } else if ((lineColor != 0) && (getCheckedRadioButtonId() != View.NO_ID) && (lineHeight != 0)) {
            // This branch is reached only while lineWidth is still zero; startAnimator then gives
            // it the checked view's width.
            changedToView(findViewById(getCheckedRadioButtonId()));
        }
        // 子视图先绘制到位图，线条上方区域的文字着色为选中颜色
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight() - (int) lineHeight, Bitmap.Config.ARGB_8888);
        Canvas ca = new Canvas(b);
        super.dispatchDraw(ca);

        if (lineColor != 0 && (lineWidth != 0) && (lineHeight != 0) && (getCheckedRadioButtonId() != View.NO_ID)) {
            Paint paint = new Paint();
            paint.setColor(checkedColor);
            // SRC_IN keeps the alpha already in the bitmap, so only pixels that the children drew
            // within the line's span turn checkedColor, and empty areas stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Stops 5 px above the line band.
            RectF tintRect = new RectF(offsetX, 0, offsetX + lineWidth, getHeight() - lineHeight - 5f);
            ca.drawRect(tintRect, paint);
        }

        canvas.drawBitmap(b, 0, 0, null);
        // A bitmap is created on every frame and freed as soon as it has been drawn.
        b.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }
    /**
     * Animates offsetX and lineWidth together from their current values to the target; a set that
     * is still running is cancelled first, so the newest target wins.
     */
    void startAnimator(float _l, float _Width, boolean isAnim) {
        if ((animatorSet != null) && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        int duration = 250;
        if (!isAnim) {
            // A zero duration makes the line jump straight to the target.
            duration = 0;
        }
        ValueAnimator offsetAnimator = ValueAnimator.ofFloat(offsetX, _l);
        // On the first call lineWidth is zero, so the width starts at the target and only the
        // position moves.
        lineWidth = (lineWidth <= 0) ? _Width : lineWidth;
        ValueAnimator widthAnimator = ValueAnimator.ofFloat(lineWidth, _Width);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        offsetAnimator.setInterpolator(new FastOutSlowInInterpolator());
        offsetAnimator.setDuration(duration);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineWidth = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        widthAnimator.setInterpolator(new FastOutSlowInInterpolator());
        widthAnimator.setDuration(duration);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(offsetAnimator, widthAnimator);
        animatorSet.start();
    }
}
