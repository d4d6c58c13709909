/*
 * Shows the questions of one audit section as numbered rows, and binds each row according to the
 * status given at construction. Waiting for rectification, a row takes one picture and a remark.
 * Rectified, it shows the latest reform picture read-only. In other statuses it also takes a pass
 * or fail choice. The constructor creates one empty body bean per question, bind writes each row's
 * input into the bean at the same position, and the caller reads the filled lists back through the
 * two getters. A nested divider decoration draws inset lines between rows and skips the one below
 * the last item.
 */
package com.bramero.android.aijiazhusou.module.rectification.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

import com.android.core.activity.ImageSelectActivity;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditBody;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditDetail;
import com.bramero.android.aijiazhusou.bean.BeanRectificationBody;
import com.bramero.android.aijiazhusou.common.activity.ShowBigPitureActivity;
import com.bramero.android.aijiazhusou.module.logistics.presenter.ProblemFeedbackListPresenter;
import com.bramero.android.aijiazhusou.module.rectification.activity.RectificationAuditDetailActivity;
import com.bramero.android.aijiazhusou.module.rectification.presenter.RectificationNotificationPresenter;
import com.bramero.android.aijiazhusou.module.rectification.viewholder.RectificationAuditDetailSecondLeverViewHolder;
import com.bramero.android.base.DisplayImage;
import com.bramero.android.wedget.DividerItemDecoration;
import com.bramero.android.widget.PhotoAdapter;

import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.util.ArrayList;
import java.util.List;

public class RectificationAuditDetailSecondLevelAdapter extends RecyclerView.Adapter<RectificationAuditDetailSecondLeverViewHolder> {

    /**
     * Questions shown, kept as passed in; their count drives getItemCount and the numbering.
     */
    private ArrayList<BeanRectificationAuditDetail.QuestionBean> mQuestionBeanList;
    /**
     * Status value compared against the RectificationNotificationPresenter states to choose the
     * bind branch and which bean list is filled.
     */
    private int mStatus;
    /**
     * Offset added to each row's number so numbering continues from earlier sections.
     */
    private int mParentPosition;
    /**
     * One RequestBean per question, created only for the waiting-rectification status; bind stores
     * the row's picture, remark and scoreid in the entry at that row's position.
     */
    private ArrayList<BeanRectificationBody.RequestBean> requestBeanList=new ArrayList<>();
    /**
     * One ReviewBean per question, created only for the branch or headquarters audit statuses;
     * bind stores questionid and the pass or fail choice in it.
     */
    private ArrayList<BeanRectificationAuditBody.ReviewBean> auditList=new ArrayList<>();
    /**
     * Captured in onCreateViewHolder and later used by bind to build the picture grid's layout
     * manager.
     */
    private Context mContext;



    /**
     * questionBeanList must not be null because its size is read here. The beans are created up
     * front so both lists stay index-aligned with the questions, even for rows that are never
     * bound.
     */
    public RectificationAuditDetailSecondLevelAdapter(ArrayList<BeanRectificationAuditDetail.QuestionBean> questionBeanList, int status, int parentPosition) {
        this.mQuestionBeanList = questionBeanList;
        this.mStatus=status;
        this.mParentPosition=parentPosition;
        // Example: three questions waiting for rectification give requestBeanList three empty
        // beans and leave auditList empty; any other status outside the three listed leaves both
        // lists empty.
        for (int i=0;i<questionBeanList.size();i++){
            if(mStatus== RectificationNotificationPresenter.Auditingstate.WAITE_RECTIFICATION.state){
                requestBeanList.add(new BeanRectificationBody.RequestBean());
            }else if(mStatus==RectificationNotificationPresenter.Auditingstate.WAITE_AUDIT_BRANCH.state||mStatus==RectificationNotificationPresenter.Auditingstate.WAIT_AUDIT_HEADQUARTERS.state){
                auditList.add(new BeanRectificationAuditBody.ReviewBean());
            }
        }
    }

