package com.bramero.android.utils;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.widget.GIFSwipRefresh;

public class ViewHelpUtil {

    /**
     * findViewById typed as the receiving variable.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * findViewById on a list row, cached in the row (under its own tag key, so the row's plain
     * tag stays free): each id is looked up once per row. Null when the row has no such view.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getViewByHolder(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag(R.id.view_help_util_holder);
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(R.id.view_help_util_holder, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            if (child != null) {
                holder.put(id, child);
            }
        }
        return (T) child;
    }

    /**
     * Puts a pull-to-refresh layout in the view's place (same parent, index and layout params)
     * with the view inside it filling it, and returns it. The view must have a parent.
     */
    public static GIFSwipRefresh addRefresh(View view, SwipeRefreshLayout.OnRefreshListener listener) {
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeViewAt(index);
        GIFSwipRefresh refresh = new GIFSwipRefresh(view.getContext());
        refresh.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(refresh, index, params);
        refresh.setOnRefreshListener(listener);
        return refresh;
    }

    /**
     * Sets the height of a list or grid that sits in a scrolling parent to the height of all
     * its rows (plus dividers / vertical spacing and padding), so it shows them all.
     */
    public static void fixListViewHeight(AbsListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before its first layout the view has no width yet: the screen width stands in.
        int outer = listView.getWidth() > 0 ? listView.getWidth()
                : listView.getResources().getDisplayMetrics().widthPixels;
        int width = outer - listView.getPaddingLeft() - listView.getPaddingRight();
        int count = adapter.getCount();
        int height = 0;
        if (listView instanceof GridView) {
            GridView gridView = (GridView) listView;
            int columns = Math.max(1, gridView.getNumColumns());
            int columnWidth = width > 0 ? (width - gridView.getHorizontalSpacing() * (columns - 1)) / columns : 0;
            int rows = (count + columns - 1) / columns;
            for (int row = 0; row < rows; row++) {
                int rowHeight = 0;
                for (int i = row * columns; i < Math.min(count, (row + 1) * columns); i++) {
                    rowHeight = Math.max(rowHeight, measureItem(adapter, i, listView, columnWidth));
                }
                height += rowHeight;
            }
            if (rows > 1) {
                height += gridView.getVerticalSpacing() * (rows - 1);
            }
        } else {
            for (int i = 0; i < count; i++) {
                height += measureItem(adapter, i, listView, width);
            }
            if (listView instanceof ListView && count > 1) {
                height += ((ListView) listView).getDividerHeight() * (count - 1);
            }
        }
        height += listView.getPaddingTop() + listView.getPaddingBottom();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        listView.setLayoutParams(params);
    }

    private static int measureItem(ListAdapter adapter, int position, ViewGroup parent, int width) {
        View item = adapter.getView(position, null, parent);
        if (item.getLayoutParams() == null) {
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight();
    }

    /**
     * Measures the view at its wanted size (no limits) and returns its measured width.
     */
    public static int measureViewWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }
}
