/*
 * Feeds one list that mixes two kinds of item, BeanCheckComment evaluations and ProjectNotice
 * notices, held as plain Objects. On each getView a fresh body layout is inflated, every part of
 * it is hidden, it is placed in the row's ViewContainer, and then only the parts the item's fields
 * fill are shown. Comment rows take their title from currentStageId and show a rating. Notices of
 * type 4, 8 or 9 get an upload button; its listener updates ProjectActivity, switches the activity
 * to the upload tab and requests that notice's picture items through an IAdapterController.
 * setCurrentStageId does not refresh the list, so it takes effect only on the next bind, for
 * example the one setList triggers.
 */
package com.bramero.android.aijiazhusou.module.workproject.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanCheckComment;
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.bramero.android.aijiazhusou.bean.ProgressPicList;
import com.bramero.android.aijiazhusou.bean.ProjectNotice;
import com.bramero.android.aijiazhusou.common.ui.ViewContainer;
import com.bramero.android.aijiazhusou.module.workbench.ui.PictureGridView;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.aijiazhusou.module.workproject.flux.IAdapterController;
import com.bramero.android.utils.L;
import com.bramero.android.utils.Tools;
import com.bramero.android.utils.ViewHelpUtil;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Controller;
import hy.comproducer.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterProjectAcceptListview extends BaseAdapter {
    /**
     * Stays null until setList is called, and getCount treats null as empty.
     */
    private List<Object> mList;
    private ProjectActivity mContext;
    /**
     * Chooses the title of every comment row; 0, or any value outside 1 to 6, gives an empty
     * title.
     */
    private int currentStageId;

    public AdapterProjectAcceptListview(ProjectActivity activity) {
        mContext = activity;
    }

    public void setList(List<Object> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setCurrentStageId(int currentStageId) {
        this.currentStageId = currentStageId;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the outer shell is recycled; the body content is built again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_project_accept, null);
        }
        ViewContainer viewContainer = (ViewContainer) convertView.findViewById(R.id.viewContainer);
        addBodyView(viewContainer, position);

        return convertView;
    }


    private ViewContainer addBodyView(ViewContainer viewContainer, int position) {
        // A new body is inflated on every call, so visibility and text never carry over from a
        // different item inside the body.
        View bodyView = LayoutInflater.from(mContext).inflate(R.layout.view_item_project_accepts, null);
        TextView messageTip;
        View linetopest;
        LinearLayout projectMessageArea;
        TextView projectAddress,projectState,projectSupervision;
        View linetop,lineMeddle;
        LinearLayout pictureArea;
        PictureGridView pictureGridView;
        View lineBottom;
        TextView projectTime,noticesmessage;

        messageTip = (TextView) bodyView.findViewById(R.id.messageTip);
        linetopest = bodyView.findViewById(R.id.linetopest);
        projectMessageArea = (LinearLayout) bodyView.findViewById(R.id.projectMessageArea);
        projectAddress = (TextView) bodyView.findViewById(R.id.projectAddress);
        projectState = (TextView) bodyView.findViewById(R.id.projectState);
        projectSupervision = (TextView) bodyView.findViewById(R.id.projectSupervision);
        linetop= bodyView.findViewById(R.id.linetop);
        lineMeddle= bodyView.findViewById(R.id.lineMeddle);
        pictureArea = (LinearLayout) bodyView.findViewById(R.id.pictureArea);
        pictureGridView = (PictureGridView) bodyView.findViewById(R.id.pictureGridView);
        lineBottom = bodyView.findViewById(R.id.lineBottom);
        projectTime = (TextView) bodyView.findViewById(R.id.projectTime);
        noticesmessage= (TextView) bodyView.findViewById(R.id.noticesmessage);

        // Everything starts hidden, and the branches below reveal only what the item supplies. A
        // comment with no contents, pictures or time therefore shows just its header.
        messageTip.setVisibility(View.GONE);
        linetopest.setVisibility(View.GONE);
        projectMessageArea.setVisibility(View.GONE);
        projectAddress.setVisibility(View.GONE);
        projectState.setVisibility(View.GONE);
        projectSupervision.setVisibility(View.GONE);
        linetop.setVisibility(View.GONE);
        lineMeddle.setVisibility(View.GONE);
        pictureArea.setVisibility(View.GONE);
        pictureGridView.setVisibility(View.GONE);
        lineBottom.setVisibility(View.GONE);
        projectTime.setVisibility(View.GONE);
        noticesmessage.setVisibility(View.GONE);

        viewContainer.addBodyView(bodyView);

        // The header color is set before the type check, so both kinds of item get it.
        viewContainer.getTextview_headerArea().setTextColor(mContext.getResources().getColor(R.color.font_color_gary_333333));

        Object item = mList.get(position);
        if(item instanceof BeanCheckComment){
            BeanCheckComment beanCheckComment = (BeanCheckComment)item;

            // The title depends on the adapter-wide stage id rather than on the comment, so every
            // comment row shares one title.
            viewContainer.setTextViewText_headerArea(getCommentTitle(currentStageId));
            viewContainer.setRatingBar(beanCheckComment.score);
            viewContainer.getContainer_headerArea().setVisibility(View.VISIBLE);
            // A reused row shell may still hold a notice's upload button.
            viewContainer.getButton_headerArea().setVisibility(View.GONE);

            if(!TextUtils.isEmpty(beanCheckComment.contents)){
                messageTip.setText(beanCheckComment.contents.trim());
                messageTip.setVisibility(View.VISIBLE);
            }

            // A null or empty list leaves the grid hidden. Unlike the notice branch, this branch
            // does not recompute the grid height.
            if (beanCheckComment.evaluationpiclist != null && !beanCheckComment.evaluationpiclist.isEmpty()) {
                linetopest.setVisibility(View.VISIBLE);
                pictureArea.setVisibility(View.VISIBLE);
                pictureGridView.setVisibility(View.VISIBLE);
                pictureGridView.setAdapterDatas(beanCheckComment.evaluationpiclist);
            }

            if(!TextUtils.isEmpty(beanCheckComment.createtime)){
                projectTime.setText(Tools.parseDateTime(beanCheckComment.createtime,0));
                projectTime.setVisibility(View.VISIBLE);
            }

        }else if(item instanceof ProjectNotice){
            ProjectNotice bean = (ProjectNotice)item;
            // Notices hide the header container that comment rows make visible.
            viewContainer.getContainer_headerArea().setVisibility(View.GONE);
            viewContainer.setTextViewText_headerArea(bean.title);

            // Types 4, 9 and 8 get the red-framed upload button and show projectMessageArea, with
            // the notice text placed in noticesmessage. Every other type gets its text in
            // messageTip instead.
            if(bean.typeid == 4 || bean.typeid == 9 || bean.typeid ==8){
                viewContainer.setButton_headerArea("去上传图片",new UpLoadClickListener(bean));
                viewContainer.getButton_headerArea().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_redframe));
                projectMessageArea.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(bean.noticecontents)){
                    linetop.setVisibility(View.VISIBLE);
                    noticesmessage.setText(bean.noticecontents.trim());
                    noticesmessage.setVisibility(View.VISIBLE);
                }

            }else{
                // Blank text, a null listener and a transparent background clear a button that a
                // recycled shell may still carry from an upload-type notice.
                viewContainer.setButton_headerArea("",null);
                viewContainer.getButton_headerArea().setBackgroundResource(android.R.color.transparent);
                projectMessageArea.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(bean.noticecontents)){
                    messageTip.setText(bean.noticecontents.trim());
                    messageTip.setVisibility(View.VISIBLE);
                }
            }

            if(!TextUtils.isEmpty(bean.address)){
                projectAddress.setText("项目地址:"+bean.address);
                projectAddress.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(bean.stagename)){
                projectState.setText("阶段:"+bean.stagename);
                projectState.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(bean.realname)){
                projectSupervision.setText("监理："+bean.realname);
                projectSupervision.setVisibility(View.VISIBLE);
            }

            // The three picture sources below all feed the same grid in order, so when several are
            // non-empty the grid is set again for each one and the last one set comes last.
            if(bean.checkpiclist!=null &&!bean.checkpiclist.isEmpty()){
                pictureArea.setVisibility(View.VISIBLE);
                pictureGridView.setVisibility(View.VISIBLE);
                pictureGridView.setAdapterDatas(bean.checkpiclist);
                // Called again after each data change so the grid's height follows the new
                // content.
                ViewHelpUtil.fixListViewHeight(pictureGridView);
            }

            if(bean.picturenopasslist != null && !bean.picturenopasslist.isEmpty()){
                pictureArea.setVisibility(View.VISIBLE);
                pictureGridView.setVisibility(View.VISIBLE);
                pictureGridView.setAdapterDatas(bean.picturenopasslist);
                ViewHelpUtil.fixListViewHeight(pictureGridView);
            }

            // This source is an array rather than a list. Each entry is wrapped in a
            // ProgressPicList that has only picurl set, so the grid receives a list like the other
            // sources.
            if(bean.refusepaypiclist != null && bean.refusepaypiclist.length>0){
                pictureArea.setVisibility(View.VISIBLE);
                pictureGridView.setVisibility(View.VISIBLE);
                ArrayList<ProgressPicList> pictureList = new ArrayList<>();
                for(int i = 0;i<bean.refusepaypiclist.length ;i++ ){
                    ProgressPicList picture = new ProgressPicList();
                    picture.picurl = bean.refusepaypiclist[i];
                    pictureList.add(picture);
                }
                pictureGridView.setAdapterDatas(pictureList);
                ViewHelpUtil.fixListViewHeight(pictureGridView);
            }

            if(!TextUtils.isEmpty(bean.createtime)){
                projectTime.setText(Tools.parseDateTime(bean.createtime,0));
                projectTime.setVisibility(View.VISIBLE);
            }
        }

        return viewContainer;
    }

    /**
     * Stage ids 1 through 6 map to evaluation titles, and any other id returns an empty string.
     */
    private String getCommentTitle(int stageId) {
        String title = "";
        switch (stageId) {
            case 1:
                title = "开工评价";
                break;
            case 2:
                title = "水电评价";
                break;
            case 3:
                title = "泥木评价";
                break;
            case 4:
                title = "油漆评价";
                break;
            case 5:
                title = "成品安装评价";
                break;
            case 6:
                title = "竣工评价";
                break;
        }
        return title;
    }

    /**
     * Holds the notice whose upload button was tapped.
     */
    class UpLoadClickListener implements View.OnClickListener {
        ProjectNotice mBean;
        public UpLoadClickListener(ProjectNotice bean) {
            this.mBean = bean;
        }

        @Override
        public void onClick(View v) {
            // Stage id, project id and the accept tag are set before the radio check, so they are
            // already in place when check() fires its change listeners.
            mContext.setProgressId(mBean.stageid);
            mContext.setProjectId(mBean.projectid);
            mContext.setTag(ProjectActivity.tag_accept);
            mContext.getRadioGroup().check(R.id.upload);
            // Sends the notice id and progressid. The parse hook only logs the response message on
            // success and returns the data unchanged.
            Controller.getController(IAdapterController.class)
                    .getAdapter(mBean.id, mBean.progressid,
                            new IActionDataParse<BaseBean<ArrayList<BeanProPicListItem.Faqentity>>>() {
                                @Override
                                public ActionData<BaseBean<ArrayList<BeanProPicListItem.Faqentity>>> parse(ActionData<BaseBean<ArrayList<BeanProPicListItem.Faqentity>>> actionData) {
                                    if (actionData.isSuccess) {
                                        L.i("response == " + actionData.data.msg);
                                    }
                                    return actionData;
                                }
                            });
        }
    }

}
