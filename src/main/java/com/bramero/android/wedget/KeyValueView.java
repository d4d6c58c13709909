/*
 * A row view with a key label and a value label, inflated from a layout and configured once from
 * KeyValueView XML attributes, then updated through setters. Optional resource attributes are read
 * with -1 as the "not set" marker and skipped when absent, so the layout's defaults stay in place.
 * The one- and three-argument constructors both go through the two-argument one; the
 * three-argument form discards defStyleAttr.
 */
package com.bramero.android.wedget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.comproducer.R;

public class KeyValueView extends RelativeLayout {
    private TextView mKeyView, mValueView;

    public KeyValueView(Context context) {
        this(context, null);
    }

    public KeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this view itself, so the key and value TextViews are looked up as direct
        // descendants; the layout must define both ids.
        inflate(context, R.layout.view_key_value, this);
        mKeyView = (TextView) findViewById(R.id.key);
        mValueView = (TextView) findViewById(R.id.value);

        TypedArray tArray = context.obtainStyledAttributes(attrs,
                R.styleable.KeyValueView);
        String key_name = tArray
                .getString(R.styleable.KeyValueView_key_title);
        mKeyView.setText(key_name);

        // -1 means no icon attribute was given; any real resource id replaces it.
        int icon = tArray
                .getResourceId(R.styleable.KeyValueView_title_icon, -1);
        if (icon != -1) {
            Drawable drawable = context.getResources().getDrawable(
                    icon);
            // setCompoundDrawables draws nothing without bounds, so the icon is given its
            // intrinsic size here.
            drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight()));
            mKeyView.setCompoundDrawables(drawable, null, null, null);
        }

        String value_name = tArray
                .getString(R.styleable.KeyValueView_value);
        mValueView.setText(value_name);

        int arrow = tArray.getResourceId(
                R.styleable.KeyValueView_arrow,
                -1);
        if (arrow != -1) {
            Drawable drawable = context.getResources().getDrawable(
                    arrow);
            drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight()));
            // The arrow drawable goes on the right side of the value text.
            mValueView.setCompoundDrawables(null, null, drawable, null);
        }

        // Colors are read as resource ids, so only a color resource reference is applied; a
        // literal color value yields the -1 default and is ignored.
        int key_color = tArray.getResourceId(
                R.styleable.KeyValueView_keyColor, -1);
        if (key_color != -1) {
            mKeyView.setTextColor(getResources().getColor(key_color));
        }
        int value_color = tArray.getResourceId(
                R.styleable.KeyValueView_valueColor, -1);
        if (value_color != -1) {
            mValueView.setTextColor(getResources().getColor(value_color));
        }
        // Single-line mode is off unless the attribute is set to true.
        boolean textSingle = tArray.getBoolean(R.styleable.KeyValueView_singleLine, false);
        mValueView.setSingleLine(textSingle);
        // The TypedArray is recycled only after every attribute has been read.
        tArray.recycle();
    }

    public KeyValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * Also makes the key label visible but leaves the visibility of the whole row unchanged.
     */
    public void setValue(String value){
        mValueView.setText(value);
        mKeyView.setVisibility(VISIBLE);
    }

    public void setValue(String value, boolean goneNullTitle){
        // The whole row is hidden only when the value is null or empty and the flag is true; any
        // other call makes it visible again, so setValue("", false) re-shows a hidden row.
        setVisibility(TextUtils.isEmpty(value) && goneNullTitle ? View.GONE : View.VISIBLE);
        mValueView.setText(value);
    }
    
    public void setTitle(String title) {
        mKeyView.setText(title);
    }
    
    public void setTitleColor(int color) {
        mKeyView.setTextColor(color);
    }
    
    public void setValueColor(int color) {
        mValueView.setTextColor(color);
    }
}
