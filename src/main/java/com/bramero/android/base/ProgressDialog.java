/*
 * Progress dialog built on CustomDialog that inflates its own layout and sends setMessage text to
 * that layout's text view.
 */
package com.bramero.android.base;

import android.content.Context;
import android.widget.TextView;

import com.bramero.android.widget.CustomDialog;

import hy.appuikits.R;

/**
 * Desc : 全局ProgressDialog
 */

public class ProgressDialog extends CustomDialog {

    TextView msg;

    /**
     * Uses the translucent dialog style when no theme is given.
     */
    public ProgressDialog(Context context) {
        this(context, R.style.Translucent_Dialog);
    }

    /**
     * The content view must be set before findViewById, or msg would be null and setMessage would
     * throw.
     */
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_default_progress);
        msg = (TextView) findViewById(R.id.msg);
    }

    @Override
    public void setMessage(CharSequence message) {
        msg.setText(message);
    }
}
