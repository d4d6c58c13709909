/*
 * Holds the views of one problem-feedback row and sets up a nested RecyclerView as a four-column
 * grid. The constructor tags the row view with the holder and loads the divider drawable, then
 * initView looks up the views. The drawable has to be loaded first because the grid decoration set
 * up in initView uses it.
 */
package com.bramero.android.aijiazhusou.module.logistics.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.common.NewViewHolder;
import com.bramero.android.aijiazhusou.module.logistics.filter.FilterLogistic;
import com.bramero.android.wedget.KeyValueView;

import hy.comproducer.R;

public class ProblemFeedbackListViewHolder extends NewViewHolder {
    private Context context;
    private final Drawable dividerDrawable;

    public TextView mProblemNumView;
    public TextView mStateView;
    public KeyValueView mMerchandiseCodeView;
    public KeyValueView mProblemCategoryView;

    public TextView mProblemDescriptionView;
    public RecyclerView mRecyclerView;
    public TextView mTimeView;
    public TextView mLookView;

    public ProblemFeedbackListViewHolder(View itemView) {
        super(itemView);

        // Storing the holder as the view's tag lets code that holds only the row view get back to
        // these fields.
        itemView.setTag(this);

        context = itemView.getContext();
        // Must be loaded before initView runs, because the grid item decoration there is built
        // from it.
        dividerDrawable = context.getResources().getDrawable(R.drawable.divider_rect);

        initView();
    }

    private void initView() {
        mProblemNumView = (TextView) findViewById(R.id.problemNum);
        mStateView = (TextView) findViewById(R.id.state);

        mMerchandiseCodeView = (KeyValueView) findViewById(R.id.merchandiseCode);
        mProblemCategoryView = (KeyValueView) findViewById(R.id.problemCategory);

        mProblemDescriptionView = (TextView) findViewById(R.id.problemDescription);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four columns, vertical, not reversed: the fifth item starts a new line.
        mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4, GridLayoutManager.VERTICAL, false));
        // The same drawable is used for both divider directions of the grid.
        mRecyclerView.addItemDecoration(new FilterLogistic.GridItemDecoration(dividerDrawable, dividerDrawable));

        mTimeView = (TextView) findViewById(R.id.time);
        mLookView = (TextView) findViewById(R.id.look);
    }
}
