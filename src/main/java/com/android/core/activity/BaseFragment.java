/*
 * Fragment base class that tracks one loading dialog, reports page start and end to analytics on
 * resume and pause, and lazily creates a Handler.
 */
package com.android.core.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;

import com.bramero.android.utils.DialogUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
    Dialog loadingDialog;
    public void showLoadingDialog() {
        // Reuses a dialog that is still showing; both show methods need the fragment's view to
        // exist.
        if (loadingDialog == null||!loadingDialog.isShowing())
            loadingDialog = DialogUtils.showLoadingProgress(getView().getContext(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }

    public void showLoadingDialog(String msg) {
        // Always creates a new dialog, even if one is showing, and keeps only the newest for
        // dismissDialog.
        loadingDialog = DialogUtils.showLoadingProgress(getView().getContext(), msg, true);
    }
    public void dismissDialog() {
        if (loadingDialog != null&&loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
    Handler mHandler;
    protected Handler getHandler() {
        // new Handler() binds to the calling thread's Looper, so the first call decides which
        // thread it posts to.
        if (mHandler == null)
            mHandler = new Handler();
        return mHandler;
    }

    /**
     * The view's context; before the view exists (Fragment.onCreate asks for it) the host's.
     */
    @Override
    public Context getContext(){
        return getView() != null ? getView().getContext() : super.getContext();
    }
}
