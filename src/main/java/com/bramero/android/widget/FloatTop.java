/*
 * Turns a TextView into a small counter that shows the last visible list position over a total
 * count, and hides itself once the last item is on screen. The caller supplies the total through
 * updateCount and attaches the listener from getOnScrollListener to a list. That listener
 * recomputes the visible position while the list scrolls and when it stops. index, lastVisible and
 * count are the shared state that updateCurrentIndex and showNum read and write.
 */
package com.bramero.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hy.appuikits.R;

public class FloatTop {
    public TextView textView;
    Context ctx;


    public FloatTop(TextView textView) {
        super();
        this.textView = textView;
        ctx = textView.getContext();
        // Styles the text view; count is still 0 here, so the updateCurrentIndex(0, 0) call below
        // hides the view from the start.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.font_xsmall));
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.shape_top);
        textView.setLineSpacing(0, 1);
        textView.setGravity(Gravity.CENTER);
        updateCurrentIndex(0, 0);

    }

    public void setOnClickListener(View.OnClickListener listener) {
        textView.setOnClickListener(listener);
    }


    //设置监听
    public AbsListView.OnScrollListener getOnScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                // Only reacts while the list's visible area starts left of the screen's right
                // edge, which skips lists laid out off screen to the right.
                if (rect.left < view.getContext().getResources().getDisplayMetrics().widthPixels) {
                    if (view instanceof ListView) {
                        updateFromList((ListView) view);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                if (rect.left < view.getContext().getResources().getDisplayMetrics().widthPixels) {

                    // While the finger scrolls or the list flings, the text is only refreshed from
                    // the stored values; a new position is computed once scrolling goes idle.
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            showNum();
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            showBackgroud();
                            if (view instanceof ListView) {
                                updateFromList((ListView) view);
                            }
                            break;
                    }
                }
            }

            // Converts list positions into item numbers that exclude headers and footers. Example:
            // 50 items with one header and one footer give an adapter count of 52. If position 51
            // is the last visible one, last is 52, the footer brings it to 51 and the header to
            // 50. That equals a count of 50, so the counter hides.
            void updateFromList(ListView listView) {
                if (listView.getAdapter() == null) {
                    updateCount(0);
                    updateCurrentIndex(0, 0);
                } else {
                    //带头尾的listView要除掉头尾
                    if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                        HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
                        // An adapter holding only headers and footers counts as empty.
                        if (adapter.getCount() == adapter.getFootersCount() + adapter.getHeadersCount()) {
                            updateCount(0);
                            updateCurrentIndex(0, 0);
                            return;
                        }
                    }
                    int last = listView.getLastVisiblePosition() + 1;
                    if (last >= listView.getAdapter().getCount()) last -= listView.getFooterViewsCount();//注意最尾也是这种处理方法
                    last -= listView.getHeaderViewsCount();

                    updateCurrentIndex(listView.getFirstVisiblePosition(), last);
                }

            }
        };
    }

    int index;
    int lastVisible;
    int count;

    public int getCount() {
        return count;
    }

    public void updateCount(int num) {
        count = num;
    }

    /**
     * Stores the positions and shows the text only while lastVisible is below count; the number
     * shown is capped at count.
     */
    public void updateCurrentIndex(int index, int lastVisible) {
        this.index = index;
        this.lastVisible = lastVisible;
        if (lastVisible >= count) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(Html.fromHtml(Math.min(lastVisible, count) + "<br/>" + count));
    }


    public void showBackgroud() {
    }

    //只显示数字
    public void showNum() {
        if (lastVisible >= count) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(Html.fromHtml(lastVisible + "<br/>" + count));
    }
}
