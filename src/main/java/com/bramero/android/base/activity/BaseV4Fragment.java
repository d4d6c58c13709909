package com.bramero.android.base.activity;

import android.support.v4.app.Fragment;

import com.bramero.android.base.ProgressDialog;

/**
 * Base of the support fragments: one loading dialog, shown over the hosting activity.
 */
public class BaseV4Fragment extends Fragment {

    ProgressDialog loadingDialog;

    /**
     * Shows the loading dialog unless it is already showing. Does nothing while detached.
     */
    public void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
