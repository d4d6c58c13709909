/*
 * Looks up the child views of one row on a logistics detail list and keeps them in public fields
 * for the adapter to fill. The view type passed in picks one of two separate sets of fields. Type
 * 1 fills the header fields (order number, state, times, supplier, owner, delivery and contact
 * details, remark). Any other type fills the item fields (code, name, number, delivery and storage
 * counts, sign-for, look). Fields of the set that was not chosen stay null, so callers must check
 * viewType before they use them.
 */
package com.bramero.android.aijiazhusou.module.logistics.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.common.NewViewHolder;
import com.bramero.android.wedget.KeyValueView;

import hy.comproducer.R;

public class LookLogisticsDetailViewHolder extends NewViewHolder {
    /**
     * Kept so the binding code can tell which field set was filled: 1 means header, anything else
     * means item row.
     */
    public int viewType;

    /**
     * Header-only fields, set only when viewType is 1.
     */
    public KeyValueView mOrderNumView;
    public TextView mDeliveryStateView;
    public KeyValueView mOrderTypeView;
    public KeyValueView mOrderTimeView;
    public KeyValueView mPlanTimeView;
    public KeyValueView mSupplierView;
    public KeyValueView mOrderManView;
    public KeyValueView mProjectNumView;
    public KeyValueView mPackageNameView;
    public KeyValueView mOwnerView;
    public KeyValueView mOwnerPhoneView;
    public KeyValueView mDeliveryCityView;
    public KeyValueView mDeliveryAddressView;
    public KeyValueView mLinkmanView;
    public KeyValueView mLinkphoneView;
    public KeyValueView mRemarkView;

    /**
     * Item-row fields, set only when viewType is not 1.
     */
    public KeyValueView mCodeView;
    public TextView mNameView;
    public TextView mNumberView;
    public KeyValueView mUndeliveryView;
    public KeyValueView mDeliveredView;
    public KeyValueView mNotInStorageView;
    public KeyValueView mOutStorageView;
    public KeyValueView mSignForView;
    public TextView mLookView;

    public LookLogisticsDetailViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // Only the exact value 1 selects the header; 0, 2 or a negative type all get the item
        // lookup.
        if (viewType == 1) {
            findHeaderView();
        } else {
            findBodyView();
        }
    }

    private void findBodyView() {
        mCodeView = (KeyValueView) findViewById(R.id.code);
        mNameView = (TextView) findViewById(R.id.name);
        mNumberView = (TextView) findViewById(R.id.number);
        mUndeliveryView = (KeyValueView) findViewById(R.id.undelivery);
        mDeliveredView = (KeyValueView) findViewById(R.id.delivered);
        mNotInStorageView = (KeyValueView) findViewById(R.id.notInStorage);
        mOutStorageView = (KeyValueView) findViewById(R.id.outStorage);
        mSignForView = (KeyValueView) findViewById(R.id.signFor);
        mLookView = (TextView) findViewById(R.id.look);
    }

    private void findHeaderView() {
        mOrderNumView = (KeyValueView) findViewById(R.id.orderNum);
        mDeliveryStateView = (TextView) findViewById(R.id.deliveryState);
        mOrderTypeView = (KeyValueView) findViewById(R.id.orderType);
        mOrderTimeView = (KeyValueView) findViewById(R.id.orderTime);
        mPlanTimeView = (KeyValueView) findViewById(R.id.planTime);
        mSupplierView = (KeyValueView) findViewById(R.id.supplier);
        mOrderManView = (KeyValueView) findViewById(R.id.orderMan);
        mProjectNumView = (KeyValueView) findViewById(R.id.projectNum);
        mPackageNameView = (KeyValueView) findViewById(R.id.packageName);
        mOwnerView = (KeyValueView) findViewById(R.id.owner);
        mOwnerPhoneView = (KeyValueView) findViewById(R.id.ownerPhone);
        mDeliveryCityView = (KeyValueView) findViewById(R.id.deliveryCity);
        mDeliveryAddressView = (KeyValueView) findViewById(R.id.deliveryAddress);
        mLinkmanView = (KeyValueView) findViewById(R.id.linkman);
        mLinkphoneView = (KeyValueView) findViewById(R.id.linkphone);
        mRemarkView = (KeyValueView) findViewById(R.id.remark);
    }
}
