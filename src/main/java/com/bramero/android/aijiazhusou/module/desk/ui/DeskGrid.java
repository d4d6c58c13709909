/*
 * Shows a three-column grid of icon-and-label cells whose height grows to fit every row instead of
 * scrolling. setData swaps the adapter's list and reports either a full change or an insertion of
 * the new tail. The adapter pads its count up to a multiple of three, so the last row is filled
 * with empty cells. DeskManager sizes the view from the first cell's height times the row count,
 * the decoration draws thin dividers, and each cell's click goes to the listener stored in its
 * DeskGridInfo. The adapter tags each cell with its position, which RecyclerViewAnimation reads to
 * stagger appearance animations.
 */
package com.bramero.android.aijiazhusou.module.desk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.R;

import java.util.ArrayList;
import java.util.List;

public class DeskGrid extends RecyclerView {
    public DeskGrid(Context context) {
        super(context);
        init();
    }

    public DeskGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeskGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets a three-span DeskManager, the divider decoration and the staggered item animator with a
     * 250 ms add duration; the adapter attached last is the one kept in the field that setData
     * writes to.
     */
    void init() {
        setHasFixedSize(true); // 固定size
        GridLayoutManager layoutManager = new DeskManager(getContext(), 3);
        setLayoutManager(layoutManager);
        setAdapter(new BaseSimpleGalleryAdapter(new ArrayList<DeskGridInfo>()));
        addItemDecoration(new DeskGrid.DividerItemDecoration());
        setItemAnimator(new RecyclerViewAnimation());
        getItemAnimator().setAddDuration(250);
        adapter = new BaseSimpleGalleryAdapter(new ArrayList<DeskGridInfo>());
        setAdapter(adapter);
    }

    /**
     * Must be the adapter attached to the view, because setData writes the list here but notifies
     * through getAdapter().
     */
    BaseSimpleGalleryAdapter adapter;

    /**
     * Reads the padded count before swapping the list, so a grown grid can be reported as an
     * insertion that the item animator plays, while a shrink or same size falls back to a full
     * refresh. Example: 4 items (padded to 6) replaced by 8 (padded to 9) inserts 3 cells at
     * position 6.
     */
    public void setData(List<DeskGridInfo> list) {
        int oldCount = 0;
        if (getAdapter() != null) {
            oldCount = getAdapter().getItemCount();
        }
        adapter.list = list;
        if (getAdapter().getItemCount() <= oldCount) {
            getAdapter().notifyDataSetChanged();
        } else {
            getAdapter().notifyItemRangeInserted(oldCount, getAdapter().getItemCount() - oldCount);
            // Makes DeskManager remeasure so the view's height covers the added rows.
            requestLayout();
        }
    }

    /**
     * Gives the grid a height that fits every row, so all rows show without the list scrolling.
     */
    class DeskManager extends GridLayoutManager {

