/*
 * Shows the acceptance view of one project stage: the notices, the stage status, delay-warning
 * badges and a finish or payout-request button. getProjectDetail asks for the project detail.
 * onProjectDetailResponse stores the payout amounts, corpId and the current stage in
 * tagProgressId, picks progressId and requests that stage's notices. stageNoticeResponse then
 * renders them through mergeData, getStageString and setSubmitButtonStyle. Replies reach the
 * @Subscribe methods only while the fragment is registered with Dispatcher, from onAttach to
 * onDetach. Radio taps and pull-to-refresh re-request notices for progressId. The button sends the
 * payout operation, whose reply triggers a refresh.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanProProgStageCheckNotice;
import com.bramero.android.aijiazhusou.bean.BeanProjectDetail;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.bramero.android.aijiazhusou.bean.ProjectNotice;
import com.bramero.android.aijiazhusou.module.workproject.UI.HorizontalScrollRadioGroup;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.aijiazhusou.module.workproject.adapter.AdapterProjectAcceptListview;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.HYWorkApicompletepaymentoperate;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.HYWorkApigetProjectDetail;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.HYWorkApigetStageNotice;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.IProjectDetailController;
import com.bramero.android.base.activity.BaseV4Fragment;
import com.bramero.android.utils.NumberUtils;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.Tools;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.GIFSwipRefresh;
import com.umeng.analytics.MobclickAgent;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 验收
 */
public class ProjectAcceptFragment extends BaseV4Fragment {

    /**
     * Renders the merged notice list; stageNoticeResponse sets the current stage id on it before
     * each new list.
     */
    AdapterProjectAcceptListview mAdapter;
    HorizontalScrollRadioGroup mScrollRadioGroup;
    ScrollView mScrollView;
    RelativeLayout emptyPage;
    Button submitButton;
    Button workunstart;
    Button workUnStartState;
    Button workingState;
    Button extension_arning_state;
    ListView mListView;
    TextView startTime;
    TextView projectState;
    LinearLayout stateArea;

    /**
     * 请款金额
     */
    private RelativeLayout mRequestPayoutViewGroup;
    private TextView mRequestPayoutView;

    int[] defaultPic = {R.drawable.default_icon_work_unstart_yellow, R.drawable.default_icon_working_yellow, R.drawable.default_icon_work_extension_arning};

    GIFSwipRefresh swipeRefreshLayout;

    /**
     * Read from the activity in onViewCreated; getProjectDetail sends nothing while it is below 1.
     */
    private int projectId;
    /**
     * Stage notices are requested only while this is non-empty; every successful detail reply
     * overwrites it with detail.corpid.
     */
    private String corpId;
    private String customerId;
    /**
     * Payout amount per stage, indexed by progressId - 1, so stage 1 reads element 0.
     */
    private double[] requestmoney;

