/*
 * Binds measure bill product entries into cards shown after a header row: name, SKU, brand, color,
 * standard, model, count and unit. Normal rows inflate view_item_detail_bill with side margins,
 * and BillDetailViewHolder looks every field up once so binding only sets text. The header reuses
 * the same holder class and is never filled in onBindViewHolder.
 */
package com.bramero.android.aijiazhusou.module.custommade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BeanMeasureBillDetail;
import com.bramero.android.aijiazhusou.common.adapter.RecylerAdapter;
import com.bramero.android.wedget.KeyValueView;

import hy.comproducer.R;

import java.util.List;

/**
 * Description: 测量单商品详情列表
 */

public class MeasureBillDetailAdapter extends RecylerAdapter<BeanMeasureBillDetail.ListBean, MeasureBillDetailAdapter.BillDetailViewHolder> {


    public MeasureBillDetailAdapter(Context context, List<BeanMeasureBillDetail.ListBean> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(BillDetailViewHolder holder, int position) {
        // Only view type 3 rows are filled while a header view exists; data index is position
        // minus one, so position 1 shows mData.get(0).
        if (headerView != null && getItemViewType(position) == 3) {

            BeanMeasureBillDetail.ListBean listBean = mData.get(position-1);
            if(listBean != null){

                setText(holder.mTitleView, listBean.name);

                setText(holder.mSKUView, listBean.sku);

                setText(holder.mBrandView, listBean.brandname);

                setText(holder.mColorView, listBean.color);

                setText(holder.mStandardView, listBean.standard);

                setText(holder.mModelView, listBean.model);

                // The count and unit are passed through String.valueOf before being handed to
                // setText.
                setText(holder.mNumView, String.valueOf(listBean.mecount));

                setText(holder.mUnitView, String.valueOf(listBean.unit));
            }

        }
    }

    /**
     * findViewById returns null for ids the header layout lacks, so those holder fields stay null
     * for the header.
     */
    @Override
    protected BillDetailViewHolder onCreateHeaderViewHolder(View headerView, int viewType) {
        return new BillDetailViewHolder(headerView);
    }

    @Override
    public BillDetailViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the inflated view has no layout params, so it gets full width,
        // wrapped height and a pixels margin on each side.
        View item = View.inflate(mContext, R.layout.view_item_detail_bill, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(pixels, 0, pixels, 0);
        item.setLayoutParams(layoutParams);
        return new BillDetailViewHolder(item);
    }



    /**
     * Static, unlike the install holder, because it needs nothing from the adapter instance.
     */
    public static class BillDetailViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleView;
        KeyValueView mSKUView;
        KeyValueView mBrandView;
        KeyValueView mColorView;
        KeyValueView mStandardView;
        KeyValueView mModelView;
        KeyValueView mNumView;
        KeyValueView mUnitView;

        public BillDetailViewHolder(View itemView) {
            super(itemView);

            mTitleView = (TextView) itemView.findViewById(R.id.title);
            mSKUView = (KeyValueView) itemView.findViewById(R.id.sku);
            mBrandView = (KeyValueView) itemView.findViewById(R.id.brand);
            mColorView = (KeyValueView) itemView.findViewById(R.id.color);
            mStandardView = (KeyValueView) itemView.findViewById(R.id.standard);
            mModelView = (KeyValueView) itemView.findViewById(R.id.model);
            mNumView = (KeyValueView) itemView.findViewById(R.id.num);
            mUnitView = (KeyValueView) itemView.findViewById(R.id.unit);

        }
    }
}
