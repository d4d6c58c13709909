/*
 * Builds a delivery-status filter in a filter panel, shown when bit 0x1000 or 0x2000 of the config
 * keys is set. With both bits, the user first picks a delivery way, direct or non-direct, which
 * stores 0 or 1 in config.deliveryWay and loads that way's status list into a three-column grid.
 * With only 0x2000, the way group is hidden and the custom status list is used at once. Tapping a
 * status writes its code into config.deliveryStatus at once, so getValue returns the config
 * unchanged. GridItemDecoration reserves and paints the divider gaps between the cells.
 */
package com.bramero.android.aijiazhusou.module.logistics.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bramero.android.aijiazhusou.common.filter.FilterConfig;
import com.bramero.android.aijiazhusou.common.filter.IFilter;
import com.bramero.android.widget.RescissibleCheckGroup;

import hy.comproducer.R;

public class FilterLogistic implements IFilter {
    private RecyclerView mDeliveryStatusView;
    private RescissibleCheckGroup mDeliveryWayView;
    private View mTitle1View;
    private View mLine1View;
    private StatusAdapter mAdapter;
    private Context mContext;
    private Drawable vertical;
    private Drawable horizontal;
    /**
     * Each pair holds a status label and its code; a code carries the same label in every list,
     * and only the custom list adds codes 10 to 14.
     */
    Pair<String, Integer>[] directDeliverystatus = new Pair[]{new Pair<>("未发货", 1), new Pair<>("部分发货", 2), new Pair<>
            ("全部发货", 3), new Pair<>("部分送达", 8), new Pair<>("全部送达", 9)};
    Pair<String, Integer>[] nondirectDeliverystatus = new Pair[]{new Pair<>("未发货", 1), new Pair<>("部分发货", 2), new Pair<>
            ("全部发货", 3), new Pair<>("部分入库", 4), new Pair<>("全部入库", 5), new Pair<>
            ("部分出库", 6), new Pair<>("全部出库", 7), new Pair<>
            ("部分送达", 8), new Pair<>("全部送达", 9)};
    Pair<String, Integer>[] customDeliverystatus = new Pair[]{new Pair<>("待测量", 10), new Pair<>("已测量", 11), new Pair<>("未发货", 1), new Pair<>("部分发货", 2), new Pair<>
            ("全部发货", 3), new Pair<>("部分入库", 4), new Pair<>("全部入库", 5), new Pair<>
            ("部分出库", 6), new Pair<>("全部出库", 7), new Pair<>("部分送达", 8), new Pair<>("全部送达", 9), new Pair<>("待安装", 12), new Pair<>("已安装", 13), new Pair<>("已结算", 14)};
    /**
     * The status list now shown. It stays null until a way is picked when both bits are set, and
     * when only 0x1000 is set.
     */
    private Pair[] pairs = null;

    @Override
    public void parse(final FilterConfig config, LinearLayout group) {
        if (config != null)
            if (((config.keys & 0x1000) != 0 || (config.keys & 0x2000) != 0)) {
                mContext = group.getContext();
                // Both dividers use the same drawable; its intrinsic width and height set the
                // column and row gaps.
                vertical = mContext.getResources().getDrawable(R.drawable.divider_rect);
                horizontal = mContext.getResources().getDrawable(R.drawable.divider_rect);
                group.addView(findView());

                if (((config.keys & 0x1000) != 0)
                        && ((config.keys & 0x2000) != 0)) {
                    // On a way change, deliveryWay resets to -1 and the list to null, so an
                    // unchecked way shows an empty grid. A checked box then picks the direct list
                    // (0) or the non-direct list (1).
                    mDeliveryWayView.setOnCheckedChangeListener(new RescissibleCheckGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RescissibleCheckGroup group, int checkedId) {
                            CheckBox checkBox = (CheckBox) group.findViewById(checkedId);
                            config.deliveryWay = -1;
                            pairs = null;
                            if (checkBox.isChecked()) {
                                if (checkedId == R.id.direct) {
                                    config.deliveryWay = 0;
                                    pairs = directDeliverystatus;
                                } else if (checkedId == R.id.nondirect) {
                                    pairs = nondirectDeliverystatus;
                                    config.deliveryWay = 1;
                                }
                            }
                            // After the adapter's first list, passing in a new list also sets
                            // config.deliveryStatus to 0, so a status picked under the other way
                            // is dropped.
                            mAdapter.notifyDataSetChanged(pairs);
                        }
                    });
                } else if ((config.keys & 0x1000) == 0 && (config.keys & 0x2000) != 0) {
                    mTitle1View.setVisibility(View.GONE);
                    mLine1View.setVisibility(View.GONE);
                    mDeliveryWayView.setVisibility(View.GONE);
                    pairs = customDeliverystatus;
                }

                mDeliveryStatusView.addItemDecoration(new GridItemDecoration(vertical, horizontal));
                mDeliveryStatusView.setLayoutManager(new GridLayoutManager(group.getContext(), 3, GridLayoutManager.VERTICAL, false));
                // The adapter is built before the saved way is restored below, so mAdapter is
                // already set whenever the way listener runs.
                mAdapter = new StatusAdapter(pairs, config);
                mDeliveryStatusView.setAdapter(mAdapter);

