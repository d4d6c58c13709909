/*
 * Lays out a RecyclerView as an optional header row, the data rows, an optional footer row and an
 * optional trailing load-more row. When the data is empty and an empty view is set, those rows are
 * replaced by the empty-view row. All header views share one LinearLayout and all footer views
 * share another, so each group takes at most one adapter position. getItemViewType maps positions
 * to view types and, as a side effect, asks the RequestLoadMoreListener for more data when layout
 * reaches the tail. The caller must then report back through loadMoreComplete, loadMoreFail or
 * loadMoreEnd, which update the trailing row's status and clear the loading flag. Subclasses bind
 * each data item in convert.
 */
package com.bramero.android.aijiazhusou.common.recyclerviewutiles.compatible;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bramero.android.aijiazhusou.common.recyclerviewutiles.loadmore.LoadMoreView;
import com.bramero.android.aijiazhusou.common.recyclerviewutiles.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private final int layoutResId;
    private List<T> mData;
    /**
     * While this is null, getLoadMoreViewCount returns 0, so no load-more row is ever shown.
     */
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mNextLoadEnable = false;
    private boolean mLoadMoreEnable = false;
    /**
     * Guards against calling onLoadMoreRequested again before the caller reports completion,
     * failure or the end.
     */
    private boolean mLoading = false;
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mHeadAndEmptyEnable;
    private boolean mFootAndEmptyEnable;
    /**
     * The number of trailing positions that trigger loading: with 6 items and a value of 1,
     * binding position 5 triggers a load.
     */
    private  int mAutoLoadMoreSize = 1;


    public BaseRecycleAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        mData = data;
    }

    /**
     * Registering a listener turns load-more on and resets both the end flag and the loading flag.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
    }


    public void setNewData(List<T> data){
        // A null list becomes an empty ArrayList, so the later mData.size() calls have a list to
        // read; the load-more status is reset to 1 and every row is redrawn.
        mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(1);
        }
        notifyDataSetChanged();
    }
    public void addData(List<T> data){
        mData.addAll(data);
        // The insert starts after the old items plus the header row: with 5 items, 3 added and 1
        // header, size 8 - 3 + 1 = 6, so rows 6 to 8 are inserted.
        notifyItemRangeInserted(mData.size() - data.size() + getHeaderLayoutCount(), data.size());
        compatibilityDataSizeChanged(data.size());
    }

    private void compatibilityDataSizeChanged(int size) {
        final int dataSize = mData == null ? 0 : mData.size();
        // If the list was empty before the add, the count now equals the added size, so every row
        // is redrawn, because the empty-view row disappears.
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }

    public void addHeaderView(View header) {
        addHeaderView(header, LinearLayout.VERTICAL);
    }

    public void addHeaderView(View header, int orientation) {
        // The wrapper layout is built once, so the orientation passed on the first call is kept
        // for later calls.
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            } else {
                mHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.MATCH_PARENT));
            }
        }
        // Index 0 puts each new header above the ones added before it.
        mHeaderLayout.addView(header, 0);
    }

    public int getHeaderLayoutCount() {
        // Returns 0 or 1, never the number of header views, because all headers share one row.
        return mHeaderLayout==null||mHeaderLayout.getChildCount()==0?0:1;
    }

    public void addFooterView(View footer) {
        addFooterView(footer, LinearLayout.VERTICAL);
    }
    public void addFooterView(View footer, int orientation) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                mFooterLayout.setOrientation(LinearLayout.VERTICAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            } else {
                mFooterLayout.setOrientation(LinearLayout.HORIZONTAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.MATCH_PARENT));
            }
        }
        // As with headers, each new footer goes above the footers added before it.
        mFooterLayout.addView(footer, 0);
    }

    public int getFooterLayoutCount() {
        return mFooterLayout==null||mFooterLayout.getChildCount()==0?0:1;
    }

    public void removeHeaderView(View header){

        if (getHeaderLayoutCount()==0)
            return;
        mHeaderLayout.removeView(header);
    }
    public void removeFooterView(View footer){

        if (getFooterLayoutCount()==0)
            return;
        mFooterLayout.removeView(footer);
    }

    /**
     * The layout params come from the first empty view only; later calls just replace the child
     * view.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT);
            final ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
    }



    public int getEmptyViewCount() {
        // Returns 1 only when an empty view is set and the data list is null or empty.
        return mEmptyLayout==null|| mEmptyLayout.getChildCount()==0|| (mData!=null && mData.size()!=0)?0:1;
    }

    public int getLoadMoreViewCount() {
        // No load-more row is shown without a listener, while load-more is disabled, after an end
        // marked gone, or when there is no data.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || (!mNextLoadEnable && mLoadMoreView.isLoadEndMoreGone())|| mData.size() == 0) {
            return 0;
        }
        return 1;
    }

    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreView.setLoadMoreEndGone(gone);
        if (gone) {
            // The trailing row sits after the header, data and footer rows: with 1 header, 3 items
            // and 1 footer, it is position 5.
            notifyItemRemoved(getHeaderLayoutCount() + mData.size() + getFooterLayoutCount());
        } else {
            // Status 4 keeps the row visible but marks the end, and mNextLoadEnable is now false,
            // so autoLoadMore stops calling the listener.
            mLoadMoreView.setLoadMoreStatus(4);
            notifyItemChanged(getHeaderLayoutCount() + mData.size() + getFooterLayoutCount());
        }
    }
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // Status 3 is the value that the load-more row's click handler resets to 1.
        mLoadMoreView.setLoadMoreStatus(3);
        notifyItemChanged(getHeaderLayoutCount() + mData.size() + getFooterLayoutCount());
    }

    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(1);
        notifyItemChanged(getHeaderLayoutCount() + mData.size() + getFooterLayoutCount());
    }


    public void setEnableLoadMore(boolean enable) {
        // Comparing the row count before and after the change tells whether the trailing row must
        // be inserted, removed or left alone.
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadMoreViewCount();
        if (oldLoadMoreCount == 1) {
            if (newLoadMoreCount == 0) {
                notifyItemRemoved(getHeaderLayoutCount() + mData.size() + getFooterLayoutCount());
            }
        } else {
            if (newLoadMoreCount == 1) {
                mLoadMoreView.setLoadMoreStatus(1);
                notifyItemInserted(getHeaderLayoutCount() + mData.size() + getFooterLayoutCount());
            }
        }
    }
    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // A load starts only when the status is 1. Setting it to 2 and mLoading to true stops
        // later layout passes from firing the listener again until the caller reports back.
        if (position >= getItemCount() - mAutoLoadMoreSize) {
            if (mLoadMoreView.getLoadMoreStatus() != 1) {
                return;
            }
            mLoadMoreView.setLoadMoreStatus(2);
            if (!mLoading) {
                mLoading = true;
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        }
    }


    public int getRecycleCount(){
        return mData==null?0:  mData.size();
    }


    protected abstract void convert(K helper, T item,int position);

    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }


    public K onCreateDefViewHolder(ViewGroup parent ) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Builds the row from layoutResId, whatever the viewType, for every view type not handled
        // in onCreateViewHolder.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        K baseViewHolder = null;
        switch (viewType) {
            // These view types match the values getItemViewType returns: 546 for the load-more
            // row, 273 for the header, 1092 for the empty view and 819 for the footer.
            case 546:
                baseViewHolder = getLoadingView(parent);
                break;
            case 273:
                baseViewHolder = createBaseViewHolder(mHeaderLayout);
                break;
            case 1092:
                baseViewHolder = createBaseViewHolder(mEmptyLayout);
                break;
            case 819:
                baseViewHolder = createBaseViewHolder(mFooterLayout);
                break;
            default:
                baseViewHolder = onCreateDefViewHolder(parent);
                break;
        }
        return baseViewHolder;
    }


    @Override
    public void onBindViewHolder(K holder, int position) {

        int viewType = holder.getItemViewType();

        switch (viewType) {
            case 0:
                // The data index is the row's layout position minus the header row, so with a
                // header, position 1 binds mData.get(0).
                convert(holder, mData.get(holder.getLayoutPosition() -
                        getHeaderLayoutCount()),position);
                break;
            case 546:
                mLoadMoreView.convert(holder);
                break;
            // Header, footer and empty rows need no binding because their layouts already hold the
            // views that were added.
            case 273:
                break;
            case 819:
                break;
            case 1092:
                break;
            default:
                convert(holder, mData.get(holder.getLayoutPosition() -
                        getHeaderLayoutCount()),position);
                break;
        }
    }

    private K getLoadingView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLoadMoreView.getLayoutId(), parent, false);
        K holder = createBaseViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row after a failure (status 3) resets it to 1 and redraws it; that
                // redraw lets autoLoadMore try again.
                if (mLoadMoreView.getLoadMoreStatus() == 3) {
                    mLoadMoreView.setLoadMoreStatus(1);
                    notifyItemChanged(getHeaderLayoutCount() + mData.size() + getFooterLayoutCount());
                }

            }
        });
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // In empty mode, positions map as follows: with the header enabled, 0 is the header, 1 the
        // empty view and 2 the footer; otherwise 0 is the empty view and 1 the footer.
        if (getEmptyViewCount() == 1) {
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() != 0;
            switch (position) {
                case 0:
                    if (header) {
                        return 273;
                    } else {
                        return 1092;
                    }
                case 1:
                    if (header) {
                        return 1092;
                    } else {
                        return 819;
                    }
                case 2:
                    return 819;
                default:
                    return 1092;
            }
        }
        // The view type is requested as rows are laid out, so this is where reaching the tail
        // starts a load.
        autoLoadMore(position);//自动加载更多
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return 273;
        } else {
            //调整，实际位置
            position = position - numHeaders;
            int adapterCount = getRecycleCount();
            if (position < adapterCount) {
                // Data rows use the superclass view type, which is 0, the case that
                // onBindViewHolder binds with convert.
                return super.getItemViewType(position);
            } else {
                position = position - adapterCount;
                int numFooters = getFooterLayoutCount();
                if (position < numFooters) {
                    return 819;
                } else {
                    // Any position after the data and footer rows is the load-more row, for
                    // example position 5 with 1 header, 3 items and 1 footer.
                    return 546;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        int count;
        if (getEmptyViewCount() == 1) {
            count = 1;
            // The header and footer rows are counted next to the empty view only when their own
            // flags are set and they have children.
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                count++;
            }
            if (mFootAndEmptyEnable && getFooterLayoutCount() != 0) {
                count++;
            }
        } else {
            // For example, 1 header + 3 items + 1 footer + 1 load-more row = 6 positions.
            count = getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
        }
        return count;
    }


    /**
     * Called at most once per load cycle: autoLoadMore sets mLoading first, and the flag is
     * cleared only by loadMoreComplete, loadMoreFail, loadMoreEnd, setNewData or
     * setOnLoadMoreListener.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
