package com.bramero.android.base.activity;

/**
 * The framework's fragment base (android.app.Fragment): the loading dialog pair and page
 * statistics live in com.android.core.activity.BaseFragment.
 */
public class BaseFragment extends com.android.core.activity.BaseFragment {
}
