/*
 * A full-screen photo viewer overlay with a pager of pictures, a "current/total" label, a "view
 * original" label and a save button. setUrl installs a BigPhotoAdapter that builds one
 * PhotoViewAttach per print up front and keeps them in the shared mListViews list, so pager
 * positions, prints indexes and view indexes all line up. Each page selection re-runs
 * updateCurrentPage, which rebinds the labels and click handlers to the view of the page now
 * shown. A tap on the frame or on any page fades out the parent group and then detaches it from
 * its own parent.
 */
package com.bramero.android.aijiazhusou.module.custommade.photofollow.ui;

import android.content.Context;
import android.support.transition.Fade;
import android.support.transition.Scene;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BeanBluePrint;
import com.bramero.android.aijiazhusou.module.logistics.activity.InstallBillDetailActivity;
import com.bramero.android.utils.NumberUtils;
import com.bramero.android.wedget.TransitionToFullPhoto;
import com.bramero.android.widget.ViewPager;

import hy.comproducer.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAttach extends FrameLayout implements View.OnClickListener
{


    ViewPager viewPager;
    TextView mIndexView;
    TextView content,save;
    public ViewPagerAttach(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context, R.layout.layout_big_pic_custom_made, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndexView=(TextView) findViewById(R.id.index);
        content = (TextView) findViewById(R.id.content);
        save = (TextView) findViewById(R.id.save);
        // Only onPageSelected does anything: the labels and the save and original handlers must
        // follow the page that is now shown.
        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                updateCurrentPage();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // A tap on the frame outside the pages also closes the viewer.
        setOnClickListener(this);

    }

    /**
     * Stays -1 until updateCurrentPage first runs.
     */
    int position = -1;
    BeanBluePrint[] prints;
    BeanBluePrint print;
    /**
     * Filled by the BigPhotoAdapter constructor with one view per print, so index i here belongs
     * to prints[i].
     */
    List<PhotoViewAttach> mListViews;
    @Override
    public void onClick(View v)
    {
        // Closed by a tap, the viewer leaves no back press pending on the install screen.
        InstallBillDetailActivity.backPress = null;
        // The viewer's parent group is what fades and is removed, so the parent must be a
        // ViewGroup that itself sits in a ViewGroup.
        final ViewGroup group = (ViewGroup) getParent();
        Fade fade = new Fade();
        fade.setDuration(200);
        fade.addTarget(group);
        fade.addListener(new TransitionToFullPhoto.SimpleTransitionListener()
        {
            @Override
            public void onTransitionEnd(Transition transition)
            {
                // Removal waits for the end of the fade so that the 200 ms animation can play
                // first.
                group.removeAllViews();
                ((ViewGroup) group.getParent()).removeView(group);
            }
        });
        // The scene is entered and then the group is set to GONE, so the fade plays as the group
        // goes away.
        TransitionManager.go(new Scene(group), fade);
        group.setVisibility(GONE);
    }

    private void updateCurrentPage()
    {
        position = viewPager.getCurrentItem();
        this.print=prints[position];
        // Bytes become megabytes, and a null print counts as 0; for example 3145728 / 1048576
        // gives 3 before formatting to two places.
        String size = NumberUtils.formatNumber((print == null ? 0 : print.size)/(1024f*1024),2)+"M";
        content.setText("查看原图(" + size +")");
        // Shows a 1-based index, so position 0 in a pager of 5 pages reads "1/5".
        mIndexView.setText(position + 1 + "/" + (viewPager.getAdapter()).getCount());
        final PhotoViewAttach view = mListViews.get(position);
        // The "view original" label shows only when the print has an original link that the view
        // has not yet downloaded.
        if(print!=null&&(!TextUtils.isEmpty(print.original)))
        {
            content.setVisibility(VISIBLE);
            if(view.isDownOrigin(print.original))
            {
                content.setVisibility(GONE);
            }
            content.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    view.setOrigin(print.original, new PhotoViewAttach.IDownListener()
                    {
                        @Override
                        public void finish(int code)
                        {
                            // Only code 1 hides the label; any other code leaves it visible with
                            // its click handler still set.
                            if(code==1)
                            {
                                content.setVisibility(GONE);
                            }
                        }
                    });
                }
            });
        }
        else
        {
            content.setVisibility(GONE);
        }
        // A null print clears the save handler, so a handler left over from an earlier page cannot
        // save some other view.
        if(print!=null) {
            save.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.saveToFile();
                }
            });
        } else {
            save.setOnClickListener(null);
        }
    }

    /**
     * The adapter must be set before setCurrentItem. updateCurrentPage runs here so the labels match the
     * starting page without waiting for a page change.
     */
    public void setUrl(BeanBluePrint[] prints, int index)
    {
        this.prints = prints;
        // A new adapter rebuilds mListViews, so updateCurrentPage must run after this line and not
        // before it.
        viewPager.setAdapter(new BigPhotoAdapter(this.prints));
        viewPager.setCurrentItem(index);
        updateCurrentPage();
    }

    /**
     * Hands out the views prebuilt in mListViews instead of creating them on demand; getCount
     * gives 0 when data is null.
     */
    class BigPhotoAdapter extends PagerAdapter
    {
        public BeanBluePrint[] data;

        public BigPhotoAdapter(BeanBluePrint[] prints)
        {
            this.data = prints;
            mListViews = new ArrayList<>();
            for (int i = 0; i < data.length; i++)
            {
                mListViews.add(new PhotoViewAttach(getContext()));
            }
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            PhotoViewAttach view=mListViews.get(position);
            BeanBluePrint print=data[position];
            // An empty page shows when the print is null or has neither a thumbnail nor an
            // original. Otherwise the page shows the original if it is already downloaded, and the
            // thumbnail if not.
            if(print==null||((TextUtils.isEmpty(print.thumbnail)&&TextUtils.isEmpty(print.original))))
            {
                view.showSimple(null);
            }else {
                if (view.isDownOrigin(print.original))
                {
                    view.setOrigin(print.original);
                }
                else
                {
                    view.showSimple(print.thumbnail);
                }
            }

            // A tap on any page closes the whole viewer.
            view.setOnClickListener(ViewPagerAttach.this);
            container.addView(mListViews.get(position));
            return mListViews.get(position);
        }

        @Override
        public int getCount()
        {
            return data == null ? 0 : data.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself as its key, so identity is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The view is only detached and stays in mListViews, ready to be added again at the
            // same position.
            container.removeView(mListViews.get(position));
        }
    }
}
