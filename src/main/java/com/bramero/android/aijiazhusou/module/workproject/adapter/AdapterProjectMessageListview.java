/*
 * Feeds a ListView with the cards of a project's detail page: basic info, schedule, money and the
 * construction company, or three cards without the schedule after setIsHasSchedule(false). getView
 * fills each row's ViewContainer through setViewContainer, which picks headings and visible areas
 * from the position and the schedule flag and reads the bean given by setDatas. Each row, and each
 * "查看" header button, gets a viewContainerListener holding its position, which maps a tap to
 * SchedulesActivity or ProjectMoneyActivity under the same flag. The row layout and the click
 * mapping both depend on mHasSchedule, so they must be changed together.
 */
package com.bramero.android.aijiazhusou.module.workproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.core.widget.CircleImageView;
import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.AijiaApplication;
import com.bramero.android.aijiazhusou.bean.BeanProjectDetail;
import com.bramero.android.aijiazhusou.common.ui.ViewContainer;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectMoneyActivity;
import com.bramero.android.aijiazhusou.module.workproject.activity.SchedulesActivity;
import com.bramero.android.utils.Tools;

public class AdapterProjectMessageListview extends BaseAdapter{

    /**
     * Used both to inflate row layouts and to start the detail activities.
     */
    private Context mContext;
    private BeanProjectDetail mBeanProjectDetail;
    /**
     * Card headings are indexed by card kind, not by row: without a schedule, rows 0, 1 and 2 use
     * entries 0, 2 and 3.
     */
    String[] title = {"项目基本信息","项目计划表","项目款项","施工人员信息"};
    /**
     * Defaults to four rows; the flag changes getCount and the meaning of positions 1 and 2 in
     * both setViewContainer and the click listener.
     */
    private boolean mHasSchedule = true;

    public AdapterProjectMessageListview(Context content){
        mContext = content;
    }

    /**
     * Does not refresh the list by itself, so call it before setDatas (which notifies); otherwise
     * the row count stays unchanged until the next refresh.
     */
    public void setIsHasSchedule(boolean flag){//是否含有计划表
        mHasSchedule = flag;
    }

