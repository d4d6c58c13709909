/*
 * Shows the detail of one measure bill. onCreate sets the titles, makes both call buttons visible
 * and wires them, then asks a MeasureBillDetailPresenter for the record named by the OBJECTID
 * extra and the current user id and shows a loading dialog. updatePage dismisses that dialog,
 * fills the header values, keeps the bean for the call buttons and gives its list to the adapter.
 * freshPage repeats the request with a new loading dialog, and onDestroy releases the presenter.
 */
package com.bramero.android.aijiazhusou.module.logistics.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bramero.android.aijiazhusou.bean.BeanMeasureBillDetail;
import com.bramero.android.aijiazhusou.common.activity.DetailActivity;
import com.bramero.android.aijiazhusou.common.ui.CallDialog;
import com.bramero.android.aijiazhusou.module.custommade.adapter.MeasureBillDetailAdapter;
import com.bramero.android.aijiazhusou.module.logistics.model.IMeasureBillDetailController;
import com.bramero.android.aijiazhusou.module.logistics.presenter.MeasureBillDetailPresenter;

import hy.appmiddleware.user.UserCompat;

/**
 * 测量单详情
 */
public class MeasureBillDetailActivity extends DetailActivity<MeasureBillDetailAdapter> {
    private MeasureBillDetailPresenter mPresenter;
    private String objectid;
    /**
     * Stays null until updatePage runs. The call listeners check for null and for an empty phone,
     * so a tap before loading or on a blank number does nothing.
     */
    private BeanMeasureBillDetail data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setTitle("测量单详情");
        mSecondTitleView.setText("预算单信息");
        mCallOwnerbutton.setVisibility(View.VISIBLE);
        mCallForemanbutton.setVisibility(View.VISIBLE);

        initListener();

        objectid = getIntent().getStringExtra("OBJECTID");
        mPresenter = new MeasureBillDetailPresenter(this, IMeasureBillDetailController.class);
        mPresenter.getMeasureDetail(UserCompat.getUserCompat().getUserId(), objectid);

        showLoadingDialog();
    }

    @Override
    protected void freshPage() {
        mPresenter.getMeasureDetail(UserCompat.getUserCompat().getUserId(), objectid);
        showLoadingDialog();
    }

    private void initListener() {
        mCallOwnerbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != data && !TextUtils.isEmpty(data.phone)) {
                    CallDialog.callPhone(v.getContext(), data.phone);
                }
            }
        });

        mCallForemanbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != data && !TextUtils.isEmpty(data.corpphone)) {
                    CallDialog.callPhone(v.getContext(), data.corpphone);
                }
            }
        });

    }

    @Override
    protected MeasureBillDetailAdapter getAdapter() {
        // Lazily created with no rows. updatePage writes to the field directly, so this must have
        // been called before the first result arrives.
        if (adapter == null) {
            adapter = new MeasureBillDetailAdapter(this, null);
        }
        return adapter;
    }

    public void updatePage(BeanMeasureBillDetail beanMeasureBillDetail) {
        dismissDialog();
        data = beanMeasureBillDetail;
        mProjectNumView.setValue(data.procode);
        mOwnerView.setValue(data.name);
        mOwnerPhoneView.setValue(data.phone);
        mForemanView.setValue(data.corpname);
        mForemanPhoneView.setValue(data.corpphone);
        mLocationView.setValue(data.address);
        adapter.setData(data.list);
    }

    @Override
    protected void onDestroy() {
        mPresenter.destory();
        super.onDestroy();
    }
}
