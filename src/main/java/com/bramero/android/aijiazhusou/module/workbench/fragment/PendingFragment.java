/*
 * Work bench list for read state "0". Setting isread in the constructor makes loadPage request,
 * and onResponse accept, only read state 0. It also adds its own page-tracking calls around the
 * base ones.
 */
package com.bramero.android.aijiazhusou.module.workbench.fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * 待处理
 */
public class PendingFragment extends BaseWorkBenchFragment {
    public PendingFragment() {
        super();
        isread = "0";
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PendingFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PendingFragment");
    }

}
