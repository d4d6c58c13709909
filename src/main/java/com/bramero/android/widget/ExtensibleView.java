/*
 * Builds a collapsible section: a clickable title row with an arrow, above a vertical container of
 * child views that is shown or hidden. The layout is inflated into this LinearLayout and its parts
 * are looked up. XML attributes then set the title, the arrow and the initial open state. Every
 * state change goes through adjustChildrenGroup, which sets the container's visibility, rotates
 * the arrow when the orientation is 0 and notifies the listener. Children come from an Adapter
 * subclass, which keeps a back-reference to this view so it can rebuild them when its list
 * changes.
 */
package com.bramero.android.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hy.appuikits.R;

import java.util.List;

/**
 * 可收缩视图
 * 带简单适配器
 */
public class ExtensibleView extends LinearLayout {

    public ExtensibleView(Context context) {
        this(context, null);
    }

    public ExtensibleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtensibleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with attachToRoot true puts the layout's views directly under this view. So
        // findView must run after this, and initData must run after findView, because initData
        // writes into the views findView looked up.
        LayoutInflater.from(context).inflate(R.layout.view_extensible, this, true);
        findView();
        initData(context, attrs);
    }

    /**
     * Reads the ExtensibleView styleable attributes and pushes them into the child views. The
     * toggle attribute defaults to false and overwrites the field's initial true, so without that
     * attribute the section starts collapsed. Recycling the TypedArray before adjustChildrenGroup
     * works because every value has already been copied out by then.
     */
    private void initData(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExtensibleView);
        int titleVisibility = typedArray.getInt(R.styleable.ExtensibleView_titleVisibility, View.VISIBLE);
        mTitleGroup.setVisibility(titleVisibility);
        int padding = (int) typedArray.getDimension(R.styleable.ExtensibleView_titlePadding, 0);
        setTitlePadding(padding);
        String title = typedArray.getString(R.styleable.ExtensibleView_title);
        mTitleView.setText(title);
        int titleColor = typedArray.getColor(R.styleable.ExtensibleView_titleColor, Color.BLACK);
        setTitleColor(titleColor);
        // Only 0 makes the arrow rotate in adjustChildrenGroup; any other value leaves its
        // rotation as it is.
        mArrowOrientation = typedArray.getInt(R.styleable.ExtensibleView_arrowOrientation, 0);
        Drawable arrowDrawable = typedArray.getDrawable(R.styleable.ExtensibleView_arrowSrc);
        mArrowView.setImageDrawable(arrowDrawable);
        int arrowVisibility = typedArray.getInt(R.styleable.ExtensibleView_arrowVisibility, View.VISIBLE);
        mArrowView.setVisibility(arrowVisibility);
        mToggle = typedArray.getBoolean(R.styleable.ExtensibleView_toggle, false);
        int containerShowDivider = typedArray.getInt(R.styleable.ExtensibleView_showContainerDividers, SHOW_DIVIDER_NONE);
        setContainerShowDividers(containerShowDivider);
        Drawable containerDivider = typedArray.getDrawable(R.styleable.ExtensibleView_containerDivider);
        setContainerDividerDrawable(containerDivider);
        typedArray.recycle();
        adjustChildrenGroup();
    }

    private void findView() {
        setOrientation(LinearLayout.VERTICAL);

        mTitleGroup = (LinearLayout) findViewById(R.id.titleContainer);
        mTitleView = (TextView) findViewById(R.id.title);
        mRetainView = (FrameLayout) findViewById(R.id.retain);
        mArrowView = (ImageView) findViewById(R.id.arrow);
        mChildrenGroup = (LinearLayout) findViewById(R.id.container);
        // The container starts hidden; the adjustChildrenGroup call at the end of initData sets
        // its real visibility.
        mChildrenGroup.setVisibility(GONE);
        mChildrenGroup.setOrientation(LinearLayout.VERTICAL);

        // Default title behaviour: each click flips the open state and applies it again.
        mTitleGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                mToggle = !mToggle;
                adjustChildrenGroup();
            }
        });
    }

    /**
     * adjustChildrenGroup runs even when the value is unchanged, so the listener is still
     * notified.
     */
    public void setArrowOrientation(int arrowOrientation) {
        if (mArrowOrientation != arrowOrientation) {
            mArrowOrientation = arrowOrientation;
        }
        adjustChildrenGroup();
    }

    /**
     * Programmatic counterpart of a title click; as with setArrowOrientation, the listener fires
     * even if the state did not change.
     */
    public void setToggle(boolean toggle) {
        if (mToggle != toggle) {
            mToggle = toggle;
        }
        adjustChildrenGroup();
    }

    public void setTitlePadding(int padding) {
        mTitleGroup.setPadding(padding, padding, padding, padding);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        mTitleGroup.setVisibility(visibility);
    }

    public void setTitleColor(int titleColor) {
        mTitleView.setTextColor(titleColor);
    }

    public void setContainerDividerDrawable(Drawable containerDivider) {
        mChildrenGroup.setDividerDrawable(containerDivider);
    }

    public void setContainerShowDividers(int containerShowDivider) {
        mChildrenGroup.setShowDividers(containerShowDivider);
    }

    /**
     * Replaces the toggling listener set in findView. After this call, title clicks no longer open
     * or close the container unless the new listener calls setToggle.
     */
    public void setTitleOnClickListener(final OnClickListener onClickListener) {
        mTitleGroup.setOnClickListener(onClickListener);
    }

    private LinearLayout mTitleGroup;
    private FrameLayout mRetainView;
    private ImageView mArrowView;
    private LinearLayout mChildrenGroup;
    private TextView mTitleView;

    private int mArrowOrientation;
    private boolean mToggle = true;

    /**
     * Applies mToggle to the container and the arrow, where open means 0 degrees and closed means
     * 180. With no arrow drawable, the default arrow_up image is set and the rotation jumps
     * straight to its target. With a drawable, the rotation animates over 250 ms.
     */
    private void adjustChildrenGroup() {
        boolean animate = true;
        if (mArrowView.getDrawable() == null) {
            animate = false;
            mArrowView.setImageResource(R.drawable.arrow_up);
        }
        if (mToggle) {
            mChildrenGroup.setVisibility(VISIBLE);
            switch (mArrowOrientation) {
                // 只有上下方向的箭头会旋转
                case 0:
                    if (!animate) {
                        mArrowView.setRotation(0);
                    } else {
                        // Starts from the negated current angle: an arrow closed at 180 animates
                        // from -180 to 0.
                        ObjectAnimator.ofFloat(mArrowView, "rotation", -mArrowView.getRotation(), 0)
                                .setDuration(250)
                                .start();
                    }
                    break;
                default:
                    break;
            }
        } else {
            mChildrenGroup.setVisibility(GONE);
            switch (mArrowOrientation) {
                case 0:
                    if (!animate) {
                        mArrowView.setRotation(180);
                    } else {
                        // An arrow open at 0 animates from 0 to 180.
                        ObjectAnimator.ofFloat(mArrowView, "rotation", mArrowView.getRotation(), 180)
                                .setDuration(250)
                                .start();
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs after every adjustment, including the one during construction, when no listener can
        // have been set yet.
        if (mOnChildrenGroupChangedlistener != null) {
            mOnChildrenGroupChangedlistener.OnChildrenGroupChanged(mToggle);
        }
    }

    public void setArrowVisibility(int visibility) {
        mArrowView.setVisibility(visibility);
    }

    /**
     * Adds a view into the FrameLayout inside the title row, sized to wrap its content and placed
     * by the given FrameLayout gravity; each call adds one more view.
     */
    public void addExtraViewOnTitle(View view, int gravity) {
        FrameLayout.LayoutParams rp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rp.gravity = gravity;
        view.setLayoutParams(rp);
        mRetainView.addView(view);
    }


    private OnChildrenGroupChangedListener mOnChildrenGroupChangedlistener;


    private Adapter mAdapter;

    /**
     * Stores the adapter and gives it a back-reference to this view. It then removes all current
     * children and creates one view per index from 0 to getCount() - 1. The adapter must not be
     * null, and calling this again rebuilds every child.
     */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mAdapter.setExtensibleView(this);
        mChildrenGroup.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            mChildrenGroup.addView(mAdapter.createView(i));
        }
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setOnChildrenGroupChangedListener(OnChildrenGroupChangedListener l) {
        mOnChildrenGroupChangedlistener = l;
    }

    /**
     * Base class for the child factory: subclasses implement createView for each index of mData.
     */
    public abstract static class Adapter<T> {
        private ExtensibleView mExtensibleView;
        protected List<T> mData;

        public Adapter(List<T> data) {
            mData = data;
        }

        private void setExtensibleView(ExtensibleView extensibleView) {
            mExtensibleView = extensibleView;
        }

        public abstract View createView(int i);

        public int getCount() {
            // A null list counts as empty, so setAdapter adds no children.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Replaces the data and rebuilds all child views through setAdapter. It only works after
         * the adapter has been passed to setAdapter, which supplies mExtensibleView.
         */
        public void updateList(List<T> newList) {
            mData = newList;
            mExtensibleView.setAdapter(this);
        }
    }

    public interface OnChildrenGroupChangedListener {
        void OnChildrenGroupChanged(boolean toggle);
    }
}
