/*
 * Builds and updates a clickable placeholder view that shows a tip text, for use when a list has
 * nothing to display.
 */
package com.bramero.android.aijiazhusou.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hy.appuikits.R;

public class EmptyViewUtil {

    public static final View getEmptyView(Context ctx, String text, View.OnClickListener listener) {
        View emptyView = View.inflate(ctx, R.layout.layout_empty_reservation, null);
        ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
        TextView tips = (TextView)emptyView.findViewById(R.id.Tips);
        tips.setText(text);
        emptyView.setOnClickListener(listener);
        return emptyView;
    }

    public static final void freshEmptyViewTip(View emptyView, String text) {
        // Tolerates a null view or a view without a Tips child, doing nothing in either case.
        if (emptyView != null) {
            TextView tips = (TextView)emptyView.findViewById(R.id.Tips);
            if (tips != null) {
                tips.setText(text);
            }
        }
    }
}
