/*
 * A dialog anchored to the bottom of the screen that lists string choices as radio buttons above a
 * cancel label. setEntities adds one button per string and setOnCheckListener receives the chosen
 * text and its child index; picking a choice dismisses the dialog before reporting it. show clears
 * the previous check so the same choice can be picked again next time. Both setters return the
 * dialog so calls can be chained.
 */
package com.bramero.android.wedget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import hy.comproducer.R;

public class PushBottomDialog extends Dialog {

    TextView cancel;
    RadioGroup mGroup;
    CancelListener cancelListener;
    IOnCheckListener listener;

    public PushBottomDialog(Context context) {
        // Uses the Translucent_Dialog style when no theme is given.
        this(context, R.style.Translucent_Dialog);
    }

    int pad10;

    public PushBottomDialog(Context context, int theme) {
        super(context, theme);
        pad10 = context.getResources().getDimensionPixelSize(R.dimen.padding10dp);
        setContentView(R.layout.layout_dialog_push_bottom);
        View view = findViewById(R.id.ll_root);
        getWindow().setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The root is widened to the full screen width so the sheet spans the bottom edge.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(lp);
        cancel = (TextView)findViewById(R.id.cancel);
        mGroup = (RadioGroup)findViewById(R.id.group);
        // Built with no wrapped listener, so tapping cancel only dismisses.
        cancelListener = new CancelListener(null);
        cancel.setOnClickListener(cancelListener);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // clearCheck reports NO_ID, so this guard keeps the reset in show from being
                // reported as a choice; with no listener set, a check does nothing and the dialog
                // stays open.
                if (listener != null && id != View.NO_ID) {
                    dismiss();
                    RadioButton button = (RadioButton)group.findViewById(id);
                    // The index counts every child of the group, so any children already present
                    // in the layout shift the reported indices.
                    listener.oncheck(button.getText().toString(), group.indexOfChild(button));
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if(mGroup != null) {
            // Cleared after showing, so the choice from the previous opening is not still checked.
            mGroup.clearCheck();
        }
    }

    public class CancelListener implements View.OnClickListener {
        View.OnClickListener listener;

        public CancelListener(View.OnClickListener clickListener) {
            this.listener = clickListener;
        }

        @Override
        public void onClick(View view) {
            // The wrapped listener, if any, runs before the dialog closes.
            if (listener != null) {
                listener.onClick(view);
            }
            PushBottomDialog.this.dismiss();
        }
    }

    public PushBottomDialog setOnCheckListener(IOnCheckListener listener) {
        this.listener = listener;
        return this;
    }

    public interface IOnCheckListener {
        public void oncheck(String entity, int i);
    }

    public PushBottomDialog setEntities(String... entities) {
        // Null or empty input adds nothing; repeated calls append buttons rather than replace
        // them.
        if (entities != null && entities.length != 0) {
            for (String entity : entities) {
                RadioButton button = new RadioButton(cancel.getContext());
                button.setText(entity);
                // Minimum height is twice the 16dp dimension, with + 0.5 rounding to the nearest
                // pixel.
                button.setMinHeight((int)(getContext().getResources().getDimension(R.dimen.padding16dp) * 2 + 0.5));
                // A transparent button drawable hides the radio circle, leaving only centred text.
                button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                button.setTextColor(getContext().getResources().getColor(R.color.blue));
                button.setPadding(pad10, pad10, pad10, pad10);
                button.setBackgroundColor(Color.TRANSPARENT);
                button.setTextSize(16);
                button.setGravity(Gravity.CENTER);
                button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mGroup.addView(button);
            }
        }
        return this;
    }
}
