package com.bramero.android.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bramero.android.base.ProgressDialog;
import com.bramero.android.utils.ActivityManagmet;

/**
 * Base of the screens: joins the activity stack that ActivityManagmet.clearAllActivity()
 * finishes, and owns one loading dialog. A support FragmentActivity, so that the screens holding
 * support fragments share it (BaseFragmentActivity).
 */
public class BaseActivity extends FragmentActivity {

    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagmet.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak the window.
        dismissDialog();
        ActivityManagmet.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Shows the loading dialog unless it is already showing, so repeated calls don't stack dialogs.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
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
