/*
 * Shows a bottom-anchored, screen-wide dialog that lists contacts as radio buttons, plus a cancel
 * row. Each button has a user icon on the left and a call icon on the right. setEntities appends
 * one button per entry. The group's check listener dismisses the dialog and reports the chosen
 * text and child index to the listener set by setOnCheckListener. show clears the previous check,
 * so picking the same entry again still fires. The setters return the dialog for chaining.
 */
package com.bramero.android.aijiazhusou.module.workproject.UI;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import hy.comproducer.R;

/**
 * Description: 从底部弹出的列表式单选框
 */
public class PushBottomContactDialog extends Dialog {
    IOnCheckListener listener;
    TextView cancel;
    RadioGroup mGroup;
    /**
     * Holds 10dp in pixels, read once and used as padding around each entry.
     */
    int pad10;

    public PushBottomContactDialog(Context context) {
        this(context, R.style.Translucent_Dialog);
    }

    public PushBottomContactDialog(Context context, int theme) {
        super(context, theme);
        pad10 = context.getResources().getDimensionPixelSize(R.dimen.padding10dp);
        setContentView(R.layout.layout_dialog_push_bottom);
        View ll_root = findViewById(R.id.ll_root);
        getWindow().setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams layoutParams = ll_root.getLayoutParams();
        // Forces the root to the full display width in pixels, so the sheet spans the screen.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        ll_root.setLayoutParams(layoutParams);
        cancel = (TextView) findViewById(R.id.cancel);
        mGroup = (RadioGroup) findViewById(R.id.group);
        // Wraps no extra listener, so cancel only dismisses.
        cancelListener = new CancelListener(null);
        cancel.setOnClickListener(cancelListener);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // NO_ID arrives from clearCheck, and ignoring it stops a reset from being reported
                // as a choice. With no listener set, a check neither dismisses nor reports.
                if (listener != null && checkedId != View.NO_ID) {
                    dismiss();
                    RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
                    // Entries come after any children the layout already puts in the group, and
                    // this index counts those children too.
                    listener.oncheck(checkedButton.getText().toString(), group.indexOfChild(checkedButton));
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if(mGroup != null) {
            // Without the reset, tapping the entry chosen last time would not count as a change
            // and would not be reported.
            mGroup.clearCheck();
        }
    }

    public PushBottomContactDialog setOnCheckListener(IOnCheckListener listener) {
        this.listener = listener;
        return this;
    }

    CancelListener cancelListener;

    /**
     * Appends rows, so a second call adds more rows instead of replacing them. Null or empty input
     * changes nothing.
     */
    public PushBottomContactDialog setEntities(CharSequence... arr) {
        if (arr == null || arr.length == 0) {
            return this;
        }

        for (CharSequence entity : arr) {
            RadioButton radioButton = new RadioButton(cancel.getContext());
            radioButton.setText(entity);
            // Minimum height is 32dp rounded to the nearest pixel; for example, 16dp at 3x density
            // gives 48 * 2 + 0.5 = 96.5, stored as 96.
            radioButton.setMinHeight((int) (getContext().getResources().getDimension(R.dimen.padding16dp)*2 + 0.5));
            // A transparent button drawable hides the radio circle, so rows look like plain list
            // items.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setTextColor(getContext().getResources().getColor(R.color.blue));
            radioButton.setPadding(pad10, pad10, pad10, pad10);
            radioButton.setBackgroundColor(Color.TRANSPARENT);
            radioButton.setCompoundDrawablePadding(pad10);
            radioButton.setTextSize(16);
            radioButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            Drawable callIcon = getContext().getResources().getDrawable(R.drawable.ic_btn_call);
            Drawable userIcon = getContext().getResources().getDrawable(R.drawable.ic_project_list_user);
            // setCompoundDrawables draws nothing for drawables without bounds. Both icons take the
            // call icon's intrinsic size, so the two sides match.
            userIcon.setBounds(0, 0, callIcon.getIntrinsicWidth(), callIcon.getIntrinsicHeight());
            callIcon.setBounds(0, 0, callIcon.getIntrinsicWidth(), callIcon.getIntrinsicHeight());
            radioButton.setCompoundDrawables(userIcon, null, callIcon, null);
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mGroup.addView(radioButton);
        }
        return this;
    }

    public interface IOnCheckListener {
        void oncheck(String text, int position);
    }

    /**
     * Runs the wrapped listener, if there is one, then always dismisses.
     */
    public class CancelListener implements View.OnClickListener {
        View.OnClickListener listener;

        public CancelListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onClick(v);
            dismiss();
        }
    }
}
