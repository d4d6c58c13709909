/*
 * Lets an image view wrap itself in a FrameLayout together with an overlay pinned to its bottom
 * edge. By default the overlay is a translucent, single-line, white-on-gray TextView. addMaskView
 * replaces this view in its parent with a new container at the same index and with the view's
 * layout params. It then puts this view inside, filling the container, and adds the overlay.
 * removeMask puts this view back where the container was. Whether mMaskView is set decides if
 * removeMask acts and if addMaskView unwraps first.
 */
package com.bramero.android.aijiazhusou.module.workproject.UI;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hy.comproducer.R;

public class MaskImageView extends ImageView {

	/**
	 * Position 3 (bottom) is the only case setMaskViewPosition handles. textsize is in sp, and
	 * paddingMask is in pixels.
	 */
	private int maskPosition = 3;
	private int marginMask = 0;
	private int paddingMask = 4;
	private float textsize = 10;
	private Context mContext;
	private View mMaskView;// text overlay at the bottom of the image
	private MaskImageView mBadgeMaskImageView;

	public MaskImageView(Context context) {
		this(context, null);
	}

	public MaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initThis();
	}

	private void initThis() {

		mBadgeMaskImageView = this;
	}

	/**
	 * Affects only overlays placed after the call.
	 */
	public void setMarginMask(int margins) {
		this.marginMask = margins;
		invalidate();
	}

	public void setMaskViewTextPadding(int padding) {
		this.paddingMask = padding;
		invalidate();
	}

	public void removeMask() {
		if (null != mMaskView) {
			ViewGroup viewGroup = (ViewGroup) mBadgeMaskImageView.getParent();
			ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Detaches both this view and the overlay before the container itself is removed.
			viewGroup.removeAllViews();
			ViewGroup v = (ViewGroup) viewGroup.getParent();
			int index = v.indexOfChild(viewGroup);
			v.removeView(viewGroup);
			// This view takes over the container's params, which were its own before wrapping.
			v.addView(mBadgeMaskImageView, index, params);
			mMaskView = null;
			v.invalidate();
		}
	}

	public void addMaskView(View view) {
		if (null != mMaskView) {
			removeMask();
		}

		if (view == null)
			mMaskView = createMaskView();
		else
			mMaskView = view;

		addMask(mMaskView);
	}

	private TextView createMaskView() {
		TextView maskText = new TextView(mContext);
		maskText.setTextColor(Color.WHITE);
		maskText.setGravity(Gravity.CENTER);
		maskText.setTextSize(textsize);
		maskText.setBackgroundColor(getResources().getColor(R.color.font_color_gary_333333));
		// The alpha applies to the whole overlay, text included, not only the background.
		maskText.setAlpha(0.4f);
		maskText.setPadding(paddingMask,paddingMask,paddingMask,paddingMask);
		maskText.setSingleLine(true);
		// Long text stays on one line and is cut with an ellipsis at the end.
		maskText.setEllipsize(TextUtils.TruncateAt.END);
		return maskText;
	}


	public View getMaskView(){
		return mMaskView;
	}
	public void setMaskViewV(int v){
		if(mMaskView != null)
			mMaskView.setVisibility(v);
	}


	private void addMask(View view) {
		if (view != null) {
			// The container inherits this view's params so it occupies the same slot at the same
			// size.
			ViewGroup.LayoutParams params = mBadgeMaskImageView.getLayoutParams();
			if (null == params) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			ViewParent viewParent = mBadgeMaskImageView.getParent();
			FrameLayout container = new FrameLayout(mContext);

			// Requires an existing ViewGroup parent, since the view is detached and replaced in
			// place.
			ViewGroup v = (ViewGroup) viewParent;
			int index = v.indexOfChild(mBadgeMaskImageView);
			v.removeView(mBadgeMaskImageView);
			v.addView(container, index, params);

			FrameLayout.LayoutParams paramsFrame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			paramsFrame.gravity = Gravity.CENTER;

			container.addView(mBadgeMaskImageView, paramsFrame);

			// The overlay is added after the image, so it draws above it.
			setMaskViewPosition(maskPosition, container, view);
			v.invalidate();
		}
	}

	private void setMaskViewPosition(int position, FrameLayout container, View maskView) {

		switch (position) {
			case 3:
				FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
						, FrameLayout.LayoutParams.WRAP_CONTENT);
				maskParams.gravity = Gravity.BOTTOM;
				maskParams.setMargins(marginMask, marginMask, marginMask, marginMask);
				// A view that already has a parent is not added, because ViewGroup.addView throws
				// for such a child.
				if(maskView.getParent() == null)
					container.addView(maskView, maskParams);
				break;
			default:
				break;
		}
	}

}
