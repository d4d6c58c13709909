/*
 * Builds one spanned string that puts a left text and a right text on the same line, with the
 * right text pushed to the end. The gap is filled by measuring both parts and padding between them
 * with as many spaces as fit. If both parts plus a 6dp gap exceed the width, the left text is cut
 * to the longest prefix that fits, and its remainder goes on a new line after the right text. The
 * string is first built on the first onMeasure, once the width is known. After that, each setter
 * rebuilds it at once.
 */
package com.android.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import hy.comproducer.R;

/**
 * 左右对齐的TextView
 */
public class JustifyAlignTextView extends TextView {
	CharSequence textLeft;
	CharSequence textRight;
	int leftTextColor;
	int rightTextColor;
	float leftTextSize;
	float rightTextSize;
	/**
	 * Stays false until the first onMeasure. Before then the width is unknown, so setters only
	 * store the text and the rebuild waits for measurement.
	 */
	boolean measured = false;

	public JustifyAlignTextView(Context context) {
		super(context);
	}

	public JustifyAlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A color of 0 means no color span is added, and a size of -1 means the view's own text
		// size is used.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JustifyAlignTextView);
		leftTextColor = ta.getColor(R.styleable.JustifyAlignTextView_leftTextColor, 0);
		rightTextColor = ta.getColor(R.styleable.JustifyAlignTextView_rightTextColor, 0);
		leftTextSize = ta.getDimension(R.styleable.JustifyAlignTextView_leftTextSize, -1);
		rightTextSize = ta.getDimension(R.styleable.JustifyAlignTextView_rightTextSize, -1);
		textLeft = ta.getText(R.styleable.JustifyAlignTextView_textLeft);
		textRight = ta.getText(R.styleable.JustifyAlignTextView_textRight);
	}

	public JustifyAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JustifyAlignTextView);
		leftTextColor = ta.getColor(R.styleable.JustifyAlignTextView_leftTextColor, 0);
		rightTextColor = ta.getColor(R.styleable.JustifyAlignTextView_rightTextColor, 0);
		leftTextSize = ta.getDimension(R.styleable.JustifyAlignTextView_leftTextSize, -1);
		rightTextSize = ta.getDimension(R.styleable.JustifyAlignTextView_rightTextSize, -1);
		textLeft = ta.getText(R.styleable.JustifyAlignTextView_textLeft);
		textRight = ta.getText(R.styleable.JustifyAlignTextView_textRight);
	}

	public void setText(CharSequence left, CharSequence right) {
		if (TextUtils.isEmpty(left))
			left = "";
		if (TextUtils.isEmpty(right))
			right = "";
		this.textLeft = left;
		this.textRight = right;
		if (measured)
			assumeLayout();
	}

	public void setTextRight(CharSequence right) {
		if (TextUtils.isEmpty(right))
			right = "";
		this.textRight = right;
		if (measured)
			assumeLayout();
	}

	public void setTextLeft(CharSequence left) {
		if (TextUtils.isEmpty(left))
			left = "";
		this.textLeft = left;
		if (measured)
			assumeLayout();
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
	}

	private void assumeLayout() {
		// With both sides empty, the view keeps whatever text it already shows.
		if (TextUtils.isEmpty(textLeft) && TextUtils.isEmpty(textRight))
			return;
		if (TextUtils.isEmpty(textLeft))
			textLeft = "";
		if (TextUtils.isEmpty(textRight))
			textRight = "";

		// The width left for text after padding and any left or right compound drawable plus its
		// padding.
		int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		Drawable[] drawables = getCompoundDrawables();
		if (drawables[0] != null) {
			availableWidth -= getCompoundDrawablePadding() + drawables[0].getBounds().width();
		}
		if (drawables[2] != null) {
			availableWidth -= getCompoundDrawablePadding() + drawables[2].getBounds().width();
		}

		TextPaint paint = getPaint();
		paint.setTextSize(getTextSize());
		if (leftTextSize > -1) {
			paint = new TextPaint();
			paint.setTextSize(leftTextSize);
		}
		float leftWidth = paint.measureText(textLeft.toString());

		if (rightTextSize > -1) {
			paint = new TextPaint();
			paint.setTextSize(rightTextSize);
		} else {
			paint = getPaint();
			paint.setTextSize(getTextSize());
		}
		float rightWidth = paint.measureText(textRight.toString());
		float blankWidth = paint.measureText(" ");

		// Whole spaces that fit in the gap. For example, available 300, left 100, right 80 and a
		// space width of 5 give (300-100-80)/5 = 24 spaces.
		int blankSize = (int) ((availableWidth - leftWidth - rightWidth) / blankWidth);
		// The minimum gap is 6dp; at density 3 that is 18px.
		float maxInterval = 6 * getResources().getDisplayMetrics().density;
		int cutLen = -1;
		// The paint now holds the right side's size, so it is switched to the left size before
		// prefixes are measured. If no prefix is narrow enough, len ends at 0 and the cutLen > 0
		// checks below leave the left text whole.
		if (leftWidth + rightWidth + maxInterval > availableWidth) {
			float maxLeftWidth = availableWidth - maxInterval - rightWidth;
			int len = textLeft.length();
			if (leftTextSize > -1) {
				paint.setTextSize(leftTextSize);
			} else {
				paint.setTextSize(getTextSize());
			}
			while (len > 0) {
				String str = textLeft.subSequence(0, len).toString();
				leftWidth = paint.measureText(str);
				if (leftWidth < maxLeftWidth)
					break;
				len--;
			}
			cutLen = len;
			blankSize = (int) ((availableWidth - leftWidth - rightWidth) / blankWidth);
		}

		String blank = "";
		// The space run is built one character at a time; when blankSize is zero or negative, no
		// spaces are added.
		while (blankSize > 0) {
			blank += " ";
			blankSize--;
		}

		// Spans are set before the spaces are appended. With SPAN_EXCLUSIVE_EXCLUSIVE, text
		// appended at the end is not covered, so the styling stops at the end of the left part.
		SpannableStringBuilder ss = new SpannableStringBuilder(textLeft);
		if (cutLen > 0) {
			ss.clear();
			ss.append(textLeft.subSequence(0, cutLen));
		}
		if (leftTextColor != 0)
			ss.setSpan(new ForegroundColorSpan(leftTextColor), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (leftTextSize >= 0)
			ss.setSpan(new AbsoluteSizeSpan((int) leftTextSize), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.append(blank);
		// Marks where the right text starts, right after the spaces.
		int beginPos = ss.length();
		ss.append(textRight);
		if (rightTextColor != 0)
			ss.setSpan(new ForegroundColorSpan(rightTextColor), beginPos, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (rightTextSize >= 0)
			ss.setSpan(new AbsoluteSizeSpan((int) rightTextSize), beginPos, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (cutLen > 0) {
			beginPos = ss.length();
			// The cut-off part of the left text is appended on its own line. It gets the left
			// color and size again because the earlier spans do not extend over it.
			ss.append("\n" + textLeft.subSequence(cutLen, textLeft.length()));
			if (leftTextColor != 0)
				ss.setSpan(new ForegroundColorSpan(leftTextColor), beginPos, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (leftTextSize >= 0)
				ss.setSpan(new AbsoluteSizeSpan((int) leftTextSize), beginPos, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// This is TextView's single-argument setText, not the two-argument overload above, so the
		// stored left and right texts stay as they are.
		setText(ss);
	}
}