    @Override
    public RectificationAuditDetailSecondLeverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new RectificationAuditDetailSecondLeverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rectification_audit_detail,parent,false));
    }

    @Override
    public void onBindViewHolder(RectificationAuditDetailSecondLeverViewHolder holder, int position) {
        // The last reform in the list is taken as the latest one, and it supplies the pictures and
        // questionid below; with none it stays null.
        BeanRectificationAuditDetail.QuestionBean questionBean =mQuestionBeanList.get(position);
        List<BeanRectificationAuditDetail.QuestionBean.Reform> reforms =questionBean.reform;
        BeanRectificationAuditDetail.QuestionBean.Reform reform =null;
        if(reforms!=null&&reforms.size()>0){
            reform=reforms.get(reforms.size()-1);
        }
        // Example: mParentPosition 4 and position 0 show "5、".
        holder.mNumView.setText(String.valueOf(mParentPosition+position+1)+"、");
        holder.contentView.setText(questionBean.title);
        // A zero score shows "0"; any other score gets a minus sign, so 3 shows "-3".
        holder.scoreView.setText(questionBean.score==0?"0":"-"+questionBean.score);
        // Resets the placeholder and the tap first so a recycled holder does not show the previous
        // row's picture.
        holder.rectificationBeforeImageView.setImageResource(R.drawable.default_big);
        holder.rectificationBeforeImageView.setOnClickListener(null);
        if(questionBean.pics!=null&&questionBean.pics.size()>0){

            DisplayImage.displayImage(questionBean.pics.get(0).thumbnailspic,holder.rectificationBeforeImageView);
            // The thumbnail of the first picture is shown, but a tap opens the full-size originals
            // of all pictures, starting at the first.
            final String[] pics = new String[questionBean.pics.size()];
            for (int i=0;i<questionBean.pics.size();i++) {
                pics[i] = questionBean.pics.get(i).originpic;
            }
            holder.rectificationBeforeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowBigPitureActivity.startActivity(v.getContext(),pics,0);
                }
            });
        }
        // These are the read-only defaults; the waiting-rectification branch replaces the title
        // and may show and enable the remark again.
        holder.titleView.setText("整改后图片：");
        if(reforms!=null&&reforms.size()>0){
            holder.remarkView.setVisibility(View.VISIBLE);
            holder.remarkView.setText("备注："+reforms.get(reforms.size()-1).reformremark);
        }else{
            holder.remarkView.setVisibility(View.GONE);
        }
        holder.remarkView.setEnabled(false);
        holder.radioGroup.setVisibility(View.GONE);
        // A one-column grid, so the single picture fills the row width.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,1,GridLayoutManager.VERTICAL,false));
        // The inner picture adapter is made once per holder and reused on later binds, holding at
        // most one picture. A reused one is emptied; the row's own picture is set below.
        ProblemFeedbackListPresenter.ClickableAdapter adapter = (ProblemFeedbackListPresenter.ClickableAdapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter=new ProblemFeedbackListPresenter.ClickableAdapter(null,new ArrayList<PhotoAdapter.PicInfo>(),false);
            adapter.setMax(1);
            holder.recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(new String[0],new ArrayList<PhotoAdapter.PicInfo>());
        }
        if(mStatus== RectificationNotificationPresenter.Auditingstate.WAITE_RECTIFICATION.state){
            final BeanRectificationBody.RequestBean requestBean=requestBeanList.get(position);
            // This null check can only return early if a null was put into the list, because the
            // constructor adds a new bean for every question.
            if(requestBean==null){
                return;
            }else{
                final ArrayList<PhotoAdapter.PicInfo> picInfos =new ArrayList<>();
                holder.titleView.setText(Html.fromHtml("上传图片<font color='#FF7a8086'>（必填）</font>"));
                // App type 2 hides the upload title row and the remark and makes the picture
                // adapter read-only; every other app type may add, delete and write.
                if(UserCompat.getUserCompat().getAppType()==2){
                    adapter.setEditable(false);
                    ((View)holder.titleView.getParent()).setVisibility(View.GONE);
                    holder.remarkView.setVisibility(View.GONE);
                }else{
                    adapter.setEditable(true);
                    ((View)holder.titleView.getParent()).setVisibility(View.VISIBLE);
                    holder.remarkView.setVisibility(View.VISIBLE);
                    holder.remarkView.setEnabled(true);
                }
                // Restores a picture already chosen for this row, because the reused adapter was
                // emptied above.
                if(!TextUtils.isEmpty(requestBean.pic)){
                    PhotoAdapter.PicInfo picInfo = new PhotoAdapter.PicInfo();
                    picInfo.url=requestBean.pic;
                    picInfos.add(picInfo);
                    adapter.notifyDataSetChanged(new String[]{requestBean.pic},picInfos);
                }
                final ProblemFeedbackListPresenter.ClickableAdapter finalAdapter = adapter;
                // The tap context must be a RectificationAuditDetailActivity, which is cast
                // through ImageSelectActivity. It receives this adapter and bean so the chosen
                // picture lands in them. The keyboard is closed only when a view has focus, since
                // getCurrentFocus supplies the window token.
                adapter.setAddClickListener(new PhotoAdapter.IAddClickListener() {
                    @Override
                    public void addClick(View view) {
                        ImageSelectActivity activity= (ImageSelectActivity) view.getContext();
                        ((RectificationAuditDetailActivity)activity).setPhotoAdapter(finalAdapter,requestBean);
                        activity.showMenu();
                        if(activity.getCurrentFocus()!=null){
                            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                });

                // Deleting clears the stored picture in the bean as well as the view, so the
                // request no longer carries it.
                adapter.setCallback(new PhotoAdapter.DelPicCallback() {
                    @Override
                    public void del(int position, String url) {
                        requestBean.pic="";
                        finalAdapter.notifyDataSetChanged(new String[0],new ArrayList<PhotoAdapter.PicInfo>());
                    }
                });
                // Drops the watcher of the row this holder showed before and shows this row's remark
                // before the watcher that copies edits into requestBean.remark is attached.
                holder.remarkView.removeTextChangedListener((TextWatcher) holder.remarkView.getTag());
                holder.remarkView.setText(requestBean.remark);
                holder.remarkView.setHint(Html.fromHtml("备注<font color='#FF7a8086'>（120字内）</font>"));
                // Every edit is copied into the bean, so the caller reads the remark from
                // requestBeanList rather than from the view.
                TextWatcher remarkWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        requestBean.remark=s.toString();
                    }
                };
                holder.remarkView.addTextChangedListener(remarkWatcher);
                // The tag holds the watcher so the next bind of this holder can remove it before
                // reusing the view.
                holder.remarkView.setTag(remarkWatcher);
                // scoreid is copied on bind, so a request bean gets it only once its row has been
                // shown.
                requestBean.scoreid=questionBean.scoreid;
            }
        }else if(mStatus==RectificationNotificationPresenter.Auditingstate.RECTIFIED.state){

            // Rectified rows show the first reform thumbnail, and tapping it can open every reform
            // original; nothing is written back.
            if(reform!=null&&reform.pics!=null&&reform.pics.size()>0){
                PhotoAdapter.PicInfo picInfo = new PhotoAdapter.PicInfo();
                picInfo.url=reform.pics.get(0).thumbnailspic;
                String[] originpics=new String[reform.pics.size()];
                for (int i=0;i<reform.pics.size();i++) {
                    originpics[i]= reform.pics.get(i).originpic;
                }
                ArrayList<PhotoAdapter.PicInfo> picInfos =new ArrayList<>();
                picInfos.add(picInfo);
                adapter.notifyDataSetChanged(originpics,picInfos);
            }
        }else{
            // Audit rows show the reform picture the same way and then collect a decision.
            if(reform!=null&&reform.pics!=null&&reform.pics.size()>0){
                PhotoAdapter.PicInfo picInfo = new PhotoAdapter.PicInfo();
                picInfo.url=reform.pics.get(0).thumbnailspic;
                String[] originpics=new String[reform.pics.size()];
                for (int i=0;i<reform.pics.size();i++) {
                    originpics[i]= reform.pics.get(i).originpic;
                }
                ArrayList<PhotoAdapter.PicInfo> picInfos =new ArrayList<>();
                picInfos.add(picInfo);
                adapter.notifyDataSetChanged(originpics,picInfos);
            }
             // Relies on the constructor having filled auditList for this status; positions match
             // the questions.
             final BeanRectificationAuditBody.ReviewBean reviewBean=auditList.get(position);
            if(reviewBean==null){
                return;
            }else{
                holder.radioGroup.setVisibility(View.VISIBLE);
            // clearCheck runs while the previous row's listener is still attached, but it reports
            // -1, which matches neither id, so that row's bean is left unchanged.
            holder.radioGroup.clearCheck();
                holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // nopass maps to 0 and pass to 1; any other id leaves auditingstate as it
                        // was.
                        if(checkedId==R.id.nopass){//不通过
                            reviewBean.auditingstate=0;
                        }else   if(checkedId==R.id.pass){ //通过
                            reviewBean.auditingstate=1;
                        }
                    }
                });
                // questionid comes from the latest reform, so a question without reforms leaves it
                // unset.
                if(reform!=null){
                    reviewBean.questionid=reform.questionid;
                }
                // Restores this row's earlier choice. check fires the new listener, which writes
                // the same value back; any value other than 0 or 1 leaves the group cleared.
                if(reviewBean.auditingstate==0){
                    holder.radioGroup.check(R.id.nopass);
                }else if(reviewBean.auditingstate==1){
                    holder.radioGroup.check(R.id.pass);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return mQuestionBeanList !=null&& mQuestionBeanList.size()>0?mQuestionBeanList.size():0;
    }

    /**
     * Returns the live list that bind and the text watchers fill, not a copy; entries follow
     * question order.
     */
    public ArrayList<BeanRectificationBody.RequestBean> getRequestBeanList() {
        return requestBeanList;
    }

    /**
     * Returns the live list of review beans, whose decisions are set by the radio buttons of bound
     * rows.
     */
    public ArrayList<BeanRectificationAuditBody.ReviewBean> getAuditList() {
        return auditList;
    }

    public static class ItemDividerDecoration extends DividerItemDecoration {
        public ItemDividerDecoration(Context context, int orientation, Drawable divider) {
            super(context, orientation, divider);
        }

        @Override
        public void drawVertical(Canvas canvas, RecyclerView parent) {
            // Lines start 10dp in from the left and end at the parent's right padding.
            int left = (int) parent.getContext().getResources().getDimension(R.dimen.padding10dp);
            int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            RecyclerView.Adapter adapter = parent.getAdapter();
            // Loops over the attached children only and stops when the child index reaches the
            // adapter's last index.
            for (int i = 0; i < childCount; i++) {
                // no divider below the last item
                if (i == adapter.getItemCount() - 1) {
                    // Zero-size bounds make this draw paint nothing, and the break ends the loop
                    // so no later divider is drawn.
                    mDivider.setBounds(0, 0, 0, 0);
                    mDivider.draw(canvas);
                    break;
                }
                final View child = parent.getChildAt(i);
                android.support.v7.widget.RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Each line sits just under the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }

        }
    }
}
