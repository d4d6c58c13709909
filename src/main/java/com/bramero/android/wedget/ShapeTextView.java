/*
 * A TextView whose background is a single GradientDrawable held by the view. The two setters
 * change its fill and stroke in place, so both settings combine on the same background.
 */
package com.bramero.android.wedget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 背景为纯色加描边的 TextView
 *
 * @explain 背景是一个 GradientDrawable，颜色和描边由 setSolideBackgroundColor、setSolideStroke 设置
 */
public class ShapeTextView extends TextView {

    GradientDrawable drawable;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = new GradientDrawable();
        // Any background given by XML attributes is replaced here.
        setBackgroundDrawable(drawable);
    }

    public void setSolideBackgroundColor(int color) {
        drawable.setColor(color);
    }

    /**
     * @param width 描边宽度（px）
     */
    public void setSolideStroke(int width, int color) {
        drawable.setStroke(width, color);
    }
}
