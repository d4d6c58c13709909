/*
 * Draws two texts side by side in separate columns, each laid out as its own DynamicLayout and
 * painted in onDraw after TextView's own drawing. The left column ends at leftWidth, measured from
 * the view's left edge, and the right column starts divider pixels later and takes the remaining
 * width. When the right text is empty and a hint is set, a hint layout in the hint color is drawn
 * in that column. The layouts are first built on the first onMeasure and rebuilt by setters after
 * that. onMeasure grows the height to fit the taller column, and onDraw places each column by the
 * view's vertical gravity.
 */
package com.android.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import hy.comproducer.R;

/**
 * 左右对齐的TextView<br>
 * 左侧文字固定,右侧文字字符数占满整行
 */
public class JustifyLeftRightTextView extends TextView {
	CharSequence textLeft;
	CharSequence textRight;
	CharSequence textRightHint;
	int leftTextColor;
	int rightTextColor;
	float leftTextSize;
	float rightTextSize;
	/**
	 * False until the first onMeasure; before then, setters only store the text.
	 */
	boolean measured = false;
	Layout mLeftLayout;
	Layout mRightLayout;
	Layout mHintLayout;
	/**
	 * Includes the left compound padding: the left column's text width is leftWidth minus that
	 * padding.
	 */
	int leftWidth;
	/**
	 * Gap in pixels between the end of the left column and the start of the right column.
	 */
	int divider;

	public JustifyLeftRightTextView(Context context) {
		super(context);
		// Without attributes, both sides use the view's current text color and its own text size.
		leftTextColor = rightTextColor = getCurrentTextColor();
		leftTextSize = rightTextSize = -1;
	}

