/*
 * Shows one rectification inspection's questions on a screen whose behaviour depends on a
 * page-type extra: waiting for audit, waiting for rectification, or already rectified.
 * startActivity packs the inspection id, page type, stage id and project id into the intent, and
 * onCreate builds the views, reads those extras and asks the presenter for the detail. updatePage
 * groups a fetched detail's questions by auditing state into sections for the first-level adapter.
 * The single button either submits an audit or starts the image upload for a rectification, and
 * the back key asks for confirmation when the adapter holds unsaved edits. Picked images come back
 * through savePath into whichever photo adapter and request bean setPhotoAdapter last registered.
 */
package com.bramero.android.aijiazhusou.module.rectification.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.core.activity.ImageSelectActivity;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditBody;
import com.bramero.android.aijiazhusou.bean.BeanRectificationAuditDetail;
import com.bramero.android.aijiazhusou.bean.BeanRectificationBody;
import com.bramero.android.aijiazhusou.bean.BeanRectificationDetail;
import com.bramero.android.aijiazhusou.module.logistics.presenter.ProblemFeedbackListPresenter;
import com.bramero.android.aijiazhusou.module.rectification.adapter.RectificationAuditDetailFirstLevelAdapter;
import com.bramero.android.aijiazhusou.module.rectification.model.IRectificationAuditDetailController;
import com.bramero.android.aijiazhusou.module.rectification.presenter.RectificationAuditDetailPresenter;
import com.bramero.android.aijiazhusou.module.rectification.presenter.RectificationNotificationPresenter.Auditingstate;
import com.bramero.android.aijiazhusou.module.rectification.presenter.RectificationNotificationPresenter.PageType;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.utils.DialogUtils;
import com.bramero.android.utils.NumberUtils;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.PhotoAdapter;
import com.bramero.android.widget.TitleView;

import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.util.ArrayList;
import java.util.List;

public class RectificationAuditDetailActivity extends ImageSelectActivity {

    /**
     * Intent extra keys written by startActivity and read back in initData; both sides must use
     * the same key for each value.
     */
    private static String PAGE_TYPE = "PAGE_TYPE";
    private static final String INSPECTID = "INSPECTID";
    private static final String STAGEID = "STAGEID";
    private static String PROJECTID = "PROJECTID";
    private RectificationAuditDetailFirstLevelAdapter mAdapter;
    private TitleView mTitleView;
    private LinearLayout mContentView;
    private Button mButton;
    private String inspectid;
    private String mProjectid;
    private RectificationAuditDetailPresenter mPresenter;
    /**
     * One of the PageType type values, or -1 when the extra is missing; it decides the title,
     * button text, back-key check and which sections updatePage builds.
     */
    private int mPageType;
    private int mStageId;
    /**
     * Photo adapter and request bean of the row currently picking an image, set together by
     * setPhotoAdapter and both written by savePath.
     */
    private ProblemFeedbackListPresenter.ClickableAdapter mPhotoAdapter;
    private BeanRectificationBody.RequestBean mRequestBean;

