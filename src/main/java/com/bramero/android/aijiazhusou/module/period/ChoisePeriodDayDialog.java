/*
 * Dialog that shows a title and a default day count and lets the user type a planned number of
 * days. The views are looked up once in the constructor. Each showDialog call refills them,
 * replaces the confirm handler with one bound to the new listener, and shows the dialog. Cancel
 * and confirm both hide the soft keyboard before dismissing, but only confirm reports a value,
 * parsed from the field by NumberUtils.convertToInt.
 */
package com.bramero.android.aijiazhusou.module.period;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bramero.android.utils.NumberUtils;

import hy.comproducer.R;

public class ChoisePeriodDayDialog extends Dialog {
    TextView titleView;
    TextView defaultDayView;
    EditText planDayView;
    View sureBtn;

    public ChoisePeriodDayDialog(Context context) {
        this(context, R.style.Translucent_Dialog);
    }

    public ChoisePeriodDayDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_period_day);
        titleView = (TextView) findViewById(R.id.title);
        defaultDayView = (TextView) findViewById(R.id.defaultDay);
        planDayView = (EditText) findViewById(R.id.planDay);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding the keyboard needs a focused view's window token, so with nothing focused
                // this step is skipped.
                if (ChoisePeriodDayDialog.this.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(
                            ChoisePeriodDayDialog.this.getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS
                    );
                }
                ChoisePeriodDayDialog.this.dismiss();
            }
        });
        sureBtn = findViewById(R.id.sure);
    }

    public ChoisePeriodDayDialog showDialog(String title, int defaultDay, int planDays, IPlanDayChoiseListener listener) {
        titleView.setText(title);
        defaultDayView.setText(String.valueOf(defaultDay));
        // A negative planDays leaves the field's current text as it is, so a reused dialog still
        // shows what was typed last time.
        if (planDays >= 0) {
            planDayView.setText(String.valueOf(planDays));
        }
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is passed through NumberUtils.convertToInt without further checks,
                    // and the listener runs before the keyboard is hidden and the dialog
                    // dismissed.
                    listener.choise(NumberUtils.convertToInt(planDayView.getText().toString()));
                }
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (ChoisePeriodDayDialog.this.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(
                            ChoisePeriodDayDialog.this.getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS
                    );
                }
                ChoisePeriodDayDialog.this.dismiss();
            }
        });
        show();
        // Returns this so the caller can keep a handle on the shown dialog.
        return this;
    }

    public interface IPlanDayChoiseListener {
        void choise(int plandays);
    }
}
