/*
 * Binds paged message entries to rows that show the release time, the title and an unread marker,
 * and opens the detail screen when a row is tapped. BaseRecycleAdapter calls convert for each row
 * it binds.
 */
package com.bramero.android.aijiazhusou.module.news;

import android.text.TextUtils;
import android.view.View;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.bean.BeanMessage;
import com.bramero.android.aijiazhusou.common.recyclerviewutiles.compatible.BaseRecycleAdapter;
import com.bramero.android.aijiazhusou.common.recyclerviewutiles.compatible.BaseViewHolder;
import com.bramero.android.utils.TimeUtils;

import java.util.List;

public class NeswAdapter extends BaseRecycleAdapter<BeanMessage.PagedataBean, BaseViewHolder> {

    public NeswAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(final BaseViewHolder holder, final BeanMessage.PagedataBean pagedataBean, int position) {
        // releasetime is made into a string by concatenation before TimeUtils.convertDate formats
        // it.
        holder.setText(R.id.time, TimeUtils.convertDate(""+ pagedataBean.releasetime));
        holder.setText(R.id.content, pagedataBean.title);
        // The marker is visible when readman is null or empty, so rows with no reader recorded
        // show it.
        holder.setVisibleOrGone(R.id.notifyRoundButton, TextUtils.isEmpty(pagedataBean.readman));

        // A new listener is set on every bind, replacing the one the recycled view had, so a tap
        // always opens the id of the message currently bound.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetailAcitivity.startActivityNews(pagedataBean.id, holder.getConvertView().getContext());
            }
        });

    }
}
