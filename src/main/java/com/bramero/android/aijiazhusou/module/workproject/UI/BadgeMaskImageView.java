/*
 * Lets an image view wrap itself in a FrameLayout with a delete icon at its top-right corner, and
 * through MaskImageView with a text strip along its bottom. addBadgeView swaps this view out of
 * its parent for a new container at the same index and with the same layout params. It then puts
 * this view inside the container with margins and adds the badge on top. The view must already sit
 * in a ViewGroup parent before either wrap. removeBadgeView moves the inner content back out.
 */
package com.bramero.android.aijiazhusou.module.workproject.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import hy.comproducer.R;

public class BadgeMaskImageView extends MaskImageView {


    private Context mContext;

    private View mBadgeView;// badgeView is delete button
    /**
     * Always this view; the wrapping code moves it under that name.
     */
    private BadgeMaskImageView mBadgeMaskImageView;

    /**
     * Position 0 (top-right) is the only placement setBadgeViewPosition handles. marginBadge is
     * the inset applied when wrapping, so set it before addBadgeView.
     */
    private int badgePosition = 0, marginBadge = 0;
    private Drawable imageViewDrawable;

    public BadgeMaskImageView(Context context) {
        this(context, null);
    }

    public BadgeMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mBadgeMaskImageView = this;

    }

    /**
     * Takes effect only at the next wrap; an existing container keeps the margins it was built
     * with.
     */
    public void setMarginBadge(int margin) {
        this.marginBadge = margin;
        invalidate();
    }

    public View getBadgeView(){
        return mBadgeView;
    }
    public void setBadgeViewVisibility(int v){
        if(mBadgeView != null){
            mBadgeView.setVisibility(v);
        }
    }

    /**
     * Undoes the wrapping. Every child of the badge's container is removed, then what it wrapped
     * (this view, or the mask's container around it) is put back into the container's parent at
     * the container's index, using the container's layout params.
     */
    public void removeBadgeView() {
        if (null != mBadgeView) {
            ViewGroup viewGroup = (ViewGroup) mBadgeView.getParent();
            View wrapped = viewGroup.getChildAt(0);
            ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            viewGroup.removeAllViews();
            ViewGroup v = (ViewGroup) viewGroup.getParent();
            int index = v.indexOfChild(viewGroup);
            v.removeView(viewGroup);
            v.addView(wrapped, index, params);
            // Cleared so that a repeated removal does nothing and a later addBadgeView builds a
            // fresh container.
            mBadgeView = null;
            v.invalidate();
        }
    }


    public void addBadgeView(View view) {
        // Unwraps first, so repeated calls replace the container instead of nesting a new one
        // inside the old.
        if (null != mBadgeView) {
            removeBadgeView();
        }

        // Passing null asks for the default delete icon.
        if (view == null)
            mBadgeView = createBadgeView();
        else
            mBadgeView = view;

        addView(mBadgeView);
    }


    private ImageView createBadgeView() {
        ImageView badgeIcon = new ImageView(mContext);
        // The drawable is loaded once and kept in the field; the icon itself is set from the
        // resource ID below.
        if (imageViewDrawable == null) {
            imageViewDrawable = getResources().getDrawable(R.drawable.icon_delete);
        }
        badgeIcon.setImageResource(R.drawable.icon_delete);
        badgeIcon.setScaleType(ImageView.ScaleType.CENTER);
        int padding20dp = (int) getResources().getDimension(R.dimen.padding20dp);
        // Left and bottom padding pushes the glyph into the top-right corner of a larger tap area
        // that reaches in over the image.
        badgeIcon.setPadding(padding20dp, 0, 0, padding20dp);
        return badgeIcon;
    }


    private void addView(View view) {
        if (view != null) {
            // The container takes over this view's own layout params, so it fills the old slot at
            // the old size; for example, a 100x100 cell stays 100x100.
            ViewGroup.LayoutParams params = mBadgeMaskImageView.getLayoutParams();
            if (null == params) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ViewParent viewParent = mBadgeMaskImageView.getParent();
            FrameLayout container = new FrameLayout(mContext);

            // Requires an existing ViewGroup parent, since the view is detached from it and
            // replaced in place.
            ViewGroup v = (ViewGroup) viewParent;
            int index = v.indexOfChild(mBadgeMaskImageView);
            v.removeView(mBadgeMaskImageView);
            v.addView(container, index, params);

            FrameLayout.LayoutParams paramsFrame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                    , FrameLayout.LayoutParams.MATCH_PARENT);
            paramsFrame.gravity = Gravity.CENTER;
            // The image fills the container minus marginBadge on every side, which leaves room for
            // the badge to overhang the corner.
            paramsFrame.setMargins(marginBadge, marginBadge, marginBadge, marginBadge);
            container.addView(mBadgeMaskImageView, paramsFrame);

            // The badge is added after the image, so it draws on top of it.
            setBadgeViewPosition(badgePosition, container, mBadgeView);
            v.invalidate();
        }
    }

    private void setBadgeViewPosition(int position, FrameLayout container, View view) {
        switch (position) {
            case 0:
                FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                        , FrameLayout.LayoutParams.WRAP_CONTENT);
                badgeParams.gravity = Gravity.RIGHT | Gravity.TOP;
                container.addView(view, badgeParams);
                break;
            default:
                break;

        }
    }

    /**
     * The badge wraps first and the mask wraps again, giving one container inside another. The
     * badge starts hidden and the mask visible. The wrapping is done once: a second call (a
     * recycled cell) only resets the badge and the mask.
     */
    public void setBadgeMaskImageView(){
        if (getBadgeView() == null) {
            // The 4dp inset is converted to pixels and applied in the badge wrap that follows.
            int margin4dp = (int) getResources().getDimension(R.dimen.margin4dp);
            setMarginBadge(margin4dp);
            addBadgeView(null);
            addMaskView(null);
        }
        // On every call, including a recycled cell, the badge is hidden until the caller shows it,
        // and the mask is shown.
        setBadgeViewVisibility(GONE);
        setMaskViewV(VISIBLE);
    }

}