    /**
     * The bean may be null; every card then keeps its layout placeholders, except the money card's
     * fixed caption.
     */
    public void setDatas(BeanProjectDetail data){
        mBeanProjectDetail = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
       // Four rows with a schedule card, three without.
       return mHasSchedule?4:3;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position; no row carries its own data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // A recycled row keeps its ViewContainer; only new rows are inflated, with no parent.
       if (convertView == null){
           convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_listview_workproject, null);
       }
       ViewContainer viewContainer = (ViewContainer)convertView.findViewById(R.id.viewContainer);
       // A new listener is made on every bind, so a recycled container always reports the position
       // it now shows.
       viewContainer = setViewContainer(viewContainer,position);
       viewContainer.setOnClickListener(new viewContainerListener(position));
       return convertView;
    }

    private ViewContainer setViewContainer(final ViewContainer viewContainer, final int position) {
        // A new body view is inflated on every bind and handed to the container, so the views
        // found below belong to this bind only.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_projectmessage, null);
        viewContainer.addBodyView(view);

        RelativeLayout icon_projectArea = (RelativeLayout)view.findViewById(R.id.icon_projectArea);
        ImageView icon_project = (ImageView)view.findViewById(R.id.icon_project);
        ImageView arrowRight = (ImageView)view.findViewById(R.id.arrowRight);
        // The icon area, icon and right arrow of the body are hidden for every card.
        icon_projectArea.setVisibility(View.GONE);
        icon_project.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);

        LinearLayout projectMessageArea =  (LinearLayout)view.findViewById(R.id.projectMessageArea);
        TextView topTextView = (TextView)view.findViewById(R.id.textviewtop);
        TextView meddleTextView = (TextView)view.findViewById(R.id.textviewMeddle);
        TextView bottomTextView = (TextView)view.findViewById(R.id.textviewBottom);
        RelativeLayout persionMessageArea =  (RelativeLayout)view.findViewById(R.id.persionMessageArea);
        CircleImageView customerIcon = (CircleImageView)view.findViewById(R.id.customerIcon);
        TextView customerName = (TextView)view.findViewById(R.id.customerName);
        TextView view1 = (TextView)view.findViewById(R.id.corpIcon);
        // Card order with a schedule: 0 basic info, 1 schedule, 2 money, 3 company.
        if (mHasSchedule){
            switch (position) {
                case 0:
                    viewContainer.setTextViewText_headerArea(title[0]);
                    topTextView.setVisibility(View.VISIBLE);
                    meddleTextView.setVisibility(View.VISIBLE);
                    bottomTextView.setVisibility(View.VISIBLE);
                    projectMessageArea.setVisibility(View.VISIBLE);
                    persionMessageArea.setVisibility(View.GONE);
                    if (mBeanProjectDetail!=null) {
                        topTextView.setText("项目地址:" + mBeanProjectDetail.address);
                        // A null house type shows as "户型:无"; an empty string still shows the bare
                        // label.
                        if (mBeanProjectDetail.housestructure == null) {
                            meddleTextView.setText("户型:无");
                        } else {
                            meddleTextView.setText("户型:" + mBeanProjectDetail.housestructure);

                        }
                        // buildingarea is appended as is, followed by ㎡.
                        bottomTextView.setText("面积:" +mBeanProjectDetail.buildingarea + "㎡");
                    }
                    break;
                case 1:
                    viewContainer.setTextViewText_headerArea(title[1]);
                    viewContainer.setIcon_rightarrowVisibility(View.VISIBLE);
                    // The header button and the whole container (set in getView) carry the same
                    // position, so tapping either opens the same screen.
                    viewContainer.setButton_headerArea("查看", new viewContainerListener(position));
                    topTextView.setVisibility(View.VISIBLE);
                    meddleTextView.setVisibility(View.VISIBLE);
                    bottomTextView.setVisibility(View.VISIBLE);
                    projectMessageArea.setVisibility(View.VISIBLE);
                    persionMessageArea.setVisibility(View.GONE);
                    if (mBeanProjectDetail!=null) {
                        topTextView.setText("开工时间:" + Tools.parseDateTime(mBeanProjectDetail.projectstarttime, 0));
                        meddleTextView.setText("预计工期:" + mBeanProjectDetail.projectdays + "天");
                        // A negative delay is written back into the shared bean as 0, so later
                        // reads, including the bean passed to ProjectMoneyActivity, see 0 too. For
                        // example, -3 shows as "延期时间:0天".
                        if (mBeanProjectDetail.projectdelaydays < 0) {
                            mBeanProjectDetail.projectdelaydays = 0;
                        }
                        bottomTextView.setText("延期时间:" + mBeanProjectDetail.projectdelaydays + "天");
                    }
                    break;
                case 2:
                    viewContainer.setTextViewText_headerArea(title[2]);
                    viewContainer.setIcon_rightarrowVisibility(View.VISIBLE);
                    viewContainer.setButton_headerArea("查看", new viewContainerListener(position));
                    topTextView.setVisibility(View.VISIBLE);
                    meddleTextView.setVisibility(View.VISIBLE);
                    projectMessageArea.setVisibility(View.VISIBLE);
                    persionMessageArea.setVisibility(View.GONE);
                    // The money card has only a fixed caption above and the formatted total below
                    // it.
                    bottomTextView.setVisibility(View.GONE);
                    topTextView.setText("装修项目总金额(元)");
                    if (mBeanProjectDetail!=null) {
                        // The total is formatted by Tools.haveTwoDecimal and suffixed with 元; it
                        // is the same field ProjectMoneyActivity shows styled.
                        meddleTextView.setText(Tools.haveTwoDecimal(mBeanProjectDetail.projecttotalmoney) + "元");
                    }
                    break;
                case 3:
                    viewContainer.setTextViewText_headerArea(title[3]);
                    viewContainer.setIcon_rightarrowVisibility(View.GONE);
                    projectMessageArea.setVisibility(View.GONE);
                    icon_projectArea.setVisibility(View.GONE);
                    persionMessageArea.setVisibility(View.VISIBLE);
                    if (mBeanProjectDetail!=null) {
                        // The logo is loaded only for a non-empty logpic; otherwise no image is
                        // requested.
                        if (!TextUtils.isEmpty(mBeanProjectDetail.logpic)) {
                            AijiaApplication.getInstance().displayImage(mBeanProjectDetail.logpic, customerIcon);
                        }
                        if (!TextUtils.isEmpty(mBeanProjectDetail.corpname)) {
                            customerName.setText(mBeanProjectDetail.corpname);
                        }
                    }
                    break;
            }
        }else {
            switch (position) {
                case 0:
                    viewContainer.setTextViewText_headerArea(title[0]);
                    topTextView.setVisibility(View.VISIBLE);
                    meddleTextView.setVisibility(View.VISIBLE);
                    bottomTextView.setVisibility(View.VISIBLE);
                    projectMessageArea.setVisibility(View.VISIBLE);
                    persionMessageArea.setVisibility(View.GONE);
                    if (mBeanProjectDetail!=null) {
                        topTextView.setText("项目地址:" + mBeanProjectDetail.address);
                        if (mBeanProjectDetail.housestructure == null) {
                            meddleTextView.setText("户型:无");
                        } else {
                            meddleTextView.setText("户型:" + mBeanProjectDetail.housestructure);
                        }
                        bottomTextView.setText("面积:" + mBeanProjectDetail.buildingarea + "㎡");
                    }
                    break;
                case 1:
                    viewContainer.setTextViewText_headerArea(title[2]);
                    viewContainer.setIcon_rightarrowVisibility(View.VISIBLE);
                    viewContainer.setButton_headerArea("查看",new viewContainerListener(position));
                    viewContainer.getButton_headerArea().setFocusable(false);
                    topTextView.setVisibility(View.VISIBLE);
                    meddleTextView.setVisibility(View.VISIBLE);
                    projectMessageArea.setVisibility(View.VISIBLE);
                    persionMessageArea.setVisibility(View.GONE);
                    bottomTextView.setVisibility(View.GONE);
                    topTextView.setText("装修项目总金额(元)");
                    if (mBeanProjectDetail!=null){
                        meddleTextView.setText(Tools.haveTwoDecimal(mBeanProjectDetail.projecttotalmoney) +"元");
                    }
                    break;
                case 2:
                    viewContainer.setTextViewText_headerArea(title[3]);
                    viewContainer.setIcon_rightarrowVisibility(View.GONE);
                    projectMessageArea.setVisibility(View.GONE);
                    icon_projectArea.setVisibility(View.GONE);
                    persionMessageArea.setVisibility(View.VISIBLE);
                    if (mBeanProjectDetail!=null){
                        if (!TextUtils.isEmpty(mBeanProjectDetail.logpic)){
                            AijiaApplication.getInstance().displayImage(mBeanProjectDetail.logpic,customerIcon);
                        }
                        if (!TextUtils.isEmpty(mBeanProjectDetail.corpname)){
                            customerName.setText(mBeanProjectDetail.corpname);
                        }
                    }
                    break;
            }
        }

        return viewContainer;
    }

    /**
     * Maps a row position to a screen at tap time, reading mHasSchedule then rather than when the
     * row was bound. Row 0, row 3 and the company row have no action.
     */
    class viewContainerListener implements View.OnClickListener{

        private int mPosition;
        public viewContainerListener(int position){
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            switch (mPosition) {
                case 1:
                    if (mHasSchedule){
                        jumpToSchedulesActivity();
                    }else {
                        jumpToProjectMoneyActivity();
                    }
                    break;
                case 2:
                    // Row 2 is the money card only when there is a schedule; without one it is the
                    // company card, which opens nothing.
                    if (mHasSchedule){
                        jumpToProjectMoneyActivity();
                    }
                    break;
            }
        }
    }

    /**
     * This reads mBeanProjectDetail.id, so the tap does nothing until setDatas has given a
     * non-null bean. The id is sent as a String extra named "projectId".
     */
    private void jumpToSchedulesActivity() {
        if (mBeanProjectDetail == null) {
            return;
        }
        Intent intent = new Intent(mContext, SchedulesActivity.class);
        intent.putExtra("projectId", ""+mBeanProjectDetail.id);
        mContext.startActivity(intent);
    }

    /**
     * Unlike the schedule jump, there is no null check here. A null bean is still put in the
     * Bundle, and ProjectMoneyActivity then reads null and fills no amounts.
     */
    private void jumpToProjectMoneyActivity() {
        Intent intent = new Intent(mContext, ProjectMoneyActivity.class);
        Bundle bundle  = new Bundle();
        // Both keys come from ProjectMoneyActivity, which reads the bean from this Bundle under
        // PROJECT_DETAIL.
        bundle.putSerializable(ProjectMoneyActivity.PROJECT_DETAIL,mBeanProjectDetail);
        intent.putExtra(ProjectMoneyActivity.BUNDLE,bundle);
        mContext.startActivity(intent);
    }
}