    /**
     * The only shown way to supply the extras initData reads; pageType should be a PageType type
     * value.
     */
    public static void startActivity(Context context, String inspectid, int pageType, int stageId, String projectid) {
        Intent intent = new Intent(context, RectificationAuditDetailActivity.class);
        intent.putExtra(INSPECTID, inspectid);
        intent.putExtra(PAGE_TYPE, pageType);
        intent.putExtra(STAGEID, stageId);
        intent.putExtra(PROJECTID, projectid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rectification_audit_detail);
        // initView must run first, because initData sets text and visibility on mTitleView and
        // mButton, which initView looks up.
        initView();
        initData();
        ViewHelpUtil.getView(this, R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the project screen for this inspection's project, converting the string
                // project id extra to an int.
                ProjectActivity.startActivity(RectificationAuditDetailActivity.this, NumberUtils.convertToInt(mProjectid), -1, 4);

            }
        });
    }

    @Override
    protected void onDestroy() {
        // mPresenter is created in initData during onCreate, so it is set by the time the activity
        // is destroyed.
        mPresenter.destory();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On the waiting-for-rectification page, leaving is silent unless some row already has a
        // picture or a remark. For example, a single row with only a remark filled in brings up
        // the discard dialog.
        if (mPageType == PageType.WAIT_RECTIFICATION.type) {
            List<BeanRectificationBody.RequestBean> requestBeanList = getRequestBeanList();
            if (requestBeanList == null || requestBeanList.size() == 0) {
                super.onBackPressed();
                return;
            }
            for (BeanRectificationBody.RequestBean requestBean:
                    requestBeanList){
                if (!TextUtils.isEmpty(requestBean.pic) || !TextUtils.isEmpty(requestBean.remark)) {
                    showDialog();
                    return;
                }
            }
        }
        // On the waiting-for-audit page, an auditingstate other than -1 means a result has been
        // picked for that row; either that or a remark brings up the dialog.
        if (mPageType == PageType.WAIT_AUDIT.type){
            List<BeanRectificationAuditBody.ReviewBean> review = getAuditList();
            if (review == null || review.size() == 0) {
                super.onBackPressed();
                return;
            }
            for (BeanRectificationAuditBody.ReviewBean reviewBean:
                    review){
                if (reviewBean.auditingstate != -1 || !TextUtils.isEmpty(reviewBean.remark)) {
                    showDialog();
                    return;
                }
            }
        }
        // Reached on the rectified page, on any other page type, or when no row has edits.
        super.onBackPressed();
    }

    public void showDialog() {
        // Confirming calls finish directly, without going back through onBackPressed; the negative
        // button does nothing and leaves the user on the page.
        DialogUtils.ShowDialog("", "是否放弃编辑", "是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, this).show();
    }

    private void initData() {
        Intent intent = getIntent();
        inspectid = intent.getStringExtra(INSPECTID);
        mProjectid = intent.getStringExtra(PROJECTID);
        // Missing integer extras default to -1.
        mPageType = intent.getIntExtra(PAGE_TYPE, -1);
        mStageId = intent.getIntExtra(STAGEID, -1);
        // Default title, replaced only for the waiting-for-rectification page.
        mTitleView.setTitle("审核详情");
        if (mPageType == PageType.WAIT_RECTIFICATION.type) {
            mTitleView.setTitle("整改单详情");
            mButton.setText("提交整改内容");
            // Users of app type 2 get no submit button on the waiting-for-rectification page.
            if (UserCompat.getUserCompat().getAppType() == 2) {
                mButton.setVisibility(View.GONE);
            }
        } else if (mPageType == PageType.WAIT_AUDIT.type) {
            mButton.setText("提交审核");
        } else if (mPageType == PageType.RECTIFIED.type) {
            mButton.setVisibility(View.GONE);
        }
        // The adapter starts empty; updatePage replaces its sections each time it is called.
        mAdapter = new RectificationAuditDetailFirstLevelAdapter(mContentView, null);
        mPresenter = new RectificationAuditDetailPresenter(this, IRectificationAuditDetailController.class, inspectid);
        mPresenter.getRectificationAuditDetail(inspectid, 0);
    }

    private void initView() {
        mTitleView = findView(R.id.titleView);
        mContentView = findView(R.id.content);
        mButton = findView(R.id.button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other page types do nothing on click; on the rectified page the button is hidden
                // anyway.
                if (mPageType == PageType.WAIT_AUDIT.type) {
                    submitAudit();
                } else if (mPageType == PageType.WAIT_RECTIFICATION.type) {
                    submitRectification();
                }
            }
        });
    }

    private void submitRectification() {
        // Submitting a rectification starts with the presenter's image upload rather than with a
        // direct submit.
        mPresenter.uploadImage();
    }

    private void submitAudit() {
        mPresenter.submitRectificationAudit();

    }

    public void updatePage(BeanRectificationAuditDetail data) {
        // A missing or empty question list returns early and leaves the adapter as it was, so
        // sections already shown stay on screen.
        if (data.question == null || data.question.size() == 0) {
            return;
        }
        ArrayList<BeanRectificationAuditDetail.QuestionBean> waitBranchAuditList = new ArrayList<>();//待分部审核
        ArrayList<BeanRectificationAuditDetail.QuestionBean> waitHeadquartersAuditList = new ArrayList<>();//待总部审核
        ArrayList<BeanRectificationAuditDetail.QuestionBean> waitRectificationList = new ArrayList<>();//待整改
        ArrayList<BeanRectificationAuditDetail.QuestionBean> rectifiedList = new ArrayList<>();//已整改
        List<BeanRectificationAuditDetail.QuestionBean> notPassList = new ArrayList<>();//审核未通过

        //把总部，分部区分出来，分别进行显示
        for (int i = 0; i < data.question.size(); i++) {
            // App type 1 uses only two groups: waiting-for-rectification also takes not-passed
            // questions, and rectified also takes both waiting-for-audit states. Other app types
            // get one list per state. A question whose state matches none of the listed states is
            // dropped.
            if (UserCompat.getUserCompat().getAppType() == 1) {
                if (data.question.get(i).auditingstate ==
                        Auditingstate.WAITE_RECTIFICATION.state || data.question.get(i).auditingstate ==
                        Auditingstate.NOT_PASS.state) {
                    waitRectificationList.add(data.question.get(i));
                } else if (data.question.get(i).auditingstate ==
                        Auditingstate.RECTIFIED.state || data.question.get(i).auditingstate ==
                        Auditingstate.WAITE_AUDIT_BRANCH.state || data.question.get(i).auditingstate ==
                        Auditingstate.WAIT_AUDIT_HEADQUARTERS.state) {
                    rectifiedList.add(data.question.get(i));
                }
            } else {
                if (data.question.get(i).auditingstate ==
                        Auditingstate.WAITE_AUDIT_BRANCH.state) {//分部
                    waitBranchAuditList.add(data.question.get(i));
                } else if (data.question.get(i).auditingstate ==
                        Auditingstate.WAIT_AUDIT_HEADQUARTERS.state) {//总部
                    waitHeadquartersAuditList.add(data.question.get(i));
                } else if (data.question.get(i).auditingstate ==
                        Auditingstate.WAITE_RECTIFICATION.state) {//待整改
                    waitRectificationList.add(data.question.get(i));
                } else if (data.question.get(i).auditingstate ==
                        Auditingstate.RECTIFIED.state) {//已整改
                    rectifiedList.add(data.question.get(i));
                } else if (data.question.get(i).auditingstate ==
                        Auditingstate.NOT_PASS.state) {//未通过
                    notPassList.add(data.question.get(i));
                }
            }
        }

        ArrayList<BeanRectificationDetail> beanRectificationDetails = new ArrayList<>();


        // Sections are appended in the order branch audit, headquarters audit, rectified. The
        // branch section needs a subsite supervisor and the headquarters section needs a
        // headquarters inspector. For example, a headquarters inspector with two headquarters
        // questions and one rectified question gets two sections.
        if (mPageType == PageType.WAIT_AUDIT.type) {
            if (UserCompat.getUserCompat().getUser().issubsitesupervision && waitBranchAuditList.size() > 0) {
                BeanRectificationDetail beanRectificationDetail = new BeanRectificationDetail();
                beanRectificationDetail.status = Auditingstate.WAITE_AUDIT_BRANCH.state;
                beanRectificationDetail.questionBeanList = waitBranchAuditList;
                beanRectificationDetails.add(beanRectificationDetail);
            }
            if (UserCompat.getUserCompat().getUser().ishqinspect && waitHeadquartersAuditList.size() > 0) {
                BeanRectificationDetail beanRectificationDetail = new BeanRectificationDetail();
                beanRectificationDetail.status = Auditingstate.WAIT_AUDIT_HEADQUARTERS.state;
                beanRectificationDetail.questionBeanList = waitHeadquartersAuditList;
                beanRectificationDetails.add(beanRectificationDetail);
            }
            if (rectifiedList.size() > 0) {//已整改
                BeanRectificationDetail beanRectificationDetail = new BeanRectificationDetail();
                beanRectificationDetail.status = Auditingstate.RECTIFIED.state;
                beanRectificationDetail.questionBeanList = rectifiedList;
                beanRectificationDetails.add(beanRectificationDetail);
            }
        }
        if (mPageType == PageType.RECTIFIED.type) {//已整改页面只会有已整改
            if (rectifiedList.size() > 0) {
                BeanRectificationDetail beanRectificationDetail = new BeanRectificationDetail();
                beanRectificationDetail.status = Auditingstate.RECTIFIED.state;
                beanRectificationDetail.questionBeanList = rectifiedList;
                beanRectificationDetails.add(beanRectificationDetail);
            }
        }
        if (mPageType == PageType.WAIT_RECTIFICATION.type) {//待整改
            if (waitRectificationList.size() > 0) {
                BeanRectificationDetail beanRectificationDetail = new BeanRectificationDetail();
                beanRectificationDetail.status = Auditingstate.WAITE_RECTIFICATION.state;
                beanRectificationDetail.questionBeanList = waitRectificationList;
                beanRectificationDetails.add(beanRectificationDetail);
            }
            // For app type 1 this rectified section also holds questions still waiting for audit,
            // because the grouping loop merged them.
            if (rectifiedList.size() > 0 && UserCompat.getUserCompat().getAppType() == 1) {
                BeanRectificationDetail beanRectificationDetail = new BeanRectificationDetail();
                beanRectificationDetail.status = Auditingstate.RECTIFIED.state;
                beanRectificationDetail.questionBeanList = rectifiedList;
                beanRectificationDetails.add(beanRectificationDetail);
            }
        }
        // Replaces the whole section list on every call; when nothing matches the page type, an
        // empty list is passed.
        mAdapter.notifyDataSetChanged(beanRectificationDetails);
    }

    /**
     * The cast is unchecked, so the caller's target type must match the view with that id, or a
     * ClassCastException is thrown at the assignment.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public View getImageView() {
        return new View(getBaseContext());
    }

    @Override
    protected String getImagePrefix() {
        return null;
    }

    @Override
    public void savePath(String path) {
        // The new image is marked isAdd and appended to the current row's pictures, and its path
        // overwrites the row's pic. The request therefore carries only the latest path: after two
        // picks, pics holds two entries but pic holds only the second path. When no photo adapter
        // is registered, the path is dropped.
        PhotoAdapter.PicInfo picInfo = new PhotoAdapter.PicInfo();
        picInfo.url = path;
        picInfo.isAdd = true;
        if (mPhotoAdapter != null) {
            List<PhotoAdapter.PicInfo> pics = mPhotoAdapter.getPics();
            if (pics == null) pics = new ArrayList<>();
            pics.add(picInfo);
            mRequestBean.pic = path;
            mPhotoAdapter.notifyDataSetChanged(new String[]{mRequestBean.pic}, pics);
        }
    }

    /**
     * Must be called before an image is picked for a row, or savePath ignores the result.
     * mRequestBean is only dereferenced when mPhotoAdapter is non-null, so the two should be set
     * together.
     */
    public void setPhotoAdapter(ProblemFeedbackListPresenter.ClickableAdapter photoAdapter, BeanRectificationBody.RequestBean requestBean) {
        this.mPhotoAdapter = photoAdapter;
        this.mRequestBean = requestBean;
    }

    public ArrayList<BeanRectificationBody.RequestBean> getRequestBeanList() {
        // Returns null before initData creates the adapter; onBackPressed treats null the same as
        // an empty list.
        return mAdapter == null ? null : mAdapter.getRequestBeanList();
    }

    public ArrayList<BeanRectificationAuditBody.ReviewBean> getAuditList() {
        return mAdapter == null ? null : mAdapter.getAuditList();
    }
}
