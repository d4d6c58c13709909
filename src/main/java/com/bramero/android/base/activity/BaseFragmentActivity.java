package com.bramero.android.base.activity;

/**
 * Base of the screens that hold support fragments: BaseActivity is a support FragmentActivity.
 */
public class BaseFragmentActivity extends BaseActivity {
}
