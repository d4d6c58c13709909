/*
 * Builds a RadioButton whose background is a GradientDrawable set up from XML attributes: corner
 * radii, fill color and stroke. The constructor reads the styled attributes and passes them to
 * init, which builds the corner array, chooses uniform or per-corner rounding and installs the
 * drawable. setRadius later changes the corners of that same drawable, so it works only after
 * construction.
 */
package com.bramero.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import hy.appuikits.R;

import java.util.Arrays;

public class ShapeRadioButton extends RadioButton {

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

    public ShapeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context.obtainStyledAttributes(attrs, R.styleable.ShapeRadioButton));
    }

    void init(TypedArray array){
        radius = array.getDimension(R.styleable.ShapeRadioButton_radius, 0);
        radius_LT = array.getDimension(R.styleable.ShapeRadioButton_radius_LT, 0);
        radius_LB = array.getDimension(R.styleable.ShapeRadioButton_radius_LB, 0);
        radius_RT = array.getDimension(R.styleable.ShapeRadioButton_radius_RT, 0);
        radius_RB = array.getDimension(R.styleable.ShapeRadioButton_radius_RB, 0);
        color = array.getColor(R.styleable.ShapeRadioButton_solide, 0);
        strokeColor = array.getColor(R.styleable.ShapeRadioButton_strokeColor, 0);
        strokeWidth = array.getDimension(R.styleable.ShapeRadioButton_strokeWidth, 0);

        // Radii go in GradientDrawable pair order: top-left, top-right, bottom-right, bottom-left,
        // each as an x and a y value.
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
        drawable.setStroke((int) strokeWidth, strokeColor);
        setBackgroundDrawable(drawable);
    }

    /**
     * Expects eight values in the same pair order as outerRadii; the stored radius fields and
     * outerRadii stay unchanged.
     */
    public void setRadius(float[] radius) {
        drawable.setCornerRadii(radius);
    }
}
