/*
 * Compound view that inflates view_container into itself and offers a header row (image, title,
 * custom container, button, right arrow), a divider line and a body frame. The constructor
 * inflates and looks up the children, then initSetViews hides the optional header parts, so each
 * one stays hidden until its setter makes it visible. Callers fill the header through the setters
 * and the body through addBodyView, and can reach the raw child views through the getters.
 */
package com.bramero.android.aijiazhusou.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.comproducer.R;

public class ViewContainer extends LinearLayout {

	private Context mContext;

	LinearLayout viewRoot;
	RelativeLayout headerArea;
	ImageView image_headerArea;
	TextView textview_headerArea;
	LinearLayout container_headerArea;
	Button button_headerArea;
	View line_H;
	FrameLayout contrainer_body;
	RatingBar mRatingBar;
	ImageView icon_rightarrow;

	/**
	 * Starting state: only the divider and the body frame show. The rating bar is left as the
	 * layout declares it.
	 */
	private void initSetViews() {
		image_headerArea.setVisibility(View.GONE);
		textview_headerArea.setVisibility(View.GONE);
		container_headerArea.setVisibility(View.GONE);
		button_headerArea.setVisibility(View.GONE);
		line_H.setVisibility(View.VISIBLE);
		contrainer_body.setVisibility(View.VISIBLE);
		icon_rightarrow.setVisibility(View.GONE);
	}

	public ImageView getIcon_rightarrow() {
		return icon_rightarrow;
	}
	
	public void setIcon_rightarrowVisibility(int visibility) {
		icon_rightarrow.setVisibility(visibility);
	}
	
	public void setLineVisibility(int visibility) {
		line_H.setVisibility(visibility);
	}

	public Context getmContext() {
		return mContext;
	}

	public LinearLayout getViewRoot() {
		return viewRoot;
	}

	public RelativeLayout getHeaderArea() {
		return headerArea;
	}

	public LinearLayout getContainer_headerArea() {
		return container_headerArea;
	}

	public View getLine_H() {
		return line_H;
	}

	public FrameLayout getContrainer_body() {
		return contrainer_body;
	}

	/**
	 * Returning the image does not make it visible; initSetViews set it to GONE, so the caller
	 * must change its visibility.
	 */
	public ImageView getImage_headerArea() {
		return image_headerArea;
	}

	public void setTextViewText_headerArea(String title) {
		textview_headerArea.setText(title);
		textview_headerArea.setVisibility(View.VISIBLE);
	}

	public TextView getTextview_headerArea() {
		return textview_headerArea;
	}

	public void setButton_headerArea(String title, OnClickListener listener) {
		button_headerArea.setVisibility(View.VISIBLE);
		button_headerArea.setText(title);
		button_headerArea.setOnClickListener(listener);
	}

	public Button getButton_headerArea() {
		return button_headerArea;
	}

	/**
	 * Replaces rather than appends: earlier body children are removed first, so the frame holds
	 * one body view at a time. A null view leaves the body untouched.
	 */
	public void addBodyView(View v) {
		if (v != null) {
			removeBodyView();
			contrainer_body.addView(v);
			contrainer_body.setVisibility(VISIBLE);
		}
	}

	private void removeBodyView() {
		if (contrainer_body.getChildCount() > 0) {
			contrainer_body.removeAllViews();
		}
	}

	/**
	 * Like addBodyView, clears the container before adding, so each call swaps the header content;
	 * null is ignored.
	 */
	public void setContainer_headerArea(View v) {
		if (v != null) {
			container_headerArea.removeAllViews();
			container_headerArea.addView(v);
			container_headerArea.setVisibility(View.VISIBLE);
		}
	}

	public void setRatingBar(float rating) {
		mRatingBar.setRating(rating);
		container_headerArea.setVisibility(View.VISIBLE);
	}

	private void initThis() {
		LayoutInflater.from(mContext).inflate(R.layout.view_container, this);

		// Each lookup is cast to its field's type, so these ids must map to those widget types in
		// the layout or a ClassCastException is thrown here.
		viewRoot = (LinearLayout) this.findViewById(R.id.root);
		headerArea = (RelativeLayout) this.findViewById(R.id.headerArea);
		image_headerArea = (ImageView) this.findViewById(R.id.image_headerArea);
		textview_headerArea = (TextView) this.findViewById(R.id.textview_headerArea);
		container_headerArea = (LinearLayout) this.findViewById(R.id.container_headerArea);
		button_headerArea = (Button) this.findViewById(R.id.button_headerArea);
		icon_rightarrow = (ImageView) this.findViewById(R.id.icon_rightarrow);
		mRatingBar = (RatingBar) this.findViewById(R.id.ratingBar);
		line_H = this.findViewById(R.id.line_H);
		contrainer_body = (FrameLayout) this.findViewById(R.id.contrainer_body);
		// Must run after all lookups, because it dereferences every field it hides.
		initSetViews();
	}

	public ViewContainer(Context context) {
		this(context, null);
	}

	public ViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// mContext is set before initThis because the inflation there uses it.
		mContext = context;
		initThis();
	}
}
