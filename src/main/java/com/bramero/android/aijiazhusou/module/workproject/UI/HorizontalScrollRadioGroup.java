/*
 * Shows a horizontally scrolling strip of six stage radio buttons, each paired with a text radio
 * button. Their backgrounds mark the selected stage and, separately, an in-progress stage. All
 * four arrays are indexed by stage number minus one, stages 1 to 6, and must stay aligned.
 * setRadioButtonOnClickListener registers this view as the check listener on each stage button.
 * onCheckedChanged then scrolls, animates and swaps backgrounds whenever a check changes.
 * setDefaultSelected checks one pair through toggleRadioButton and scrolls to it.
 */
package com.bramero.android.aijiazhusou.module.workproject.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;

import com.bramero.android.utils.AnimationUtils;

import hy.comproducer.R;

/**
 * Description: 横向滚动的单选tab
 */
public class HorizontalScrollRadioGroup extends HorizontalScrollView
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * progressId is the stage from setDefaultSelected. tagProgressId is the in-progress stage, and
     * it is honoured only in the range 1..6.
     */
    private int progressId;
    private int tagProgressId;

    public HorizontalScrollRadioGroup(Context context) {
        this(context, null);
    }

    public HorizontalScrollRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);// 设置不显示滚动条
        initThis();
    }

    /**
     * The parameter progressId shadows the field. For example, (3, 5) gives the mud_Wood button
     * working_progressid_3_ing, while (3, 3) gives it its normal selector, because it is also the
     * selected stage.
     */
    public void setTagProgressId(int trueProgressid, int progressId) {
        tagProgressId = trueProgressid;
        if (tagProgressId >0 && tagProgressId < 7) {
            if (tagProgressId != progressId) {
                findViewById(mChildViewId[tagProgressId - 1]).setBackgroundResource(workingProgressBack[tagProgressId - 1]);
            } else {
                findViewById(mChildViewId[tagProgressId - 1]).setBackgroundResource(defaultProgressBack[tagProgressId - 1]);
            }
        }

    }

    /**
     * Order defines the stage number: position i holds stage i+1.
     */
    int[] mChildViewId = new int[]{
            R.id.workstart, R.id.hydropower
            , R.id.mud_Wood, R.id.paint
            , R.id.install, R.id.finish
    };

    int[] defaultProgressBack = new int[]{
            R.drawable.selecter_workstart,R.drawable.selecter_work_hydroppwer
            ,R.drawable.selecter_work_mud_wood, R.drawable.selecter_work_paint
            ,R.drawable.selecter_work_install, R.drawable.selecter_work_finish
    };

    int[] workingProgressBack = new int[]{
            R.drawable.working_progressid_1_ing,
            R.drawable.working_progressid_2_ing,
            R.drawable.working_progressid_3_ing,
            R.drawable.working_progressid_4_ing,
            R.drawable.working_progressid_5_ing,
            R.drawable.working_progressid_6_ing
    };

    int[] mTextViewId = new int[]{
            R.id.workstart_text, R.id.hydropower_text
            , R.id.mud_Wood_text, R.id.paint_text
            , R.id.install_text, R.id.finish_text
    };


    //得到拓展视图
    private void initThis() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_scroll_radiogroup, this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            // Stages 4–6 scroll to the far end and stages 1–3 back to the start.
            // HorizontalScrollView clamps the oversized x to the maximum scroll.
            if (buttonView.getId() == R.id.paint
                    || buttonView.getId() == R.id.install
                    || buttonView.getId() == R.id.finish) {
                scrollTo(getLeft() + getMeasuredWidth(), 0);
            }
            if (buttonView.getId() == R.id.mud_Wood
                    || buttonView.getId() == R.id.workstart
                    || buttonView.getId() == R.id.hydropower) {
                scrollTo(0, 0);
            }
            AnimationUtils.runScaleBigAnimation(buttonView);

            // When the in-progress stage's button becomes checked, its in-progress background
            // gives way to its ordinary selector.
            if (tagProgressId >0 && tagProgressId < 7 && mChildViewId[tagProgressId - 1] == buttonView.getId()) {
                buttonView.setBackgroundResource(defaultProgressBack[tagProgressId-1]);
            }

        } else {
            AnimationUtils.runScaleSmallAnimation(buttonView);
            // On uncheck, the in-progress button gets its in-progress background back, and any
            // other button gets its own selector, looked up by index.
            if (tagProgressId >0 && tagProgressId < 7) {
                if (mChildViewId[tagProgressId - 1] == buttonView.getId()) {
                    buttonView.setBackgroundResource(workingProgressBack[tagProgressId - 1]);
                } else {
                    for (int i=0; i<mChildViewId.length; i++) {
                        if (buttonView.getId() == mChildViewId[i]) {
                            buttonView.setBackgroundResource(defaultProgressBack[i]);
                        }
                    }
                }
            }
        }

    }

    public void setRadioButtonOnClickListener(View.OnClickListener l) {
        RadioButton rb;
        for (int i = 0; i < mChildViewId.length; i++) {
            rb = (RadioButton) findViewById(mChildViewId[i]);
            // A null listener registers nothing, including this check listener, so backgrounds and
            // scrolling stop reacting.
            if (null != l) {
                rb.setOnClickListener(l);
                rb.setOnCheckedChangeListener(this);
            }
        }
    }

    /**
     * Values outside 1..6 are ignored. For example, 5 checks R.id.install and scrolls to the end.
     */
    public void setDefaultSelected(int progressid) {
        if (progressid < 1 || progressid > 6) {
            return;
        }

        progressId = progressid;

        toggleRadioButton(mChildViewId[progressid - 1]);
        if (progressid <= 3) {
            scrollTo(getLeft(), 0);
        } else if (progressid >= 4) {
            scrollTo(getLeft() + getMeasuredWidth(), 0);
        }
    }

    /**
     * Sets each stage button and its text button together. A matching id leaves exactly one pair
     * checked; an unknown id unchecks them all.
     */
    public void toggleRadioButton(int id) {
        for (int i = 0; i < mChildViewId.length; i++) {
            if (id == mChildViewId[i]) {
                ((RadioButton) findViewById(mChildViewId[i])).setChecked(true);
                ((RadioButton) findViewById(mTextViewId[i])).setChecked(true);
            } else {
                ((RadioButton) findViewById(mChildViewId[i])).setChecked(false);
                ((RadioButton) findViewById(mTextViewId[i])).setChecked(false);
            }

        }
    }

    /**
     * Returns the field itself, not a copy.
     */
    public int[] getChildViewIds() {
        return mChildViewId;
    }


}
