/*
 * Shows a swipeable pager of photos passed in as a JSON list of PicInfo, starting at a given
 * index. When deletion is enabled, the delete button removes the current photo, collects it and
 * rebuilds the pager. Back then returns the removed items as JSON under the same key with
 * RESULT_OK. The adapter caches one PhotoView per position and loads each image when its page is
 * created.
 */
package com.android.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.core.lib.R;
import com.android.core.widget.SimpleGallery.PicInfo;
import com.bramero.android.base.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class BigPhotoActivity extends BaseActivity {
    /**
     * Used for both the input list and the returned list of deleted photos.
     */
    public static final String PARAM_PHOTO_URLS = "PARAM_PHOTO_URLS";
    public static final String PARAM_PHOTO_INDEX = "PARAM_PHOTO_INDEX";
    public static final String PARAM_ENABLE_DEL = "PARAM_ENABLE_DEL";
    boolean enableDel = false;
    BigPhotoAdapter mAdapter;
    View.OnClickListener onBackPressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    ArrayList<PicInfo> urls;
    int defaultIndex;
    ViewPager mViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        mViewPager = (ViewPager) findViewById(R.id.ViewPager);
        enableDel = getIntent().getBooleanExtra(PARAM_ENABLE_DEL, false);
        String urlsJson = getIntent().getStringExtra(PARAM_PHOTO_URLS);
        // A missing or empty extra gives an empty pager.
        if (TextUtils.isEmpty(urlsJson)) {
            urls = new ArrayList<PicInfo>();
        } else {
            urls = new Gson().fromJson(urlsJson,new TypeToken<ArrayList<PicInfo>>(){}.getType());
        }
        defaultIndex = getIntent().getIntExtra(PARAM_PHOTO_INDEX, 0);
        mAdapter = new BigPhotoAdapter(urls);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(defaultIndex);
        findViewById(R.id.back).setOnClickListener(onBackPressListener);
        View delete = findViewById(R.id.delete);
        delete.setVisibility(enableDel ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = mViewPager.getCurrentItem();
                // urls is also the adapter's data list, so removal changes what it reports.
                deletePhoto.add(urls.remove(index));
                if (urls.isEmpty()) {
                    // Deleting the last photo leaves at once, returning the deleted list.
                    onBackPressed();
                    return;
                }
                // A fresh adapter rebuilds every page, since positions shift after removal and the
                // old views are cached by position.
                mViewPager.setAdapter(mAdapter = new BigPhotoAdapter(urls));
                // Deleting index 2 of 3 leaves 2 photos and shows index min(2, 1) = 1.
                mViewPager.setCurrentItem(Math.min(index, urls.size() - 1));
            }
        });
    }
    ArrayList<PicInfo> deletePhoto = new ArrayList<PicInfo>();
    @Override
    public void onBackPressed() {
        // Without deletions no result is set, so the caller gets the default canceled result.
        if(enableDel && !deletePhoto.isEmpty()){
            Intent intent = new Intent();
            intent.putExtra(PARAM_PHOTO_URLS, new Gson().toJson(deletePhoto));
            setResult(RESULT_OK,intent);
        }
        super.onBackPressed();
    }
    class BigPhotoAdapter extends PagerAdapter {
        /**
         * Views are kept by position and never dropped from this list; destroyItem only detaches
         * them from the container, and they are reused when the page returns.
         */
        public List<PhotoView> mListViews = new ArrayList<PhotoView>();
        public List<PicInfo> data;

        public BigPhotoAdapter(List<PicInfo> data) {
            this.data = data;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView;
            // pages may be created out of order, so fill the cache up to this position
            while (position >= mListViews.size()) {
                photoView = new PhotoView(container.getContext());
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mListViews.add(photoView);
            }
            photoView = mListViews.get(position);
            // The image is requested again each time a page is created.
            ImageLoader.getInstance().displayImage(data.get(position).uri, photoView);
            container.addView(photoView, 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }
    }

}
