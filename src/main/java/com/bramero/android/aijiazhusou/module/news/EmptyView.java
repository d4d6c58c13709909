/*
 * A LinearLayout that inflates a placeholder layout with a progress wheel and a tip text. The tip
 * comes from the optional tips XML attribute, or from setTips later.
 */
package com.bramero.android.aijiazhusou.module.news;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class EmptyView extends LinearLayout {
	ProgressWheel progressWheel;
	TextView tips;

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
		init(a);
	}

	void init(TypedArray a) {
		inflate(getContext(), R.layout.view_empty, this);
		progressWheel = (ProgressWheel) findViewById(hy.appuikits.R.id.progressBar);
		tips = (TextView) findViewById(R.id.tips);

		// A missing or empty attribute leaves the text from the inflated layout in place.
		String tip = a.getString(R.styleable.EmptyView_tips);
		if (!TextUtils.isEmpty(tip))
			tips.setText(tip);
	}

	public void setTips(CharSequence tip) {
		tips.setText(tip);
	}

	/**
	 * This overload takes a string resource id, not a literal number.
	 */
	public void setTips(int tip) {
		tips.setText(tip);
	}

}
