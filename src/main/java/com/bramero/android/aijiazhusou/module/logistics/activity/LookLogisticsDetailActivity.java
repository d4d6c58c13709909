/*
 * Shows the logistics detail of one order in a vertical RecyclerView. startActivity packs the
 * project id, order id, delivery type, order type, status and status text into the intent.
 * onCreate reads them in initData, which also builds the presenter, then sets up the list in
 * initView, and only then asks the presenter for the order info. The result reaches the adapter
 * through updatePage, and onDestroy releases the presenter.
 */
package com.bramero.android.aijiazhusou.module.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramero.android.aijiazhusou.bean.BeanOrderInfo;
import com.bramero.android.aijiazhusou.module.logistics.adapter.LookLogisticsDetailAdapter;
import com.bramero.android.aijiazhusou.module.logistics.model.ILookLogisticsDetailController;
import com.bramero.android.aijiazhusou.module.logistics.presenter.LookLogisticsDetailPresenter;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.wedget.DividerItemDecoration;
import com.bramero.android.widget.TitleView;

import hy.comproducer.R;

public class LookLogisticsDetailActivity extends BaseActivity {
    private static final String ORDER_ID = "ORDER_ID";
    private static final String ORDER_TYPE = "ORDER_TYPE";
    private static final String DEVILERY_TYPE = "DEVILERY_TYPE";
    private static final String STATUS = "STATUS";
    private static final String STATUSTEXT = "STATUSTEXT";
    private static String PROJECT_ID = "PROJECT_ID";
    private int mOrderType;

    /**
     * Note the argument order: deliveryType comes before orderType. Each is stored under its own
     * extra key.
     */
    public static void startActivity(Context context, String projectid, String orderId, int deliveryType, int orderType, int status, String statustext) {
        Intent intent = new Intent(context, LookLogisticsDetailActivity.class);
        intent.putExtra(PROJECT_ID, projectid);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(ORDER_TYPE, orderType);
        intent.putExtra(DEVILERY_TYPE, deliveryType);
        intent.putExtra(STATUS, status);
        intent.putExtra(STATUSTEXT, statustext);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_logistics_detail);
        initData();
        initView();
        // Runs after initData and initView because the request needs mOrderId and mOrderType, and
        // the presenter must already exist.
        mPresenter.getOrderInfo(mOrderId, mOrderType);
    }

    private String mProjectId;
    private String mOrderId;
    private int mDeliveryType;
    private int mStatus;
    private String mStatusText;

    private LookLogisticsDetailPresenter mPresenter;

    private LookLogisticsDetailAdapter mAdapter;

    private void initView() {
        ((TitleView) findView(R.id.titleView)).setTitle("查看物流详情");

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_line)));
        // Built with no order yet. It takes the project id, delivery type, status and status text
        // read in initData, so initData has to run first, and the order itself arrives later
        // through updatePage.
        mAdapter = new LookLogisticsDetailAdapter(mProjectId, mDeliveryType, null, mStatus, mStatusText);
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        Intent intent = getIntent();
        mProjectId = intent.getStringExtra(PROJECT_ID);
        mOrderId = intent.getStringExtra(ORDER_ID);
        // Missing int extras fall back to -1.
        mOrderType = intent.getIntExtra(ORDER_TYPE, -1);
        mDeliveryType = intent.getIntExtra(DEVILERY_TYPE, -1);
        mStatus = intent.getIntExtra(STATUS, -1);
        mStatusText = intent.getStringExtra(STATUSTEXT);
        mPresenter = new LookLogisticsDetailPresenter(this, ILookLogisticsDetailController.class, mStatus, mStatusText);

    }

    @Override
    protected void onDestroy() {
        mPresenter.destory();
        super.onDestroy();
    }

    public void updatePage(BeanOrderInfo beanOrderInfo) {
        // Passes the loaded order to the adapter's own notifyDataSetChanged overload, which takes
        // the bean rather than using the plain RecyclerView version.
        mAdapter.notifyDataSetChanged(beanOrderInfo);
    }

    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