	public JustifyLeftRightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JustifyLeftRightTextView);
		leftTextColor = ta.getColor(R.styleable.JustifyLeftRightTextView_leftTextColor, getCurrentTextColor());
		rightTextColor = ta.getColor(R.styleable.JustifyLeftRightTextView_rightTextColor, getCurrentTextColor());
		leftTextSize = ta.getDimension(R.styleable.JustifyLeftRightTextView_leftTextSize, -1);
		rightTextSize = ta.getDimension(R.styleable.JustifyLeftRightTextView_rightTextSize, -1);
		textLeft = ta.getText(R.styleable.JustifyLeftRightTextView_textLeft);
		textRight = ta.getText(R.styleable.JustifyLeftRightTextView_textRight);
		textRightHint = ta.getText(R.styleable.JustifyLeftRightTextView_textRightHint);
		leftWidth = ta.getDimensionPixelSize(R.styleable.JustifyLeftRightTextView_leftWidth, 0);
		divider = ta.getDimensionPixelSize(R.styleable.JustifyLeftRightTextView_textdivider, 0);
	}

	public JustifyLeftRightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JustifyLeftRightTextView);
		leftTextColor = ta.getColor(R.styleable.JustifyLeftRightTextView_leftTextColor, getCurrentTextColor());
		rightTextColor = ta.getColor(R.styleable.JustifyLeftRightTextView_rightTextColor, getCurrentTextColor());
		leftTextSize = ta.getDimension(R.styleable.JustifyLeftRightTextView_leftTextSize, -1);
		rightTextSize = ta.getDimension(R.styleable.JustifyLeftRightTextView_rightTextSize, -1);
		textLeft = ta.getText(R.styleable.JustifyLeftRightTextView_textLeft);
		textRight = ta.getText(R.styleable.JustifyLeftRightTextView_textRight);
		textRightHint = ta.getText(R.styleable.JustifyLeftRightTextView_textRightHint);
		leftWidth = ta.getDimensionPixelSize(R.styleable.JustifyLeftRightTextView_leftWidth, 0);
		divider = ta.getDimensionPixelSize(R.styleable.JustifyLeftRightTextView_textdivider, 0);
	}

	public void setText(CharSequence left, CharSequence right) {
		if (TextUtils.isEmpty(left))
			left = "";
		if (TextUtils.isEmpty(right))
			right = "";
		this.textLeft = left;
		this.textRight = right;
		if (measured) {
			assumeLayout();
			// requestLayout lets onMeasure recompute the height for the new layouts.
			requestLayout();
			invalidate();
		}
	}

	public void setTextRight(CharSequence right) {
		if (TextUtils.isEmpty(right))
			right = "";
		this.textRight = right;
		if (measured) {
			assumeLayout();
			invalidate();
		}
	}

	public void setTextLeft(CharSequence left) {
		if (TextUtils.isEmpty(left))
			left = "";
		this.textLeft = left;
		if (measured) {
			assumeLayout();
			invalidate();
		}
	}

	public CharSequence getTextLeft() {
		return textLeft;
	}

	public CharSequence getTextRight() {
		return textRight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!measured) {
			assumeLayout();
			measured = true;
		}
		// Null only when both texts were empty at the first measure; the measurement from super
		// then stands.
		if (mLeftLayout == null)
			return;
		int viewheight = getPaddingTop() + getPaddingBottom();
		// The height only grows. For example, padding of 10 and 10 with layouts of 40 and 60 needs
		// 80, which replaces a smaller measured height.
		int maxHeight = Math.max(mLeftLayout.getHeight(), mRightLayout.getHeight());
		viewheight += maxHeight;
		if (getMeasuredHeight() < viewheight) {
			setMeasuredDimension(getMeasuredWidth(), viewheight);
		}
	}

	private void assumeLayout() {
		if (TextUtils.isEmpty(textLeft) && TextUtils.isEmpty(textRight))
			return;
		if (TextUtils.isEmpty(textLeft))
			textLeft = "";
		if (TextUtils.isEmpty(textRight))
			textRight = "";

		//右侧文本的宽度:直接占满
		TextPaint rightPaint;
		if (rightTextSize > -1) {
			rightPaint = new TextPaint();
			rightPaint.setTextSize(rightTextSize);
		} else {
			// Copying getPaint lets size, color and antialias be changed here without touching the
			// view's own paint.
			rightPaint = new TextPaint(getPaint());
			rightPaint.setTextSize(getTextSize());
		}
		TextPaint leftPaint;
		if (leftTextSize > -1) {
			leftPaint = new TextPaint();
			leftPaint.setTextSize(leftTextSize);
		} else {
			leftPaint = new TextPaint(getPaint());
			leftPaint.setTextSize(getTextSize());
		}
		leftPaint.setAntiAlias(true);
		rightPaint.setAntiAlias(true);
		leftPaint.setColor(leftTextColor);
		rightPaint.setColor(rightTextColor);
		int width = getMeasuredWidth();
		int paddingLeft = getCompoundPaddingLeft();
		int paddingRight = getCompoundPaddingRight();
		width -= paddingLeft;
		width -= paddingRight;
		// For example, measured width 400 with compound padding of 20 on each side leaves 360.
		// With leftWidth 120 and divider 10, the right column gets 360-100-10 = 250 and the left
		// gets 100.
		int rightWidth = width - (leftWidth - paddingLeft) - divider;
		mLeftLayout = new DynamicLayout(textLeft, leftPaint, leftWidth - paddingLeft, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
		mRightLayout = new DynamicLayout(textRight, rightPaint, rightWidth, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
		if (TextUtils.isEmpty(textRight) && !(TextUtils.isEmpty(textRightHint))) {
			TextPaint hintPaint = new TextPaint(rightPaint);
			// Takes the hint color for the current drawable state, or 0 if none matches.
			int color = getHintTextColors().getColorForState(getDrawableState(), 0);
			hintPaint.setColor(color);
			mHintLayout = new DynamicLayout(textRightHint, hintPaint, rightWidth, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
		} else {
			// Cleared so that an old hint is not drawn once right text is present.
			mHintLayout = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLeftLayout == null)
			return;
		int top = getCompoundPaddingTop();
		int bottom = getCompoundPaddingBottom();
		int left = getCompoundPaddingLeft();
		int right = getCompoundPaddingRight();
		int viewheight = getHeight() - top - bottom;
		// Only the vertical part of gravity is used; the horizontal part has no effect on these
		// columns.
		int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
		int textTop;
		if (gravity == Gravity.TOP) {
			textTop = top;
		} else if (gravity == Gravity.BOTTOM) {
			textTop = top + viewheight - mLeftLayout.getHeight();
		} else {
			// Centered by default. For example, top 10, viewheight 80 and a layout of 40 give
			// 10+(80-40)/2 = 30.
			textTop = top + (viewheight - mLeftLayout.getHeight()) / 2;
		}
		canvas.translate(left, textTop);
		mLeftLayout.draw(canvas);
		int rightTextTop;
		if (gravity == Gravity.TOP) {
			rightTextTop = top;
		} else if (gravity == Gravity.BOTTOM) {
			rightTextTop = top + viewheight - mRightLayout.getHeight();
		} else {
			rightTextTop = top + (viewheight - mRightLayout.getHeight()) / 2;
		}
		// the canvas is already shifted by the left text's offset
		rightTextTop -= textTop;
		// The canvas is already shifted right by the left padding, so adding leftWidth - left +
		// divider puts the right column at leftWidth + divider. With left 20, leftWidth 120 and
		// divider 10, that is x = 130.
		canvas.translate(leftWidth - left + divider, rightTextTop);
		mRightLayout.draw(canvas);
		if (mHintLayout != null) {
			// The hint draws at the same origin as the right layout, which is empty whenever a
			// hint layout exists.
			mHintLayout.draw(canvas);
		}
	}
}
