/*
 * Shows the detail of one install bill: onCreate sets the titles, wires the two call buttons and
 * asks an InstallBillDetailPresenter for the record named by the OBJECTID extra and the current
 * user id. The loaded bean comes back through updatePage, which fills the header values, keeps the
 * bean for the call buttons and hands its list to the adapter. freshPage repeats the same request,
 * and onDestroy releases the presenter. A static back-press hook lets one back press go to a
 * full-photo view before the activity handles it.
 */
package com.bramero.android.aijiazhusou.module.logistics.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bramero.android.aijiazhusou.bean.BeanInstallBillDetail;
import com.bramero.android.aijiazhusou.common.activity.DetailActivity;
import com.bramero.android.aijiazhusou.common.ui.CallDialog;
import com.bramero.android.aijiazhusou.module.custommade.adapter.InstallBillDetailAdapter;
import com.bramero.android.aijiazhusou.module.logistics.model.IInstallBillDetailController;
import com.bramero.android.aijiazhusou.module.logistics.presenter.InstallBillDetailPresenter;
import com.bramero.android.wedget.TransitionToFullPhoto;

import hy.appmiddleware.user.UserCompat;

/**
 * 安装单详情
 */
public class InstallBillDetailActivity extends DetailActivity<InstallBillDetailAdapter> {
    private InstallBillDetailPresenter mPresenter;
    private String projectid;
    /**
     * Null until updatePage runs, and both call buttons check it, so a tap before the first load
     * does nothing.
     */
    private BeanInstallBillDetail data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setTitle("安装单详情");
        mSecondTitleView.setText("安装单信息");

        initListener();

        projectid = getIntent().getStringExtra("OBJECTID");
        mPresenter = new InstallBillDetailPresenter(this, IInstallBillDetailController.class);
        mPresenter.getInstallBillDetail(UserCompat.getUserCompat().getUserId(), projectid);
    }

    @Override
    protected InstallBillDetailAdapter getAdapter() {
        // Created lazily with no rows. Within this class the field is only assigned here, so
        // updatePage relies on getAdapter having run before it.
        if (adapter == null) {
            adapter = new InstallBillDetailAdapter(this, null);
        }
        return adapter;
    }


    @Override
    protected void freshPage() {
        mPresenter.getInstallBillDetail(UserCompat.getUserCompat().getUserId(), projectid);
    }

    @Override
    protected void onDestroy() {
        mPresenter.destory();
        super.onDestroy();
    }

    /**
     * Static, so it is shared by every instance. Whoever sets it gets exactly one back press
     * routed to it, after which it is cleared and the next press closes the activity normally.
     */
    public static TransitionToFullPhoto.IBackPress backPress;

    @Override
    public void onBackPressed() {
        if (null != backPress) {
            backPress.onback();
            backPress = null;
        } else {
            super.onBackPressed();
        }
    }

    public void updatePage(BeanInstallBillDetail beanInstallBillDetail){
        dismissDialog();
        data = beanInstallBillDetail;
        mProjectNumView.setValue(data.procode);
        mOwnerView.setValue(data.name);
        mOwnerPhoneView.setValue(data.phone);
        mForemanView.setValue(data.corpname);
        mForemanPhoneView.setValue(data.corpphone);
        mLocationView.setValue(data.address);
        adapter.setData(data.list);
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
}