                // Restores a saved way; -1 or any other value leaves the group unchecked.
                if (config.deliveryWay == 0) {
                    mDeliveryWayView.setCheckedId(R.id.direct);
                } else if (config.deliveryWay == 1) {
                    mDeliveryWayView.setCheckedId(R.id.nondirect);
                }
            }
    }

    private View findView() {
        View deliveryStatus = View.inflate(mContext, R.layout.activity_filter_status_2, null);
        mTitle1View = deliveryStatus.findViewById(R.id.title1);
        mLine1View = deliveryStatus.findViewById(R.id.line1);
        mDeliveryWayView = (RescissibleCheckGroup) deliveryStatus.findViewById(R.id.way);
        mDeliveryStatusView = (RecyclerView) deliveryStatus.findViewById(R.id.status);
        return deliveryStatus;
    }

    @Override
    public void reset(FilterConfig config) {
        // With both bits, the way group is cleared. With only 0x2000, the status code goes to 0
        // and the grid is redrawn. With only 0x1000, nothing is reset.
        if ((config.keys & 0x1000) != 0
                && (config.keys & 0x2000) != 0) {
            mDeliveryWayView.clearCheck();
        } else if ((config.keys & 0x1000) == 0 && (config.keys & 0x2000) != 0) {
            config.deliveryStatus = 0;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public FilterConfig getValue(FilterConfig config) {
        return config;
    }

    @Override
    public void onDestory() {
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public StatusViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * adapter for the status items
     */
    public static class StatusAdapter extends RecyclerView.Adapter {
        private Pair<String, Integer>[] pairs;

        private FilterConfig config;
        /**
         * True until the first list is passed in. A first non-empty list keeps the deliveryStatus
         * already in the config, so a restored choice survives; every later list sets it to 0.
         */
        private boolean isFirst = true;


        public StatusAdapter(Pair[] pairs, FilterConfig config) {
            this.pairs = pairs;
            this.config = config;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return new StatusViewHolder(View.inflate(parent.getContext(), R.layout.item_filter_textview, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final Pair<String, Integer> pair = pairs[position];
            final CheckBox itemView = (CheckBox) holder.itemView;
            // A box is checked when its code equals config.deliveryStatus; 0 appears in no list,
            // so it checks none.
            itemView.setChecked(pair.second.intValue() == config.deliveryStatus);
            itemView.setText(pair.first);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click has already toggled the box: checking stores its code and
                    // unchecking stores 0. The full redraw then unchecks every other box, so at
                    // most one code is selected.
                    if (itemView.isChecked()) {
                        config.deliveryStatus = pair.second;
                    } else {
                        config.deliveryStatus = 0;
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives no items.
            return pairs != null ? pairs.length != 0 ? pairs.length : 0 : 0;
        }

        public void notifyDataSetChanged(Pair[] pairs) {
            this.pairs = pairs;
            if (pairs == null || pairs.length == 0 || !isFirst) {
                config.deliveryStatus = 0;
            }
            isFirst = false;
            notifyDataSetChanged();
        }
    }
    /**
     * draws the dividers between the items of a vertical grid
     */
    public static class GridItemDecoration extends RecyclerView.ItemDecoration{
        private Drawable mVertical;
        private Drawable mHorizontal;
        public GridItemDecoration(Drawable vertical, Drawable horizontal) {
            mVertical = vertical;
            mHorizontal = horizontal;
        }
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if(layoutManager instanceof GridLayoutManager){
                GridLayoutManager manager = (GridLayoutManager) layoutManager;
                if(manager.getOrientation() == GridLayoutManager.VERTICAL){
                    drawVerticalGridDecoration(c,parent,manager.getSpanCount());
                }
            }
        }
        /**
         * For each visible child, draws a vertical divider to its right unless it ends a row, and
         * a horizontal divider below it unless it sits in the partial last row.
         */
        private void drawVerticalGridDecoration(Canvas c, RecyclerView parent,int spanCount){
            if(spanCount==1)return;//a single column draws no dividers
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int top = parent.getPaddingTop();
            int right = parent.getPaddingRight();
            int bottom = parent.getPaddingBottom();
            for(int i=0;i<childCount;i++){
                View childView = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                int rightMargin = params.rightMargin;
                int bottomMargin = params.bottomMargin;
                // The number of children in the last row; for example, 7 children in 3 columns
                // give 1, so only child 6 counts as the last row (i > 5).
                int lastLineCount = childCount%spanCount;
                // Bounds are zeroed for each child, so a child in the last column draws its
                // vertical divider with empty bounds.
                left = right = top = bottom = 0;
                if(i%spanCount!=spanCount-1){//not the last column
                    left = childView.getRight()+rightMargin;
                    top = childView.getTop();
                    right = left+mVertical.getIntrinsicWidth();
                    bottom = childView.getBottom();
                    // Children in the first row start their divider at the parent's top padding
                    // instead of their own top.
                    if(i/spanCount==0){//first line
                        top = parent.getPaddingTop();
                    }
                }
                mVertical.setBounds(left,top,right,bottom);
                mVertical.draw(c);
                //上下间距
                left = childView.getLeft();
                top = childView.getBottom()+bottomMargin;
                // The horizontal line runs half a divider width past the child's right edge. In
                // the first column it starts at the left padding, and in the last column it stops
                // at the child's own right edge.
                right = childView.getRight()+mVertical.getIntrinsicWidth() / 2;
                bottom = top+mHorizontal.getIntrinsicHeight();
                if(i>(childCount-lastLineCount-1)){//last line
                    left = right = bottom = top = 0;
                }else if(i%spanCount==0){//first column
                    left = parent.getPaddingLeft();
                }else if(i%spanCount==spanCount-1){//last column
                    right = childView.getRight();
                }
                //draw the horizontal line
                mHorizontal.setBounds(left,top,right,bottom);
                mHorizontal.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every child gets a right gap as wide as the vertical drawable and a bottom gap as
            // tall as the horizontal one; onDraw paints into these gaps.
            outRect.set(0,0,mVertical.getIntrinsicWidth(),mHorizontal.getIntrinsicHeight());
        }
    }
}
