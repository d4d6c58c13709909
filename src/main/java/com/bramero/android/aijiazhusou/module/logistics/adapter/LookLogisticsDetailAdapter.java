/*
 * Shows an order's logistics detail as a RecyclerView list: row 0 is a header and each later row
 * is one delivery line of the order. getItemViewType marks row 0 with type 1, so
 * onCreateViewHolder inflates the header layout for it and the item layout for every other row.
 * onBindViewHolder then fills the header from the order's base, business and delivery sections, or
 * an item from merchandisedeliverymodels. The delivery type given at construction decides which
 * quantity rows an item shows. Tapping an item's look view opens the detail screen of the
 * merchandise model with the same barcode.
 */
package com.bramero.android.aijiazhusou.module.logistics.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.bramero.android.aijiazhusou.bean.BeanOrderInfo;
import com.bramero.android.aijiazhusou.module.logistics.activity.MerchandiseDetailActivity;
import com.bramero.android.aijiazhusou.module.logistics.viewholder.LookLogisticsDetailViewHolder;
import com.bramero.android.utils.Tools;

import hy.comproducer.R;

public class LookLogisticsDetailAdapter extends RecyclerView.Adapter<LookLogisticsDetailViewHolder> {
    /**
     * Set once at construction: mProId is passed on to the merchandise detail screen, and
     * mStatusText is shown in the header's delivery state view.
     */
    private final String mProId;
    private final int mStatus;
    private final String mStatusText;
    private BeanOrderInfo mOrderInfo;
    /**
     * Picks the quantity rows for items: 0 shows the delivered count, and 1 shows the
     * not-in-storage and out-of-storage counts instead.
     */
    private int mDeliveryType;

    public LookLogisticsDetailAdapter(String proId, int deliveryType, BeanOrderInfo orderInfo, int status, String statusText) {
        mProId = proId;
        mDeliveryType = deliveryType;
        mOrderInfo = orderInfo;
        mStatus = status;
        mStatusText = statusText;
    }

