/*
 * Lays out a two-part upload area: a sample-picture badge in casePicArea and a PictureGallery in
 * uploadPicArea. Both constructors inflate view_upload_pic_area into this layout and then build
 * and place the two child views, so the getters and setters work as soon as construction returns.
 * Callers fill the gallery and its response listener through setPictureGalleryDatasAndListener.
 * They update the sample image and its count text through setcasePictureImage.
 */
package com.bramero.android.aijiazhusou.module.workproject.UI;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.core.util.ImageUtils;
import com.android.volley.Response;
import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.AijiaApplication;
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.bramero.android.utils.L;
import com.bramero.android.wedget.PictureGallery;

import java.util.List;

/**
 * @类名称：UpLoadPictureAreaView.java
 * @类描述：UpLoadPictureView的上传区域Layout布局
 */
public class UpLoadPictureAreaView extends LinearLayout {

	private Context mContext; // 上下文
	/**
	 * Badge inside the sample-picture item; setcasePictureImage casts its mask view to a TextView.
	 */
	BadgeMaskImageView casePictureBadge;
	PictureGallery mPictureGallery;

	RelativeLayout casePicArea;
	RelativeLayout uploadPicArea;

	/**
	 * Must run after mContext is set, since inflation uses it; it finds both area containers
	 * before initUpLoadPictureView fills them.
	 */
	private void initThis() {
		LayoutInflater.from(mContext).inflate(R.layout.view_upload_pic_area, this);

		casePicArea = (RelativeLayout) findViewById(R.id.casePic_area);
		uploadPicArea = (RelativeLayout) findViewById(R.id.uploadPic_area);

		/**
		 * 
		 * 初始化上传图片区域
		 * 
		 * */
		initUpLoadPictureView();
	}

	public UpLoadPictureAreaView(Context context) {
		// Code-created instances go through the attribute constructor with null attrs, so both
		// paths share initThis.
		this(context, null);
	}

	public UpLoadPictureAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initThis();
	}

	/**
	 * Public and can be called again: each call builds a new badge and gallery and replaces the
	 * previous children of both areas. The new gallery starts without any earlier data or
	 * listener.
	 */
	public void initUpLoadPictureView() {

		// 初始化 示例图标
		View casePicture = LayoutInflater.from(mContext).inflate(R.layout.view_item_picturegallery, null);
		casePictureBadge = (BadgeMaskImageView) casePicture.findViewById(R.id.itemPicture);
		casePictureBadge.setBadgeMaskImageView();
		casePictureBadge.setBackgroundResource(R.drawable.default_middle);
		casePictureBadge.setMaskViewV(0);

		// 初始化 上传图片
		mPictureGallery = new PictureGallery(mContext);

		/**
		 * 
		 * 添加视图
		 * 
		 * */
		addCasePicture(casePicture);

		addUploadPic(mPictureGallery);

	}

	public void setPictureGalleryDatasAndListener(BeanProPicListItem itemData, Response.Listener<String> listener) {
		// mPictureGallery is replaced whenever initUpLoadPictureView runs, so this always targets
		// the gallery currently on screen, not one returned earlier by getPictureGallery.
		mPictureGallery.setListener(listener);
		mPictureGallery.setmList(itemData);
		mPictureGallery.invalidate();
	}

	public void setcasePictureImage(BeanProPicListItem.Faqentity faqentity) {
		// A null faqentity leaves the badge unchanged, including its count text.
		if (faqentity != null) {
			((TextView) casePictureBadge.getMaskView()).setText("示例图(" + faqentity.faqpiccount + ")");
			L.i("imageUrl == " + faqentity.picurl);
			if (!TextUtils.isEmpty(faqentity.picurl)) {
				// changeImgToSmall is called with 90 and picurl, and only the first URL in its
				// result is displayed.
				List<String> picUrls = ImageUtils.changeImgToSmall(90, faqentity.picurl);
				AijiaApplication.getInstance().displayImage(picUrls.get(0), casePictureBadge);
			} else {
				// A null or empty picurl resets the background to the default drawable instead of
				// loading an image.
				casePictureBadge.setBackgroundResource(R.drawable.default_middle);
			}
		}
	}

	public BadgeMaskImageView getCasePicture() {
		return casePictureBadge;
	}

	public PictureGallery getPictureGallery() {
		return mPictureGallery;
	}

	private void addUploadPic(View view) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Clearing first keeps each area holding only the newest child when initUpLoadPictureView
		// is called again.
		uploadPicArea.removeAllViews();
		uploadPicArea.addView(view, lp);
	}

	private void addCasePicture(View view) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		casePicArea.removeAllViews();
		casePicArea.addView(view, lp);
	}
}
