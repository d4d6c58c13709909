/*
 * Binds install bill entries into cards shown after a header row: bill code, audit state, install
 * type, install date, installer and phone, plus a horizontal strip of acceptance photos. Each
 * normal holder owns a nested RecyclerView with its own decoration and HorizontalAdapter, created
 * in onCreateNormalViewHolder and wired up in the three-argument holder constructor. Binding then
 * pushes the entry's piclist into that nested adapter and tells the decoration how many photos
 * there are.
 */
package com.bramero.android.aijiazhusou.module.custommade.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BeanInstallBillDetail;
import com.bramero.android.aijiazhusou.common.adapter.RecylerAdapter;
import com.bramero.android.wedget.KeyValueView;

import hy.comproducer.R;

import java.util.List;

/**
 * Description: 安装单详情
 */

public class InstallBillDetailAdapter extends RecylerAdapter<BeanInstallBillDetail.ListBean, InstallBillDetailAdapter.InstallDetailViewHolder> {


    /**
     * Takes a raw List; its elements are read as BeanInstallBillDetail.ListBean when rows are
     * bound.
     */
    public InstallBillDetailAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(InstallDetailViewHolder holder, int position) {
        // Only rows of view type 3 are filled, and only while a header view is set; adapter
        // positions run one ahead of the data, so position 1 reads mData.get(0).
        if (headerView != null && getItemViewType(position) == 3) {

            BeanInstallBillDetail.ListBean listBean = mData.get(position - 1);
            if (listBean != null) {

                setText(holder.billView, listBean.installcode);

                setText(holder.billStateView, listBean.auditingstatename);

                setText(holder.installTypeView, listBean.installtype);

                // Keeps only the text before the first space, so a value "A B" shows as "A"; a
                // null or empty installtime shows an empty string.
                String installTime = "";
                if (!TextUtils.isEmpty(listBean.installtime)) {
                    installTime = listBean.installtime.split(" ")[0];
                }
                setText(holder.installTimeView, installTime);

                setText(holder.installerView, listBean.installname);

                // The boolean returned by setText for installmobile decides whether the phone row
                // is shown or removed from the layout.
                holder.installerPhoneView.setVisibility(setText(holder.installerPhoneView, listBean.installmobile) ? View.VISIBLE : View.GONE);

                // With at least one photo the strip's title is shown, the nested adapter gets the
                // list and the decoration is given its size.
                if (listBean.piclist != null && listBean.piclist.size() != 0) {
                    holder.pictureView.setVisibility(View.VISIBLE);

                    holder.adapter.setData(listBean.piclist);
                    holder.decoration.setSize(listBean.piclist.size());

                } else {
                    //验收图为空，则不显示
                    holder.pictureView.setVisibility(View.GONE);
                    // This row's list is still handed over when empty, so a recycled holder does
                    // not keep showing the previous bill's photos.
                    holder.adapter.setData(listBean.piclist);
                }
            }
        }
    }

    /**
     * Header holders use the one-argument constructor, which only looks up the recycler view; the
     * text views, decoration and nested adapter stay null.
     */
    @Override
    protected InstallDetailViewHolder onCreateHeaderViewHolder(View headerView, int viewType) {
        return new InstallDetailViewHolder(headerView);
    }

    @Override
    public InstallDetailViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {

        // A new decoration and HorizontalAdapter are made per item, so photo strips in different
        // rows never share state.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.divider_width_6dp_color_translate);

        View itemView = View.inflate(mContext, R.layout.view_item_detail_install, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent leaves no layout params, so they are set here: full width,
        // wrapped height and a side margin of pixels on the left and right.
        layoutParams.setMargins(pixels, 0, pixels, 0);
        itemView.setLayoutParams(layoutParams);

        return new InstallDetailViewHolder(itemView,
                new RecylerViewItemDecoration(0, drawable, 0) ,
                new HorizontalAdapter(mContext, null));
    }


    /**
     * Non-static because the three-argument constructor reads the adapter's mContext for the
     * layout manager.
     */
    class InstallDetailViewHolder extends RecyclerView.ViewHolder {
        KeyValueView billView;
        TextView billStateView;
        KeyValueView installTypeView;
        KeyValueView installTimeView;
        KeyValueView installerView;
        KeyValueView installerPhoneView;
        TextView pictureView;

        private RecyclerView mRecylerView;
        private RecylerAdapter.RecylerViewItemDecoration decoration;
        private RecylerAdapter adapter;

        public InstallDetailViewHolder(View itemView) {
            super(itemView);

            mRecylerView = ((RecyclerView) itemView.findViewById(R.id.recyleView));
        }

        /**
         * this(itemView) has to run first, since it assigns mRecylerView, which the following
         * lines configure as a horizontal strip with over-scroll effects turned off.
         */
        public InstallDetailViewHolder(View itemView, RecylerAdapter.RecylerViewItemDecoration decoration, RecylerAdapter adapter) {
            this(itemView);
            this.decoration = decoration;
            this.adapter = adapter;

            mRecylerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mRecylerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mRecylerView.addItemDecoration(decoration);
            mRecylerView.setAdapter(adapter);

            billView = (KeyValueView) itemView.findViewById(R.id.bill);
            installTypeView = (KeyValueView) itemView.findViewById(R.id.installType);
            installTimeView = (KeyValueView) itemView.findViewById(R.id.installTime);
            installerView = (KeyValueView) itemView.findViewById(R.id.installer);
            installerPhoneView = (KeyValueView) itemView.findViewById(R.id.installerPhone);

            billStateView = (TextView) itemView.findViewById(R.id.billState);
            pictureView = (TextView) itemView.findViewById(R.id.picture);

        }
    }


}
