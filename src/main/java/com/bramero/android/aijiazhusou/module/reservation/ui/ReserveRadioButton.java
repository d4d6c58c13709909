/*
 * Radio button that takes its left compound drawable out of the normal layout and paints it
 * itself, just left of the first text line, so the icon sits beside centered text instead of at
 * the button edge.
 */
package com.bramero.android.aijiazhusou.module.reservation.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class ReserveRadioButton extends RadioButton {
    Drawable mLeft;

    public ReserveRadioButton(Context context) {
        super(context);
        init();
    }

    public ReserveRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReserveRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 获取左边图标的引用，并将其从复合图标中移出，改由onDraw绘制在文字左侧
     */
    void init() {
        if(mLeft == null){
            Drawable[] drawables = getCompoundDrawables();
            mLeft = drawables[0];
            if(mLeft != null){
                mLeft.setBounds(0, 0, mLeft.getIntrinsicWidth(), mLeft.getIntrinsicHeight());
                setCompoundDrawablesWithIntrinsicBounds(null, drawables[1], drawables[2], drawables[3]);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The icon is no longer a compound drawable, so TextView does not pass checked or pressed
        // state to it; this copies the state over and redraws.
        if(mLeft != null){
            mLeft.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mLeft != null) {
            float left = getWidth() / 2 - getLayout().getLineWidth(0) / 2 - getCompoundDrawablePadding() - mLeft.getIntrinsicWidth();
            float top = getHeight() / 2 - mLeft.getIntrinsicHeight() / 2;
            canvas.translate(left, top);
            mLeft.draw(canvas);
        }

    }
}
