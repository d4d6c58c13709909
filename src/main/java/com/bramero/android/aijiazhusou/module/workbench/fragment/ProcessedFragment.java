/*
 * Work bench list for read state "1". Setting isread in the constructor makes loadPage request,
 * and onResponse accept, only read state 1. It also wraps the base lifecycle calls with tracking
 * under its own page name.
 */
package com.bramero.android.aijiazhusou.module.workbench.fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * 已处理
 */
public class ProcessedFragment extends BaseWorkBenchFragment {
    public ProcessedFragment() {
        super();
        isread = "1";
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProcessedFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProcessedFragment");
    }

}
