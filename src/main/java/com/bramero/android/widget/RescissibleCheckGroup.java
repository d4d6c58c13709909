/*
 * Keeps at most one checked CompoundButton among the group's direct children, while still letting
 * the checked one be unchecked. A hierarchy listener installs mChildListener on each button added
 * and gives it an id if it has none. mChildListener tracks mCheckedId and unchecks the previous
 * button through setCheckedStateForView, whose flag stops that change from being handled again.
 * setCheckedId and clearCheck work by toggling buttons, so they take the same path and callback.
 */
package com.bramero.android.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 可取消选中的单选组
 *
 * @explain 子控件为 CompoundButton（如 CheckBox），同时最多一个选中；再点选中的那个即取消选中。
 * 每次选中或取消都回调监听器，checkedId 为变化的那个按钮，是否选中看它的 isChecked()。
 */
public class RescissibleCheckGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RescissibleCheckGroup group, int checkedId);
    }

    int mCheckedId = View.NO_ID;
    /** 组内自己改按钮状态时不再处理、不回调 **/
    boolean mProtectFromCheckedChange = false;
    OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Example: A is checked and the user taps B. B turns checked, A is unchecked silently,
     * mCheckedId becomes B, and the listener gets B once. Tapping B again unchecks it, mCheckedId
     * becomes NO_ID, and the listener gets B with isChecked() false.
     */
    final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mProtectFromCheckedChange) {
                return;
            }
            int id = buttonView.getId();
            if (isChecked) {
                if (mCheckedId != View.NO_ID && mCheckedId != id) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mCheckedId = id;
            } else if (mCheckedId == id) {
                mCheckedId = View.NO_ID;
            }
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(RescissibleCheckGroup.this, id);
            }
        }
    };

    public RescissibleCheckGroup(Context context) {
        this(context, null);
    }

    public RescissibleCheckGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This sits in LinearLayout's single hierarchy-listener slot. A later
        // setOnHierarchyChangeListener call on the group replaces it, and buttons added after that
        // are not tracked.
        super.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (parent == RescissibleCheckGroup.this && child instanceof CompoundButton) {
                    if (child.getId() == View.NO_ID) {
                        // The group finds buttons again by id, so each tracked button needs one.
                        child.setId(ViewCompat.generateViewId());
                    }
                    CompoundButton button = (CompoundButton) child;
                    // A button added already checked takes over the selection. The earlier one is
                    // unchecked without any callback.
                    if (button.isChecked()) {
                        if (mCheckedId != View.NO_ID) {
                            setCheckedStateForView(mCheckedId, false);
                        }
                        mCheckedId = button.getId();
                    }
                    button.setOnCheckedChangeListener(mChildListener);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (parent == RescissibleCheckGroup.this && child instanceof CompoundButton) {
                    ((CompoundButton) child).setOnCheckedChangeListener(null);
                    // Removing the checked button leaves nothing selected, and no callback fires.
                    if (child.getId() == mCheckedId) {
                        mCheckedId = View.NO_ID;
                    }
                }
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * 选中 id 对应的按钮（取消其他按钮），并回调监听器
     */
    public void setCheckedId(int id) {
        // If the button is already checked, setChecked changes nothing, so no callback fires.
        View view = findViewById(id);
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(true);
        }
    }

    /**
     * 取消当前选中的按钮，并回调监听器
     */
    public void clearCheck() {
        if (mCheckedId != View.NO_ID) {
            View view = findViewById(mCheckedId);
            if (view instanceof CompoundButton) {
                ((CompoundButton) view).setChecked(false);
            } else {
                // The id no longer leads to a button, so the stale selection is simply dropped.
                mCheckedId = View.NO_ID;
            }
        }
    }

    void setCheckedStateForView(int viewId, boolean checked) {
        View view = findViewById(viewId);
        if (view instanceof CompoundButton) {
            mProtectFromCheckedChange = true;
            ((CompoundButton) view).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }
}
