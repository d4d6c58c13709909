package com.bramero.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.base.ProgressDialog;

/**
 * Message dialogs (layout dialog_utils_alert) and the loading dialog. Any button closes its
 * dialog first, then runs its listener if it has one; the listener gets the tapped button.
 */
public class DialogUtils {

    /**
     * A message with one "确定" button that only closes it. An empty title is not shown.
     */
    public static void ShowDialog(String title, String msg, Context context) {
        ShowDialog(title, msg, null, null, "确定", null, context);
    }

    /**
     * A message with the button sureText running listener; withCancel adds a "取消" button on the
     * left. Without it the dialog can only be closed through sureText (Back doesn't close it).
     */
    public static void ShowDialog(String title, String msg, boolean withCancel, String sureText,
                                  View.OnClickListener listener, Context context) {
        Dialog dialog = ShowDialog(title, msg, withCancel ? "取消" : null, null, sureText, listener, context);
        if (dialog != null && !withCancel) {
            dialog.setCancelable(false);
        }
    }

    /**
     * A message with two buttons: leftText on the left, rightText on the right, each running its
     * listener (null: the button only closes the dialog). A null leftText leaves only the right one.
     * Returns the shown dialog (null if the activity is finishing); show() on it again does nothing.
     */
    public static Dialog ShowDialog(String title, String msg, String leftText, View.OnClickListener leftListener,
                                  String rightText, View.OnClickListener rightListener, Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.setContentView(R.layout.dialog_utils_alert);
        TextView titleView = (TextView) dialog.findViewById(R.id.utils_dialog_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        ((TextView) dialog.findViewById(R.id.utils_dialog_message)).setText(msg);
        TextView left = (TextView) dialog.findViewById(R.id.utils_dialog_left);
        TextView right = (TextView) dialog.findViewById(R.id.utils_dialog_right);
        if (leftText == null) {
            left.setVisibility(View.GONE);
            dialog.findViewById(R.id.utils_dialog_divider).setVisibility(View.GONE);
        } else {
            left.setText(leftText);
            left.setOnClickListener(closing(dialog, leftListener));
        }
        right.setText(rightText);
        right.setOnClickListener(closing(dialog, rightListener));
        dialog.show();
        return dialog;
    }

    private static View.OnClickListener closing(final Dialog dialog, final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    /**
     * Shows and returns the loading dialog with "加载中...".
     */
    public static Dialog showLoadingProgress(Context context, boolean cancelable) {
        return showLoadingProgress(context, "加载中...", cancelable);
    }

    /**
     * Shows and returns the loading dialog with msg; cancelable lets Back close it.
     */
    public static Dialog showLoadingProgress(Context context, String msg, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
