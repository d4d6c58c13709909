/*
 * Configures a RecyclerView as a seven-span grid whose adapter is a GridAdapter built from column
 * titles and IncomeActivity rows. setTitleData must be called before processRecylerView, because
 * the adapter is created there from whatever arrays are stored at that moment.
 */
package com.bramero.android.wedget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bramero.android.aijiazhusou.bean.BeanProjectDetail;
import com.bramero.android.aijiazhusou.module.workproject.adapter.GridAdapter;

import hy.comproducer.R;

public class ProcessRecylerView {

    private Drawable mDivider;
    private BeanProjectDetail.IncomeActivity[] data;
    private String[] columnTitle;
    private RecyclerView mRecylerView;
    private Context mContext;

    public void setTitleData(String[] columnTitle,
            BeanProjectDetail.IncomeActivity[] data) {
        this.data = data;
        this.columnTitle = columnTitle;
    }

    public void processRecylerView(RecyclerView recyclerView) {
        mRecylerView = recyclerView;
        mContext = mRecylerView.getContext();
        mDivider = mContext.getResources().getDrawable(R.drawable.divider_drawable);
        setRecylerView();
    }

    private void setRecylerView() {
        // Seven spans per row, split by the lookup below.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 7);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0, 3, 6 … take 3 spans and the rest take 2, so each run of three items
                // fills exactly 3 + 2 + 2 = 7 spans, one row.
                return position%3==0?3:2;
            }
        });
        mRecylerView.setLayoutManager(layoutManager);
        mRecylerView.setAdapter(new GridAdapter(mContext, data,
                columnTitle));
    }
}
