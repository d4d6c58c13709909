/*
 * Gives a RadioGroup a rounded, filled and stroked GradientDrawable background built from XML
 * attributes, read under the ShapeLinearLayout styleable. The constructor passes the attributes to
 * init, which chooses uniform or per-corner rounding and installs the drawable. setRadius then
 * edits that drawable and leaves the stored radius fields and outerRadii unchanged.
 */
package com.bramero.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import hy.appuikits.R;

import java.util.Arrays;

public class ShapeRadioGroup extends RadioGroup {

    GradientDrawable drawable;
    float radius;
    float radius_LT;
    float radius_LB;
    float radius_RT;
    float radius_RB;
    int color;
    int strokeColor;
    float strokeWidth;
    float[] outerRadii;

    public ShapeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context.obtainStyledAttributes(attrs, R.styleable.ShapeLinearLayout));
    }

    void init(TypedArray array){
        radius = array.getDimension(R.styleable.ShapeLinearLayout_radius, 0);
        radius_LT = array.getDimension(R.styleable.ShapeLinearLayout_radius_LT, 0);
        radius_LB = array.getDimension(R.styleable.ShapeLinearLayout_radius_LB, 0);
        radius_RT = array.getDimension(R.styleable.ShapeLinearLayout_radius_RT, 0);
        radius_RB = array.getDimension(R.styleable.ShapeLinearLayout_radius_RB, 0);
        color = array.getColor(R.styleable.ShapeLinearLayout_solide, 0);
        strokeColor = array.getColor(R.styleable.ShapeLinearLayout_strokeColor, 0);
        strokeWidth = array.getDimension(R.styleable.ShapeLinearLayout_strokeWidth, 0);

        outerRadii = new float[]{radius_LT,radius_LT,radius_RT,radius_RT,radius_RB,radius_RB,radius_LB,radius_LB};
        drawable = new GradientDrawable();

        // A uniform radius wins; per-corner radii apply only when no uniform radius is set
        if (radius > 0 || (radius_LB == radius && radius_LT == radius && radius_RB == radius && radius_RT == radius)) {
            drawable.setCornerRadius(radius);
            Arrays.fill(outerRadii, radius);
        } else {
            drawable.setCornerRadii(outerRadii);
        }
        drawable.setColor(color);
        // The cast truncates the stroke width to whole pixels, so 2.7 becomes 2.
        drawable.setStroke((int) strokeWidth, strokeColor);
        setBackgroundDrawable(drawable);
    }

    /**
     * Expects eight values in the same pair order as outerRadii.
     */
    public void setRadius(float[] radius) {
        drawable.setCornerRadii(radius);
    }

    /**
     * Only hands measuring to RadioGroup.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
