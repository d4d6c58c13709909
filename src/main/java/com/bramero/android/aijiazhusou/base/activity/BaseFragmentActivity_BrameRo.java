package com.bramero.android.aijiazhusou.base.activity;

import com.bramero.android.base.activity.BaseFragmentActivity;

/**
 * Base of the older (Volley era) screens; same as BaseFragmentActivity.
 */
public class BaseFragmentActivity_BrameRo extends BaseFragmentActivity {
}
