/*
 * A ViewPager kept in two-way sync with a ProjectRadioGroup: selecting a page checks the radio
 * button at the same index, checking a button moves to the page at that index, and scrolling
 * passes a horizontal offset to the group. Only the two-argument constructor registers the page
 * listener, and that listener reads mRadioGroup, so setProjectRadioGroup must run before any page
 * is selected or scrolled.
 */
package com.bramero.android.wedget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bramero.android.aijiazhusou.common.adapter.BarViewPagerAdapter;
import com.bramero.android.widget.ProjectRadioGroup;

public class BarViewPager extends ViewPager implements RadioGroup.OnCheckedChangeListener{
    
    private ProjectRadioGroup mRadioGroup;
    
    public BarViewPager(Context context) {
        super(context);
    }
    
    public BarViewPager(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Buttons are matched to pages purely by child index, so the group's children must
                // be in page order.
                for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                    // An already checked button is left alone, so no extra check-change round trip
                    // goes back into setCurrentItem.
                    if (position == i && !((RadioButton)mRadioGroup.getChildAt(i)).isChecked()) {
                        ((RadioButton)mRadioGroup.getChildAt(i)).setChecked(true);
                    }
                }
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each button gets an equal share of the group width; with width 400 and 4 buttons
                // the share is 100, so page 1 scrolled 200 pixels gives 100 + 200/4 = 150.
                float itemsWidth = mRadioGroup.getMeasuredWidth() / (1.0f * mRadioGroup.getChildCount());
                mRadioGroup.setOffsetX(position * itemsWidth + positionOffsetPixels/(1.0f * mRadioGroup.getChildCount()));
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    
    public void setProjectRadioGroup(ProjectRadioGroup radioGroup){
        mRadioGroup = radioGroup;
        mRadioGroup.setLineOff(true);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Scans every child for the checked RadioButton and shows the page with that button's
        // index; children that are not RadioButtons are skipped.
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof RadioButton && ((RadioButton)v).isChecked()) {
                setCurrentItem(i);
            }
        }
    }
    
    @Override
    @Deprecated
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }
    
    /**
     * Typed overload that accepts only BarViewPagerAdapter subclasses; the plain PagerAdapter
     * overload above is marked deprecated to steer callers here.
     */
    public <Adapter extends BarViewPagerAdapter> void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }
}