    @Override
    public LookLogisticsDetailViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView;
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_look_logistics_detial, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_logistics_detail, null);
        }
        // Both layouts are inflated with a null parent, so they get no layout params from it; a
        // full-width, wrap-height set is attached here. The view type is kept in the holder for
        // binding.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LookLogisticsDetailViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(final LookLogisticsDetailViewHolder holder, final int position) {
        // Type 1 only occurs at position 0, so this branch binds the header from the three order
        // sections.
        if (holder.viewType == 1) {
            BeanOrderInfo.OrderbasemodelBean orderModel = mOrderInfo.orderbasemodel;
            BeanOrderInfo.OrderbusinessmodelBean orderbusinessmodelBean = mOrderInfo.orderbusinessmodel;
            BeanOrderInfo.OrderdeliverymodelBean orderdeliverymodelBean = mOrderInfo.orderdeliverymodel;
            holder.mOrderNumView.setValue(Tools.checkString(orderModel.orderno));
            holder.mDeliveryStateView.setText(Tools.checkString(mStatusText));
            holder.mOrderTypeView.setValue(Tools.checkString(orderModel.ordertype));
            // Only the text before the first space is kept, so a value holding a date and a time
            // separated by a space shows just the date.
            holder.mOrderTimeView.setValue(Tools.checkString(orderModel.createtime).split(" ")[0]);
            holder.mPlanTimeView.setValue(Tools.checkString(orderModel.presendgoodstime).split(" ")[0]);

            holder.mSupplierView.setValue(Tools.checkString(orderbusinessmodelBean.provider));
            holder.mOrderManView.setValue(Tools.checkString(orderbusinessmodelBean.orderclerk));
            holder.mProjectNumView.setValue(Tools.checkString(orderbusinessmodelBean.procode));
            holder.mPackageNameView.setValue(Tools.checkString(orderbusinessmodelBean.pgname));
            holder.mOwnerView.setValue(Tools.checkString(orderbusinessmodelBean.customername));
            holder.mOwnerPhoneView.setValue(Tools.checkString(orderbusinessmodelBean.customerphone));

            holder.mDeliveryCityView.setValue(Tools.checkString(orderdeliverymodelBean.city));
            holder.mDeliveryAddressView.setValue(Tools.checkString(orderdeliverymodelBean.address));
            holder.mLinkmanView.setValue(Tools.checkString(orderdeliverymodelBean.linkname));
            holder.mLinkphoneView.setValue(Tools.checkString(orderdeliverymodelBean.linkphone));
            holder.mRemarkView.setValue(Tools.checkString(orderdeliverymodelBean.memo));
        } else {
            // Item rows are shifted by one for the header, so position 1 binds
            // merchandisedeliverymodels index 0.
            final BeanOrderInfo.MerchandisedeliverymodelsBean merchandisedeliverymodelsBean = mOrderInfo.merchandisedeliverymodels.get(position - 1);
            holder.mCodeView.setValue(Tools.checkString(merchandisedeliverymodelsBean.barcode));
            // The title is the item name followed by the package name in parentheses; for example,
            // name X with package P gives "X(P)".
            holder.mNameView.setText(Tools.checkString(merchandisedeliverymodelsBean.name + "(" + Tools.checkString(mOrderInfo.orderbusinessmodel.pgname) + ")"));
            holder.mNumberView.setText("共" + String.valueOf(merchandisedeliverymodelsBean.orderqty) + Tools.checkString(merchandisedeliverymodelsBean.unitname));
            holder.mUndeliveryView.setVisibility(View.VISIBLE);
            // The undelivered count is the ordered quantity minus the purchased quantity; for
            // example, orderqty 10 and purchasedqty 4 show 6.
            holder.mUndeliveryView.setValue(String.valueOf(merchandisedeliverymodelsBean.orderqty - merchandisedeliverymodelsBean.purchasedqty));
            holder.mSignForView.setVisibility(View.VISIBLE);
            holder.mSignForView.setValue(String.valueOf(merchandisedeliverymodelsBean.signqty));
            if (mDeliveryType == 0) {
                holder.mNotInStorageView.setVisibility(View.GONE);
                holder.mOutStorageView.setVisibility(View.GONE);
                holder.mDeliveredView.setVisibility(View.VISIBLE);
                holder.mDeliveredView.setValue(String.valueOf(merchandisedeliverymodelsBean.purchasedqty));
            } else if (mDeliveryType == 1) {
                holder.mNotInStorageView.setVisibility(View.VISIBLE);
                // The not-in-storage count is the ordered quantity minus the in-stock quantity;
                // for example, 10 ordered and 7 in stock show 3.
                holder.mNotInStorageView.setValue(String.valueOf(merchandisedeliverymodelsBean.orderqty - merchandisedeliverymodelsBean.instockqty));
                holder.mOutStorageView.setVisibility(View.VISIBLE);
                holder.mOutStorageView.setValue(String.valueOf(merchandisedeliverymodelsBean.outstockqty));
                holder.mDeliveredView.setVisibility(View.GONE);
            }
            holder.mLookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delivery lines and merchandise models are separate lists matched by barcode.
                    // A match starts MerchandiseDetailActivity with that model as Gson JSON, plus
                    // this line's ordered quantity, signed quantity and unit.
                    for (int i = 0; i < mOrderInfo.merchandisemodels.size(); i++) {
                        if (merchandisedeliverymodelsBean.barcode.equals(mOrderInfo.merchandisemodels.get(i).barcode)) {
                            MerchandiseDetailActivity.startActivity(v.getContext(),
                                    mProId,
                                    new Gson().toJson(mOrderInfo.merchandisemodels.get(i)),
                                    merchandisedeliverymodelsBean.orderqty,
                                    merchandisedeliverymodelsBean.signqty,
                                    merchandisedeliverymodelsBean.unitname);
                        }
                    }

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null order gives no rows, and a null or empty delivery list gives only the header.
        // Otherwise there is the header plus one row per delivery line; for example, three lines
        // give 4 rows.
        return mOrderInfo == null ? 0 : mOrderInfo.merchandisedeliverymodels == null ? 1 : mOrderInfo.merchandisedeliverymodels.size() == 0 ? 1 : mOrderInfo.merchandisedeliverymodels.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position other than 0 takes RecyclerView.Adapter's default type, 0, and binds as
        // an item.
        return position == 0 ? 1 : super.getItemViewType(position);
    }

    /**
     * Replaces the whole order and redraws all rows; the product id, delivery type and status text
     * stay as constructed.
     */
    public void notifyDataSetChanged(BeanOrderInfo beanOrderInfo) {
        mOrderInfo = beanOrderInfo;
        notifyDataSetChanged();
    }
}
