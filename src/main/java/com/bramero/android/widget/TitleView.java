/*
 * Builds a title bar by inflating a fixed layout into this FrameLayout and holding its left image,
 * title text, segment control, right image and right text. The left image starts as a back button
 * that calls onBackPressed on the Activity found behind the context. The segment control and the
 * title share the centre: a hierarchy listener shows the segment while it has children and the
 * title otherwise. The setters change those views directly, and a title attribute in XML sets the
 * initial text.
 */
package com.bramero.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hy.appuikits.R;

/**
 * 标题栏
 *
 * @explain 左侧返回图标、居中标题、右侧图标或文字按钮；居中还有一个分段控件 R.id.Segment，
 * 设置了分段内容后代替标题显示。它是 FrameLayout，调用方可以再 addView 自己的按钮。
 */
public class TitleView extends FrameLayout {

    ImageView mLeftImg;
    TextView mTitleText;
    SegmentedView mSegment;
    ImageView mRightImg;
    TextView mRightText;

    /**
     * 左侧图标的默认点击：返回
     */
    final OnClickListener backListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's context may be a wrapper around the Activity, so the Activity is searched
            // for. If none is found, the click does nothing.
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    };

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_title, this);
        mLeftImg = (ImageView) findViewById(R.id.titleLeft);
        mTitleText = (TextView) findViewById(R.id.titleText);
        mSegment = (SegmentedView) findViewById(R.id.Segment);
        mRightImg = (ImageView) findViewById(R.id.titleRightImg);
        mRightText = (TextView) findViewById(R.id.titleRightText);
        mLeftImg.setOnClickListener(backListener);
        // 分段控件有了分段（setEntities 添加子项）才显示，显示时代替标题
        mSegment.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Each added segment keeps the title hidden; only removing the last one brings it
                // back.
                mSegment.setVisibility(VISIBLE);
                mTitleText.setVisibility(GONE);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (mSegment.getChildCount() == 0) {
                    mSegment.setVisibility(GONE);
                    mTitleText.setVisibility(VISIBLE);
                }
            }
        });
        // A background set in XML wins; only a bar without one gets the main red.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.mainRED));
        }
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        // The title attribute is applied only when present; otherwise the text from the inflated
        // layout stays.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        String title = a.getString(R.styleable.TitleView_title);
        a.recycle();
        if (title != null) {
            mTitleText.setText(title);
        }
    }

    static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears. A context that is not a wrapper
        // ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    /**
     * @param listener 左侧图标的点击；null 时为默认的返回
     */
    public void setTitle(String title, OnClickListener listener) {
        mTitleText.setText(title);
        // A null listener restores the back action instead of leaving the icon without one.
        mLeftImg.setOnClickListener(listener == null ? backListener : listener);
    }

    public TextView getTitleTextView() {
        return mTitleText;
    }

    public void setLeftImg(int resId, OnClickListener listener) {
        mLeftImg.setImageResource(resId);
        // This replaces the back listener, so a custom left icon no longer goes back unless the
        // given listener does.
        mLeftImg.setOnClickListener(listener);
        mLeftImg.setVisibility(VISIBLE);
    }

    public ImageView getLeftImg() {
        return mLeftImg;
    }

    public void setRightImg(int resId, OnClickListener listener) {
        mRightImg.setImageResource(resId);
        mRightImg.setOnClickListener(listener);
        mRightImg.setVisibility(VISIBLE);
    }

    public void setRightBtn(String text, OnClickListener listener) {
        mRightText.setText(text);
        mRightText.setOnClickListener(listener);
        mRightText.setVisibility(VISIBLE);
    }

    public TextView getRightText() {
        return mRightText;
    }

    public void setTitleBackgroud(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }
}