        public DeskManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            // The size is only overridden when there are items; with none, the size from
            // super.onMeasure stands.
            if (getItemCount() > 0 && state != null && state.getItemCount() > 0) {
                try {
                    // The first cell's height is used for every row, which holds because
                    // onBindViewHolder makes every cell a square of the same width.
                    View view = recycler.getViewForPosition(0);
                    if (view != null) {
                        measureChild(view, widthSpec, heightSpec);
                        int measuredWidth = MeasureSpec.getSize(widthSpec);
                        int measuredHeight = view.getMeasuredHeight();
                        // Rows are the item count divided by three, rounded up: 9 padded items
                        // give 3 rows, so a 120 px cell makes the view 360 px tall.
                        int line = getAdapter().getItemCount() / 3;
                        if (line * 3 < getAdapter().getItemCount()) {
                            line++;
                        }
                        setMeasuredDimension(measuredWidth, measuredHeight * line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    class DividerItemDecoration extends ItemDecoration {
        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            super.onDraw(c, parent, state);
            // The stroke is half a density-independent pixel, e.g. 1.5 px on a density-3 screen.
            float size = getResources().getDisplayMetrics().density / 2f;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xffe2e5e9);
            paint.setStrokeWidth(size);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // Each attached child gets a line along its top edge.
                c.drawLine(child.getLeft(), child.getTop(), child.getRight(), child.getTop(), paint);
                // The last three attached children also get a bottom line, closing off the final
                // row, which the padded count keeps full.
                if (childCount - i <= 3) {
                    c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, parent, state);
            float size = getResources().getDisplayMetrics().density / 2f;
            // Reserves the same half-dp below each cell, truncated to whole pixels, so on a
            // density-1.5 screen 0.75 becomes 0 and no gap is left.
            outRect.set(0, 0, 0, (int) size);
        }
    }

    /**
     * One cell's label, drawable resource, badge count and click callback.
     */
    public static class DeskGridInfo {

        public DeskGridInfo(String text, int resId, int badge, DeskInfoListener listener) {
            this.text = text;
            this.resId = resId;
            this.badge = badge;
            this.listener = listener;
        }

        public int badge;
        public String text;
        public int resId;
        public DeskInfoListener listener;

        /**
         * Compares labels only: two empty or null labels are equal, an empty and a non-empty label
         * are not, and the icon, badge and listener are ignored.
         */
        @Override
        public boolean equals(Object o) {
            boolean flag = false;
            if (o != null && o instanceof DeskGridInfo) {
                DeskGridInfo obj = (DeskGridInfo) o;
                if (TextUtils.isEmpty(text) && TextUtils.isEmpty(obj.text)) {
                    flag = true;
                } else if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(obj.text)) {
                    flag = text.equals(obj.text);
                }
            }
            return flag;
        }
    }

    public interface DeskInfoListener {
        void onClick(DeskGridInfo info);
    }

    public class BaseSimpleGalleryAdapter extends RecyclerView.Adapter<BaseSimpleGalleryAdapter.ViewHolder> {

        List<DeskGridInfo> list = new ArrayList<>();

        public BaseSimpleGalleryAdapter(List<DeskGridInfo> list) {
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView text;
            public ImageView img;
            public TextView badge;
            public View view;

            public ViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                text = (TextView) itemView.findViewById(R.id.text);
                img = (ImageView) itemView.findViewById(R.id.img);
                badge = (TextView) itemView.findViewById(R.id.badge);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.layout_desk_child, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // RecyclerViewAnimation reads this position tag to stagger additions.
            holder.itemView.setTag(position);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Every cell is made a square one third of the screen width wide, e.g. 360 × 360 on a
            // 1080 px screen.
            int width = (getResources().getDisplayMetrics().widthPixels / 3);
            params.width = width;
            params.height = width;
            holder.view.setLayoutParams(params);
            // Positions past the list are the padding cells added by getItemCount and show
            // nothing.
            if (position >= list.size()) {
                holder.text.setVisibility(GONE);
                holder.badge.setVisibility(GONE);
                holder.img.setVisibility(GONE);
            } else {
                holder.text.setVisibility(VISIBLE);
                holder.img.setVisibility(VISIBLE);
                final DeskGridInfo info = list.get(position);
                holder.text.setGravity(Gravity.CENTER);
                holder.text.setText(info.text);
                holder.img.setImageResource(info.resId);
                if (info.badge > 0) {
                    holder.badge.setText(String.valueOf(info.badge));
                    holder.badge.setVisibility(VISIBLE);
                } else {
                    holder.badge.setVisibility(GONE);
                }
                // Shifts the badge left by a tenth of the cell width, 36 px for a 360 px cell.
                holder.badge.setTranslationX(-width / 10);

                holder.itemView.setOnClickListener(new DeskOnCLickListener(info));
            }
        }

        @Override
        public int getItemCount() {
            // Rounds the list size up to a multiple of three: 7 gives 9, 6 stays 6 and 0 stays 0.
            return list.size() % 3 != 0 ? list.size() + (3 - list.size() % 3) : list.size();
        }

    }

    public class DeskOnCLickListener implements View.OnClickListener {
        DeskGridInfo info;

        public DeskOnCLickListener(DeskGridInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // A click on a cell whose info has no listener does nothing.
            if (info != null && info.listener != null) {
                info.listener.onClick(info);
            }
        }
    }
}
