/*
 * Turns the inherited title bar into a tab bar for a ViewPager. The left image is kept as a back
 * button, the right image shows a search icon, and the centred SegmentedView holds one tab per
 * page. setViewPager fills the tabs from the adapter's page titles. It also wires two listeners,
 * so tab clicks move the pager and page changes move the tab selection. dispatchDraw can add a
 * coloured bottom line over the children.
 */
package com.bramero.android.wedget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramero.android.widget.SegmentedView;
import com.bramero.android.widget.TitleView;

import hy.appuikits.R;

/**
 * 带返回键和搜索图标的页签栏
 *
 * @explain 一个 TitleView：左侧返回键 backBtn，右侧搜索图标，居中的分段控件 R.id.Segment 作页签，
 * setViewPager 后页签取 ViewPager 各页标题，与 ViewPager 双向联动
 */
public class PagerSlidingTables extends TitleView {

    /** 返回键（标题栏左侧图标） **/
    public ImageView backBtn;
    ImageView mSearchView;
    SegmentedView mTabs;

    /** 底部分割线的颜色，0 为不画 **/
    int underlineColor;
    Paint underlinePaint = new Paint();
    int underlineHeight;

    public PagerSlidingTables(Context context) {
        this(context, null);
    }

    public PagerSlidingTables(Context context, AttributeSet attrs) {
        super(context, attrs);
        backBtn = getLeftImg();
        // This is the same view TitleView holds as its right image, so setRightImg on this bar
        // replaces the search icon.
        mSearchView = (ImageView) findViewById(R.id.titleRightImg);
        mSearchView.setImageResource(R.drawable.ic_search_grey);
        mSearchView.setVisibility(VISIBLE);
        mTabs = (SegmentedView) findViewById(R.id.Segment);
        // One density-independent pixel rounded down, never below 1: 480 dpi gives 3 px, and 120
        // dpi gives 0, so 1 px.
        underlineHeight = Math.max(1, getResources().getDisplayMetrics().densityDpi / 160);
    }

    /**
     * 搜索图标，由调用方设置点击
     */
    public View getSearchView() {
        return mSearchView;
    }

    /**
     * @param shouldExpand true 页签占满标题栏中间（两侧按钮之外）的宽度，false 按内容宽度居中
     */
    public void setShouldExpand(boolean shouldExpand) {
        // The cast requires the tab control to sit directly in a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTabs.getLayoutParams();
        lp.width = shouldExpand ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        mTabs.setLayoutParams(lp);
    }

    /**
     * 标题栏底边画一条该颜色的线
     */
    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    /**
     * 页签取 pager 适配器的各页标题（先 setAdapter 再调用）；点页签翻页，翻页选中页签
     */
    public void setViewPager(final ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        // Reads the adapter once, at call time, so pages added later get no tab. getAdapter must
        // not return null here.
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        mTabs.setEntities(titles);
        mTabs.setOnTabClickListener(new SegmentedView.OnTabClickListener() {
            @Override
            public void onClick(View view, int index) {
                // Ignores a click on the tab already showing.
                if (pager.getCurrentItem() != index) {
                    pager.setCurrentItem(index, true);
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabs.setIndex(position);
            }
        });
        // Syncs the initial selection, since onPageSelected fires only on later changes.
        mTabs.setIndex(pager.getCurrentItem());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn after the children so it stays on top of them.
        super.dispatchDraw(canvas);
        if (underlineColor != 0) {
            underlinePaint.setColor(underlineColor);
            canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), underlinePaint);
        }
    }
}
