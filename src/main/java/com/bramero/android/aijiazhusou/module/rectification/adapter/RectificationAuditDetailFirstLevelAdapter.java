/*
 * Builds expandable sections inside a given LinearLayout: each BeanRectificationDetail becomes an
 * inflated item with a status label, a problem count and a nested RecyclerView run by a
 * second-level adapter. notifyDataSetChanged discards and rebuilds every child view, and the
 * constructor calls it directly. The expanded state lives on each bean, so a rebuild with the same
 * beans keeps it. getRequestBeanList and getAuditList read user input from the second-level
 * adapters kept for the rectification and audit states.
 */
package com.bramero.android.aijiazhusou.module.rectification.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditBody;
import com.bramero.android.aijiazhusou.bean.BeanRectificationBody;
import com.bramero.android.aijiazhusou.bean.BeanRectificationDetail;
import com.bramero.android.aijiazhusou.module.rectification.presenter.RectificationNotificationPresenter;

import hy.comproducer.R;

import java.util.ArrayList;

public class RectificationAuditDetailFirstLevelAdapter {
    private ArrayList<BeanRectificationDetail> mData;
    /**
     * Set each time a section in a pending-audit status is bound, so it refers to the last such
     * section built.
     */
    private RectificationAuditDetailSecondLevelAdapter mAuditAdapter;
    /**
     * Set each time a section waiting for rectification is bound. getRequestBeanList returns null
     * until one has been built.
     */
    private RectificationAuditDetailSecondLevelAdapter mRectificationAdapter;

    private LinearLayout mParent;

    /**
     * @param beanRectificationDetailList 第一层列表数据
     */
    public RectificationAuditDetailFirstLevelAdapter(LinearLayout linearLayout, ArrayList<BeanRectificationDetail> beanRectificationDetailList) {
        // mParent must be set before notifyDataSetChanged runs, because that call clears and fills
        // it.
        this.mParent = linearLayout;
        this.mData = beanRectificationDetailList;
        notifyDataSetChanged(mData);

    }

    public void notifyDataSetChanged(ArrayList<BeanRectificationDetail> beanRectificationDetailList) {
        this.mData = beanRectificationDetailList;
        // The views of the previous data go first, so a null or empty list leaves none.
        mParent.removeAllViews();
        if (mData == null || mData.size() == 0) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            mParent.addView(onBindViewHolder(i));
        }
    }

    public ArrayList<BeanRectificationBody.RequestBean> getRequestBeanList() {
        return mRectificationAdapter == null ? null : mRectificationAdapter.getRequestBeanList();
    }

    public ArrayList<BeanRectificationAuditBody.ReviewBean> getAuditList() {
        return mAuditAdapter == null ? null : mAuditAdapter.getAuditList();
    }

    /**
     * Inflates a fresh view for each position rather than reusing one. The caller adds the view to
     * mParent.
     */
    private View onBindViewHolder(int position) {

        final BeanRectificationDetail beanRectificationDetail = mData.get(position);
        final Context context = mParent.getContext();
        View item = LayoutInflater.from(context).inflate(R.layout.item_first_level_rectification_audit_detail, null);
        final View title = item.findViewById(R.id.title);
        final TextView state = (TextView) item.findViewById(R.id.state);

        final RadioButton problemNum = (RadioButton) item.findViewById(R.id.problemNum);
        /**
         * 子列表，展开时显示，关闭时，隐藏
         */
        final RecyclerView recyclerView = (RecyclerView) item.findViewById(R.id.recyclerView);
        // A tap flips the flag on the bean itself, then syncs the radio button and the sub-list
        // visibility to the new value.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改展开状态
                beanRectificationDetail.isExpanded = !beanRectificationDetail.isExpanded;
                problemNum.setChecked(beanRectificationDetail.isExpanded);
                recyclerView.setVisibility(beanRectificationDetail.isExpanded ? View.VISIBLE : View.GONE);
            }
        });

        final int red = context.getResources().getColor(R.color.red);
        int green = context.getResources().getColor(R.color.green);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The RecyclerView is newly inflated for this item, so this divider is added only once.
        recyclerView.addItemDecoration(new RectificationAuditDetailSecondLevelAdapter.ItemDividerDecoration(context,
                LinearLayout.VERTICAL, context.getResources().getDrawable(R.drawable.divider_line)));
        // Both audit states show "待审核" in red and keep their adapter in mAuditAdapter. A status
        // matching no branch gets no label text change and no adapter.
        if (beanRectificationDetail.status == RectificationNotificationPresenter.Auditingstate.WAITE_AUDIT_BRANCH.state ||
                beanRectificationDetail.status == RectificationNotificationPresenter.Auditingstate.WAIT_AUDIT_HEADQUARTERS.state) {
            state.setText("待审核");
            state.setTextColor(red);
            // The count is the size of questionBeanList, put into an HTML string resource and
            // rendered with Html.fromHtml.
            problemNum.setText(Html.fromHtml(context.getString(R.string.rectificationNumRed, String.valueOf(beanRectificationDetail.questionBeanList.size()))));
            mAuditAdapter = new RectificationAuditDetailSecondLevelAdapter(beanRectificationDetail.questionBeanList,
                    beanRectificationDetail.status, position);
            recyclerView.setAdapter(mAuditAdapter);
        } else if (beanRectificationDetail.status == RectificationNotificationPresenter.Auditingstate.WAITE_RECTIFICATION.state) {
            state.setText("未解决");
            state.setTextColor(red);
            problemNum.setText(Html.fromHtml(context.getString(R.string.rectificationNumRed, String.valueOf(beanRectificationDetail.questionBeanList.size()))));
            mRectificationAdapter = new RectificationAuditDetailSecondLevelAdapter(beanRectificationDetail.questionBeanList,
                    beanRectificationDetail.status, position);
            recyclerView.setAdapter(mRectificationAdapter);
        } else if (beanRectificationDetail.status == RectificationNotificationPresenter.Auditingstate.RECTIFIED.state) {
            state.setText("已解决");
            state.setTextColor(green);
            problemNum.setText(Html.fromHtml(context.getString(R.string.rectificationNumGreen, String.valueOf(beanRectificationDetail.questionBeanList.size()))));
            // Rectified sections get an adapter that is not stored, so their data is never
            // returned by either getter.
            recyclerView.setAdapter(new RectificationAuditDetailSecondLevelAdapter(beanRectificationDetail.questionBeanList,
                    beanRectificationDetail.status, position));
            // With two or more sections, a rectified one is forced closed. A lone rectified
            // section keeps its stored flag.
            if (mData.size() > 1) {
                beanRectificationDetail.isExpanded = false;
            }
        }
        problemNum.setChecked(beanRectificationDetail.isExpanded);

        recyclerView.setVisibility(beanRectificationDetail.isExpanded ? View.VISIBLE : View.GONE);

        return item;
    }


}