    /**
     * 默认的阶段id(可选择)
     */
    private int progressId = -1;
    /**
     * 标记阶段id（当前阶段）
     */
    private int tagProgressId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root view's layout_ attributes are not applied against the
        // container.
        return inflater.inflate(R.layout.fragment_project_common, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mScrollView = (ScrollView) view.findViewById(R.id.scrollView);
        mScrollRadioGroup = (HorizontalScrollRadioGroup) view.findViewById(R.id.scrollRadioGroup);
        mListView = (ListView) view.findViewById(R.id.listview_project_commen_fragment);
        stateArea = (LinearLayout) view.findViewById(R.id.stateArea);
        startTime = (TextView) view.findViewById(R.id.time_projectStart);
        projectState = (TextView) view.findViewById(R.id.state_project);
        submitButton = (Button) view.findViewById(R.id.submitButton);
        mRequestPayoutViewGroup = (RelativeLayout) view.findViewById(R.id.request_payout);
        mRequestPayoutView = (TextView) view.findViewById(R.id.money);
        emptyPage = (RelativeLayout) view.findViewById(R.id.emptyPage);
        workunstart = (Button) view.findViewById(R.id.workunstart);
        workUnStartState = (Button) view.findViewById(R.id.workunstart_state);
        workingState = (Button) view.findViewById(R.id.working_state);
        extension_arning_state = (Button) view.findViewById(R.id.extension_arning_state);


        /**
         * 判断用户身份如果是业务员不掉监理接口
         */
        if (UserCompat.getUserCompat().getAppType() == 1) {
            // For app type 1 the foreman id seeds corpId, so a radio tap before the detail reply
            // can still request notices; other types start with null.
            corpId = ((BeanUserInfo) UserCompat.getUserCompat().getUser()).foremanid;
        } else {
            corpId = null;
        }
        // Passed unchanged to the complete-payment request.
        customerId = ((ProjectActivity) getActivity()).getCustomerId();
        mScrollRadioGroup.setRadioButtonOnClickListener(radioButtonListener);
        mAdapter = new AdapterProjectAcceptListview((ProjectActivity) getActivity());
        mListView.setAdapter(mAdapter);
        // Sizes the ListView for its empty adapter; it sits inside a ScrollView and is resized
        // after every list change.
        resetListviewParams(mListView);
        //下拉刷新页面
        swipeRefreshLayout = ViewHelpUtil.addRefresh(mScrollView, listener);
        //进入界面后滚动回顶部
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 50);
        // The state area and button stay hidden until onProjectDetailResponse decides which page
        // to show.
        stateArea.setVisibility(View.GONE);
        submitButton.setOnClickListener(submitButtonListener);
        submitButton.setVisibility(View.GONE);
        // Must be set before getProjectDetail, which skips ids below 1.
        projectId = ((ProjectActivity) getActivity()).getProjectId();
        getProjectDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        getProjectDetail();
        // Paired with onPageEnd in onPause for the analytics page timing.
        MobclickAgent.onPageStart("ProjectAcceptFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProjectAcceptFragment");
    }

    /**
     * 点击完工按钮
     */
    View.OnClickListener submitButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ProjectAcceptFragment.this.completePaymentOperate();
        }
    };

    /**
     * 获取当前选择阶段的验收通知
     */
    private void getProjectProgressStageCheckNotice() {
        // Without a corp id nothing is sent; the refresh listener stops its spinner for that case
        // itself, but radio taps do not.
        if (!TextUtils.isEmpty(corpId)) {
            // The stage id is the third posted value; stageNoticeResponse matches replies by
            // postData[2] against progressId.
            Controller.getController(IProjectDetailController.class).getStageNotice(corpId, String.valueOf(projectId), String.valueOf(progressId));
        }
    }

    /**
     * 调用接口，告诉服务器 进入下一阶段
     */
    private void completePaymentOperate() {
        // The dialog is dismissed in completePaymentOperateResponse, on success and failure alike.
        showLoadingDialog();
        // Sends the selected stage progressId, which may differ from the current stage
        // tagProgressId.
        Controller.getController(IProjectDetailController.class).completepaymentoperate(String.valueOf(projectId), String.valueOf(progressId), customerId);
    }

    /**
     * 完工结算接口的返回
     *
     * @param hyWorkApicompletepaymentoperate
     */
    @Subscribe
    public void completePaymentOperateResponse(HYWorkApicompletepaymentoperate hyWorkApicompletepaymentoperate) {
        dismissDialog();
        BaseBean baseBean = hyWorkApicompletepaymentoperate.data;
        if (hyWorkApicompletepaymentoperate.isSuccess) {
            // Success shows the message from the reply body; failure shows the reply's error
            // field.
            ToastUtil.show(baseBean.msg);
            swipeRefreshLayout.postOnRefresh();
        } else {
            ToastUtil.show(hyWorkApicompletepaymentoperate.error);
        }
    }

    @Subscribe
    public void stageNoticeResponse(HYWorkApigetStageNotice hyWorkApiStageNotice) {
        // The upload tab asks for the notices of its own stage too: only this tab's stage is shown.
        if (!String.valueOf(progressId).equals(hyWorkApiStageNotice.postData[2])) {
            return;
        }
        // The spinner is stopped only for a reply that matches the shown stage.
        swipeRefreshLayout.setRefreshing(false);
        //设置当前阶段，标记回到当前阶段
        mScrollRadioGroup.setTagProgressId(tagProgressId, progressId);
        //设置默认选择
        mScrollRadioGroup.setDefaultSelected(progressId);
        BaseBean<BeanProProgStageCheckNotice> baseBean = hyWorkApiStageNotice.data;
        if (hyWorkApiStageNotice.isSuccess) {
            BeanProProgStageCheckNotice notice = baseBean.data;
            if (notice != null) {
                BeanProProgStageCheckNotice.ProjectStageState stageState = notice.projectstagestate;
                if (stageState != null) {
                    if (!TextUtils.isEmpty(stageState.starttime)) {
                        // An empty start time leaves the text unchanged, so a previously shown
                        // stage's time stays visible.
                        startTime.setText(Tools.parseDateTime(stageState.starttime, 0));
                    }
                    projectState.setText(getStageString(stageState));

                    // The list keeps at most one check comment at its head, followed by the sorted
                    // notices.
                    ArrayList<Object> list = mergeData(notice);

                    // Current stage id is set before the list is handed over.
                    mAdapter.setCurrentStageId(stageState.stageid);
                    mAdapter.setList(list);
                    // Recomputed after the list changes because the ListView sits in a ScrollView
                    // and needs an explicit height.
                    resetListviewParams(mListView);
                    mScrollView.fullScroll(ScrollView.FOCUS_UP);

                    // 设置延期预警
                    if (list.isEmpty() || list.size() < 1) {
                        // 施工未开始( stagestate为0)
                        if (stageState.stagestate == 0) {
                            // Badges are set only when there are no notices; an empty list with
                            // any stagestate other than 0 or 1 leaves them as they were.
                            workUnStartState.setVisibility(View.VISIBLE);
                            workingState.setVisibility(View.GONE);
                            extension_arning_state.setVisibility(View.GONE);
                        } else if (stageState.stagestate == 1) {
                            long lastUploadPic = Tools.getTimestamp(stageState.lastuploadpictime);
                            long stageStartTime = Tools.getTimestamp(stageState.starttime);
                            // Example: started 3 days ago gives 259,200,000 ms, below 432,000,000,
                            // so "working" shows; 7 days ago with no upload after the start shows
                            // the warning.
                            long gapToStart = System.currentTimeMillis() - stageStartTime;
                            // 432,000,000 ms; the trailing L makes the final multiplication long.
                            final long FIVEDAYSOFMS = 5 * 24 * 60 * 60 * 1000L;
                            // 开始施工后,不到5天要显示正在施工，超过5天才显示延期预警
                            if (gapToStart < FIVEDAYSOFMS) {
                                workingState.setVisibility(View.VISIBLE);
                                workUnStartState.setVisibility(View.GONE);
                                extension_arning_state.setVisibility(View.GONE);
                            } else if (lastUploadPic > stageStartTime) {
                                // 开始施工后上传过图片
                                workingState.setVisibility(View.VISIBLE);
                                workUnStartState.setVisibility(View.GONE);
                                extension_arning_state.setVisibility(View.GONE);
                            } else {
                                // 开始施工后超过5天且没有上传过任何图片
                                workingState.setVisibility(View.GONE);
                                workUnStartState.setVisibility(View.GONE);
                                extension_arning_state.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Any notice in the list hides all three badges.
                        workingState.setVisibility(View.GONE);
                        workUnStartState.setVisibility(View.GONE);
                        extension_arning_state.setVisibility(View.GONE);
                    }


                    // 设置提交按钮样式
                    setSubmitButtonStyle(stageState, baseBean.data.refuseprojectnoticelist != null && baseBean.data.refuseprojectnoticelist.size() > 0);
                }
            }
        } else {
            // On failure the message comes from the reply body.
            ToastUtil.show(baseBean.msg);
        }
    }

    /**
     * 将返回的所有数据（产品和监理审核的验收通知）一起排序进行显示
     *
     * @param mDatas
     * @return 排序之后的数据
     */
    private ArrayList<Object> mergeData(BeanProProgStageCheckNotice mDatas) {
        // Example: checkcommentlist [c1, c2], fixnoticelist [f], checknoticelist [k] gives [c1,
        // then f and k in ProjectNotice order]; null or empty lists are skipped.
        ArrayList<Object> mList = new ArrayList<Object>();
        if (mDatas.checkcommentlist != null && !mDatas.checkcommentlist.isEmpty()) {
            mList.add(mDatas.checkcommentlist.get(0));
        }
        // 其他的5个list合并后排序
        ArrayList<ProjectNotice> mNoticeList = new ArrayList<>();
        if (mDatas.fixnoticelist != null && !mDatas.fixnoticelist.isEmpty()) {
            mNoticeList.addAll(mDatas.fixnoticelist);
        }
        if (mDatas.checknoticelist != null && !mDatas.checknoticelist.isEmpty()) {
            mNoticeList.addAll(mDatas.checknoticelist);
        }
        if (mDatas.finishnoticelist != null && !mDatas.finishnoticelist.isEmpty()) {
            mNoticeList.addAll(mDatas.finishnoticelist);
        }
        if (mDatas.picturenopassnoticelist != null && !mDatas.picturenopassnoticelist.isEmpty()) {
            mNoticeList.addAll(mDatas.picturenopassnoticelist);
        }

        //添加请款拒绝消息
        if (mDatas.refuseprojectnoticelist != null && !mDatas.refuseprojectnoticelist.isEmpty()) {
            mNoticeList.addAll(mDatas.refuseprojectnoticelist);
        }
        // Uses ProjectNotice's natural ordering, which Collections.sort requires it to define
        // through Comparable.
        Collections.sort(mNoticeList);
        mList.addAll(mNoticeList);
        return mList;
    }

    /**
     * 根据stageState和监理是否审核（auditingstate）判断项目的状态
     */
    private String getStageString(BeanProProgStageCheckNotice.ProjectStageState stageState) {
        // Example: stagestate 1 and ischeck 0 gives "施工中"; ischeck 1 with auditingstate 2 gives
        // "监理验收未通过，待整改".
        if (stageState.stagestate == 0) {
            return "施工未开始";
        } else {
            if (stageState.stagestate == 1) { // 阶段已开始
                if (stageState.ischeck == 0) { // 阶段未完工
                    return "施工中";
                } else if (stageState.ischeck == 1) {
                    if (stageState.auditingstate == 0) { // 阶段已完工，未审核
                        return "等待监理验收";
                    } else if (stageState.auditingstate == 2) { // 阶段已完工，已拒绝
                        return "监理验收未通过，待整改";
                    }
                }
            }
            // Reached for any stagestate other than 0 or 1, or for stage 1 when ischeck is neither
            // 0 nor 1, or ischeck 1 with auditingstate other than 0 or 2. Example: ischeck 1,
            // auditingstate 1, ispay equal to paid, isreview 0 gives "等待业主评价".
            if (stageState.ispay == stageState.paid) {
                if (stageState.isreview == 1) {
                    return "业主已评价";
                } else {
                    return "等待业主评价";
                }
            } else {
                return "等待业主付款";
            }
        }
    }

    /**
     * 重新设置ListView参数
     */
    private void resetListviewParams(ListView listview) {
        // 这里重新计算ListView控件高度
        ViewHelpUtil.fixListViewHeight(listview);

        // 设置listview高度
        ViewGroup.LayoutParams lp = listview.getLayoutParams();
        // Without layout params the height set by fixListViewHeight stays as it is.
        if (lp != null) {
            // Adds room below the last row: the button's measured height plus 80 pixels, or only
            // 80 before the button has been measured.
            lp.height = lp.height + submitButton.getMeasuredHeight() + 80;
            listview.setLayoutParams(lp);
        }
    }


    /**
     * 根据服务器返回的值判断是否完工
     *
     * @param stageState
     */
    private void setSubmitButtonStyle(BeanProProgStageCheckNotice.ProjectStageState stageState, boolean refused) {
        // 业主按钮不显示
        if (UserCompat.getUserCompat().getAppType() == 2) {
            // For app type 2 only the button is hidden; the payout row keeps its current
            // visibility.
            submitButton.setVisibility(View.GONE);
        } else {
            String requestPayout = "";
            // An ispay of 0 means a plain "完工" with no payout row; any other value shows the
            // amount and a payout label.
            if (stageState.ispay == 0) {
                requestPayout = "完工";
                mRequestPayoutViewGroup.setVisibility(View.GONE);
            } else {
                requestPayout = refused ? "请款" : "完工请款";
                //显示请款值
                mRequestPayoutViewGroup.setVisibility(View.VISIBLE);
                // Example: progressId 3 shows requestmoney[2]; before a detail reply has supplied
                // amounts the text is 0.
                mRequestPayoutView.setText(String.valueOf(requestmoney != null ? NumberUtils.formatNumber(requestmoney[progressId - 1], 2) : 0));
            }
            submitButton.setText(requestPayout);
            // 阶段未开始
            if (stageState.stagestate == 0) {
                // The checks below run in order and later ones override earlier ones: stage state
                // first, then the payout request state, then isreview.
                submitButton.setBackgroundColor(Color.GRAY);
                submitButton.setClickable(false);
            }

            // 阶段已开始
            if (stageState.stagestate == 1) {
                // ischeck为1表示已完工
                if (stageState.ischeck == 0) {
                    // Opaque ARGB green marks the button as enabled; gray combined with
                    // setClickable(false) marks it as disabled.
                    submitButton.setBackgroundColor(0xFF62B240);
                    submitButton.setClickable(true);
                } else if (stageState.auditingstate == 2) { // 监理未通过
                    // 上次上传图片时间 > 监理审核时间,说明中途上传了图片，符合提交条件
                    long lastUploadPicTime = Tools.getTimestamp(stageState.lastuploadpictime); // 图片未完成情况下，该字段为空
                    long auditingtime = Tools.getTimestamp(stageState.auditingtime);
                    if (lastUploadPicTime > auditingtime) {
                        submitButton.setBackgroundColor(0xFF62B240);
                        submitButton.setClickable(true);
                    } else {
                        submitButton.setBackgroundColor(Color.GRAY);
                        submitButton.setClickable(false);
                    }
                } else if (stageState.auditingstate == 0) { // 等待监理验收
                    submitButton.setBackgroundColor(Color.GRAY);
                    submitButton.setClickable(false);
                }
            }

            //判断请款状态
            if (stageState.auditingstate == 1) {
                // An approved stage (auditingstate 1) is enabled only when requeststate is the
                // string "4". Example: stagestate 1, ischeck 1, auditingstate 1 and "4" gives a
                // green clickable button.
                if ("4".equals(stageState.requeststate)) {
                    submitButton.setBackgroundColor(0xFF62B240);
                    submitButton.setClickable(true);
                } else {
                    submitButton.setBackgroundColor(Color.GRAY);
                    submitButton.setClickable(false);
                }
            }

            // isreview = 1 业主已评价,隐藏完工按钮和请款区域
            if (stageState.isreview == 1) {
                // An owner review hides the button and the payout row, whatever the checks above
                // set.
                submitButton.setVisibility(View.GONE);
                mRequestPayoutViewGroup.setVisibility(View.GONE);
            } else {
                submitButton.setVisibility(View.VISIBLE);
            }

        }
    }

    public void getProjectDetail() {
        if (projectId >= 1) {
            Controller.getController(IProjectDetailController.class).getProjectDetail(UserCompat.getUserCompat().getUserId(), String.valueOf(projectId));
        }
    }


    /**
     * 获取项目详情
     *
     * @param hyWorkApigetProjectDetail
     */
    @Subscribe
    public void onProjectDetailResponse(HYWorkApigetProjectDetail hyWorkApigetProjectDetail) {
        // The spinner is cleared on every detail reply, including failures.
        swipeRefreshLayout.setRefreshing(false);
        BaseBean<BeanProjectDetail> baseBean = hyWorkApigetProjectDetail.data;
        if (hyWorkApigetProjectDetail.isSuccess) {
            BeanProjectDetail detail = baseBean.data;
            if (detail != null) {
                requestmoney = detail.requestmoney;
                String projectName = detail.address;
                corpId = detail.corpid;
                if (getActivity() != null) {
                    ((ProjectActivity) getActivity()).mTitleView.setTitle(projectName);
                }
                // The project's current stage, used by the radio group to mark it and to gate tap
                // requests.
                tagProgressId = detail.progressid;
            }

            // A stage is chosen only while progressId is negative, so later replies keep the
            // user's selection. Example: activity gives -1 and detail.progressid is 3, so
            // progressId becomes 3.
            if (getActivity() != null && progressId < 0) {
                progressId = ((ProjectActivity) getActivity()).getProgressId();
            }
            if (progressId < 0) {
                progressId = tagProgressId;
            }

            // Stage 0 on either id shows the empty "not started" page and requests no notices.
            if (progressId == 0 || tagProgressId == 0) {
                emptyPage.setVisibility(View.VISIBLE);
                workunstart.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
                mRequestPayoutViewGroup.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                stateArea.setVisibility(View.GONE);
            } else {
                stateArea.setVisibility(View.VISIBLE);
                workunstart.setVisibility(View.GONE);
                emptyPage.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // The button stays hidden until the stage notice reply arrives and
                // setSubmitButtonStyle decides its state.
                submitButton.setVisibility(View.GONE);
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
                //设置当前阶段，标记回到当前阶段
                mScrollRadioGroup.setTagProgressId(tagProgressId, progressId);
                //设置默认选择
                mScrollRadioGroup.setDefaultSelected(progressId);
                // Notices are requested only on this branch, once a stage is known.
                getProjectProgressStageCheckNotice();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The 100 ms timer is observed on the main thread, so views are touched there; each
            // time the fragment is shown, the spinner is set on and the detail is re-fetched.
            Observable.timer(100L, TimeUnit.MILLISECONDS).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {

                @Override
                public void call(Long aLong) {
                    swipeRefreshLayout.setRefreshing(true);
                    getProjectDetail();
                }
            });
        }
    }

    /**
     * 顶部单选按钮监听，刷新数据
     */
    View.OnClickListener radioButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            mScrollRadioGroup.toggleRadioButton(id);
            int[] childIds = mScrollRadioGroup.getChildViewIds();
            for (int index = 0; index < childIds.length; index++) {
                if (id == childIds[index]) {
                    // Radio children map to 1-based stage ids in their order. Example: the third
                    // child gives progressId 3.
                    progressId = index + 1;

                    // Notices are fetched only while the current stage is between 1 and 6;
                    // otherwise the selection changes without a request.
                    if (tagProgressId > 0 && tagProgressId < 7) {
                        getProjectProgressStageCheckNotice();
                    }
                    break;
                }
            }
        }
    };

    /**
     * 顶部刷新监听
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Outside stages 1 to 6, or without a corp id, no request is sent, so the spinner is
            // stopped here, since no reply would clear it.
            if (progressId > 0 && progressId < 7 && !TextUtils.isEmpty(corpId)) {
                getProjectProgressStageCheckNotice();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lets the @Subscribe methods receive replies; it is paired with unregister
        // in onDetach.
        Dispatcher.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Dispatcher.getInstance().unregister(this);
    }

}
