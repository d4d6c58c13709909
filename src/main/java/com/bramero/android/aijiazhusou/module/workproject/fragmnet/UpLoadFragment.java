/*
 * Shows the pictures uploaded for each construction stage of one project and, for the selected
 * stage, a submit button whose label, colour and visibility follow that stage's check notice.
 * Loading runs as a chain of event-bus replies: the project detail reply fixes the reached stage
 * and the selected stage, which triggers the stage-picture request, whose reply may then request
 * the stage notice. Requests go out through IProjectDetailController and answers arrive at the
 * @Subscribe methods, so replies reach the fragment only while it is registered with the
 * Dispatcher between onAttach and onDetach. The handlers all share progressId (the selected tab)
 * and tagProgressId (the stage the project has reached).
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.bramero.android.aijiazhusou.bean.BeanProProgStageCheckNotice;
import com.bramero.android.aijiazhusou.bean.BeanProjectDetail;
import com.bramero.android.aijiazhusou.bean.ProgressPicList;
import com.bramero.android.aijiazhusou.module.workproject.UI.HorizontalScrollRadioGroup;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.aijiazhusou.module.workproject.adapter.AdapterUpLoadPic;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.HYWorkApicompletepaymentoperate;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.HYWorkApidelProjectProgressPic;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.HYWorkApigetProjectDetail;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.HYWorkApigetStageNotice;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.HYWorkApiprogressStagePicture;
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
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;

public class UpLoadFragment extends BaseV4Fragment {
    AdapterUpLoadPic mAdapter;
    ArrayList<BeanProPicListItem> mDatas;
    HorizontalScrollRadioGroup mScrollRadioGroup;
    LinearLayout stateArea;
    ListView mListView;
    TextView startTime, projectState;
    ScrollView mScrollView;
    GIFSwipRefresh swipeRefreshLayout;
    Button submitButton, workunstart;
    RelativeLayout emptyPage;
    private int projectId;
    /**
     * Stays -1 until a stage is chosen; onProjectDetailResponse then takes it from the activity,
     * or failing that from tagProgressId.
     */
    private int progressId = -1;
    /**
     * Stage the project has reached, copied from the detail reply; tabs load pictures only while
     * it is 1 to 6, and stages above it get no notice request.
     */
    private int tagProgressId;
    private String customerId;
    BeanProjectDetail mBeanProjectDetail;
    /**
     * Per-stage request amounts indexed by progressId - 1, so stage 3 reads requestmoney[2].
     */
    private double[] requestmoney;
    private TextView mRequestPayoutView;
    private RelativeLayout mRequestPayoutViewGroup;

    public HorizontalScrollRadioGroup getScrollRadioGroup() {
        return mScrollRadioGroup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params on the inflated root are ignored.
        return inflater.inflate(R.layout.fragment_project_common, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScrollView = (ScrollView) view.findViewById(R.id.scrollView);
        mScrollRadioGroup = (HorizontalScrollRadioGroup) view.findViewById(R.id.scrollRadioGroup);
        mListView = (ListView) view.findViewById(R.id.listview_project_commen_fragment);
        stateArea = (LinearLayout) view.findViewById(R.id.stateArea);
        startTime = (TextView) (view.findViewById(R.id.time_projectStart));
        projectState = (TextView) (view.findViewById(R.id.state_project));
        submitButton = (Button) view.findViewById(R.id.submitButton);
        mRequestPayoutViewGroup = (RelativeLayout) view.findViewById(R.id.request_payout);
        mRequestPayoutView = ((TextView) view.findViewById(R.id.money));
        emptyPage = (RelativeLayout) view.findViewById(R.id.emptyPage);
        workunstart = (Button) view.findViewById(R.id.workunstart);
        stateArea.setVisibility(View.GONE);
        // The host must be a ProjectActivity or this cast throws; customerId is sent with the
        // picture, notice and payment requests.
        customerId = ((ProjectActivity) getActivity()).getCustomerId();


        mScrollRadioGroup.setRadioButtonOnClickListener(radioButtonListener);
        mDatas = new ArrayList<>();
        mAdapter = new AdapterUpLoadPic(getActivity(), mDatas);
        // Pulling down on the scroll view delegates to this fragment's onRefresh.
        swipeRefreshLayout = ViewHelpUtil.addRefresh(mScrollView, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                UpLoadFragment.this.onRefresh();
            }
        });
        submitButton.setOnClickListener(submitButtonListener);
        // The button and payout row stay hidden until stageNoticeResponse decides to show them.
        submitButton.setVisibility(View.GONE);
        mRequestPayoutViewGroup.setVisibility(View.GONE);

        projectId = ((ProjectActivity) getActivity()).getProjectId();
        // projectId must be set first, because getProjectDetail sends nothing while it is below 1.
        getProjectDetail();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UpLoadFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UpLoadFragment");
    }

    View.OnClickListener radioButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            mScrollRadioGroup.toggleRadioButton(id);
            int[] childIds = mScrollRadioGroup.getChildViewIds();
            // The child at index i is stage i + 1, so tapping the third tab selects stage 3;
            // pictures load only once the detail has set tagProgressId to 1..6, otherwise only
            // progressId changes.
            for (int i = 0; i < childIds.length; ++i) {
                if (id == childIds[i]) {
                    progressId = i + 1;
                    if (tagProgressId > 0 && tagProgressId < 7) {
                        getCurrentProgressPicture(projectId, progressId);
                    }
                    break;
                }
            }
        }
    };


    View.OnClickListener submitButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Completion is sent for the currently selected stage; the button and payout row are
            // hidden at once and come back only when a later notice reply shows them.
            showLoadingDialog();
            Controller.getController(IProjectDetailController.class).completepaymentoperate(String.valueOf(projectId), String.valueOf(progressId), customerId);
            submitButton.setVisibility(View.GONE);
            mRequestPayoutViewGroup.setVisibility(View.GONE);
        }
    };

    public void getCurrentProgressPicture(int projectId, int progressId) {
        // Out-of-range input sends no request, so no reply will stop a running refresh spinner.
        if (progressId < 1 || progressId > 6 || projectId < 1) {
            return;
        } else {
            // Hidden before the request so the previous stage's button does not stay on screen
            // while the new stage loads.
            submitButton.setVisibility(View.GONE);
            mRequestPayoutViewGroup.setVisibility(View.GONE);

            Controller.getController(IProjectDetailController.class).progressStagePicture(projectId, progressId, customerId);
        }
    }

    @Subscribe
    public void progressStagePictureResponse(HYWorkApiprogressStagePicture response) {
        dismissDialog();
        swipeRefreshLayout.setRefreshing(false);
        // Tab marking and selection are reapplied whether the request succeeded or failed.
        mScrollRadioGroup.setTagProgressId(tagProgressId, progressId);
        mScrollRadioGroup.setDefaultSelected(progressId);
        if (!response.isSuccess) {
            ToastUtil.show(response.error);
        } else {
            // mDatas now refers to the reply's list, which deletePicResponse later restores
            // pictures into.
            mDatas = response.data.data;
            mAdapter.setReachedProgressId(tagProgressId);
            mListView.setAdapter(mAdapter);
            mAdapter.setList(mDatas);
            // Recomputes the list's height after its data changes.
            ViewHelpUtil.fixListViewHeight(mListView);
            // App type 2 never asks for the notice, so its button stays hidden; mBeanProjectDetail
            // is set here because tagProgressId only becomes positive after the detail reply
            // stored it.
            if (UserCompat.getUserCompat().getAppType() != 2) {
                if (isCanAddPic()) {
                    Controller.getController(IProjectDetailController.class).getStageNotice(mBeanProjectDetail.corpid, String.valueOf(projectId), String.valueOf(progressId));
                }
            }
        }
    }

    @Subscribe
    public void stageNoticeResponse(HYWorkApigetStageNotice response) {
        // The acceptance tab asks for the notices of its own stage too: only this tab's stage counts.
        if (UserCompat.getUserCompat().getAppType() != 2 && String.valueOf(progressId).equals(response.postData[2])) {
            // Label: ispay 0 gives "完工"; otherwise "完工请款", or "请款" when the refused-notice list is
            // non-empty, and the payout row shows the stage's amount.
            String buttonText = "完工";
            if (response.isSuccess) {
                BeanProProgStageCheckNotice.ProjectStageState projectStageState = response.data.data.projectstagestate;
                boolean isRefuse = false;
                if (response.data.data.refuseprojectnoticelist != null && response.data.data.refuseprojectnoticelist.size() > 0) {
                    isRefuse = true;
                }
                if (projectStageState.ispay == 0) {
                    buttonText = "完工";
                    mRequestPayoutViewGroup.setVisibility(View.GONE);
                } else {
                    buttonText = "完工请款";
                    if (isRefuse) {
                        buttonText = "请款";
                    }
                    mRequestPayoutViewGroup.setVisibility(View.VISIBLE);
                    // Shows "0" when no amounts were loaded; stage 2 reads requestmoney[1].
                    mRequestPayoutView.setText(String.valueOf(requestmoney != null ? NumberUtils.formatNumber(requestmoney[progressId - 1], 2) : 0));
                }

                submitButton.setText(buttonText);
                // Clickability is set by successive checks, later ones overriding earlier:
                // stagestate 0 disables; stagestate 1 enables when ischeck is 0, otherwise audit
                // state decides; auditingstate 1 overrides all. If no check matches, the button
                // keeps its previous clickability.
                if (projectStageState.stagestate == 0) {
                    submitButton.setBackgroundColor(Color.GRAY);
                    submitButton.setClickable(false);
                }
                if (projectStageState.stagestate == 1) {
                    if (projectStageState.ischeck == 0) {
                        submitButton.setBackgroundColor(0xFF62B240);
                        submitButton.setClickable(true);
                    } else {
                        if (projectStageState.auditingstate == 2) {
                            // Re-enable only if pictures were uploaded after the last audit
                            long picTime = Tools.getTimestamp(projectStageState.lastuploadpictime);
                            long auditingTime = Tools.getTimestamp(projectStageState.auditingtime);
                            // A picture uploaded after the audit time re-enables the button; an
                            // equal or earlier timestamp keeps it grey.
                            if (picTime > auditingTime) {
                                submitButton.setBackgroundColor(0xFF62B240);
                                submitButton.setClickable(true);
                            } else {
                                submitButton.setBackgroundColor(Color.GRAY);
                                submitButton.setClickable(false);
                            }
                        } else if (projectStageState.auditingstate == 0) {
                            submitButton.setBackgroundColor(Color.GRAY);
                            submitButton.setClickable(false);
                        }
                    }
                }
                if (projectStageState.auditingstate == 1) {
                    // With an audit state of 1, only a requeststate of "4" enables the button.
                    if ("4".equals(projectStageState.requeststate)) {
                        submitButton.setBackgroundColor(0xFF62B240);
                        submitButton.setClickable(true);
                    } else {
                        submitButton.setBackgroundColor(Color.GRAY);
                        submitButton.setClickable(false);
                    }
                }


                // Visibility follows clickability alone; a disabled button also hides the payout
                // row even when ispay had shown it.
                if (submitButton.isClickable()) {
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    submitButton.setVisibility(View.GONE);
                    mRequestPayoutViewGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    public void onRefresh() {
        // Without a detail, the whole chain restarts; with one, only the current tab reloads, and
        // an out-of-range tab just stops the spinner.
        if (mBeanProjectDetail == null) {
            getProjectDetail();
        } else {
            if (progressId > 0 && progressId < 7) {
                getCurrentProgressPicture(projectId, progressId);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 完工请款
     */
    @Subscribe
    public void completepaymentoperateResponse(HYWorkApicompletepaymentoperate operate) {
        // Success refreshes nothing; the button stays hidden until the tab is reloaded.
        dismissDialog();
        if (!operate.isSuccess) {
            ToastUtil.show(operate.error);
        }
    }

    public void getProjectDetail() {
        if (projectId < 1) {
            // Stops the spinner here because no request is sent and no reply will stop it.
            swipeRefreshLayout.setRefreshing(false);
            return;
        } else {
            Controller.getController(IProjectDetailController.class).getProjectDetail(UserCompat.getUserCompat().getUserId(), String.valueOf(projectId));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with the registration in onAttach so replies stop arriving after detach.
        Dispatcher.getInstance().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Dispatcher.getInstance().register(this);
    }

    /**
     * Holds only the most recently requested deletion; a second delete before the reply replaces
     * it.
     */
    ProgressPicList tmpDel;

    @Subscribe
    public void receiverDeletePic(AdapterUpLoadPic.DeletePicBroadCast broadCast) {
        tmpDel = broadCast.progressPicList;
        // The request uses the current user's id rather than the activity's customerId.
        String customerId = UserCompat.getUserCompat().getUserId();
        Controller.getController(IProjectDetailController.class).delProjectProgressPic(new IProjectDetailController.DeletePicPost(customerId, tmpDel.stageid, tmpDel.progressid, tmpDel.id));
    }

    @Subscribe
    public void deletePicResponse(HYWorkApidelProjectProgressPic response) {
        if (!response.isSuccess) {
            // Put the picture back into its stage since deletion failed
            if (tmpDel != null) {
                // On failure the picture is appended to the first item with the same stageid;
                // tmpDel is not cleared afterwards.
                for (BeanProPicListItem item : mDatas) {
                    if (item.stageid == tmpDel.stageid) {
                        item.progresspiclist.add(tmpDel);
                        break;
                    }
                }
            }
            // The adapter is reset and refilled so the restored picture reappears.
            mAdapter.setReachedProgressId(tagProgressId);
            mListView.setAdapter(mAdapter);
            mAdapter.setList(mDatas);
            ToastUtil.show("删除图片失败");
        } else {
            ToastUtil.show("删除图片成功");
        }
    }


    @Subscribe
    public void onProjectDetailResponse(HYWorkApigetProjectDetail response) {
        swipeRefreshLayout.setRefreshing(false);
        dismissDialog();
        if (!response.isSuccess) {
            // A failed detail shows the empty page and hides the list and the submit controls.
            emptyPage.setVisibility(View.VISIBLE);
            workunstart.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            mRequestPayoutViewGroup.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        } else {
            if (getActivity() != null) {
                ((ProjectActivity) getActivity()).mTitleView.setTitle(response.data.data.address);
            }
            // The detail is stored before the stage is resolved, because isCanAddPic and the
            // notice request read it later.
            mBeanProjectDetail = response.data.data;
            requestmoney = mBeanProjectDetail.requestmoney;

            String address = mBeanProjectDetail.address;
            if (getActivity() != null) {
                ((ProjectActivity) getActivity()).mTitleView.setTitle(address);
            }
            tagProgressId = mBeanProjectDetail.progressid;
            // The activity's stage is used only while progressId is still -1, e.g. after
            // onHiddenChanged reset it; if the activity also gives a negative value, the reached
            // stage is used.
            if (getActivity() != null && progressId < 0) {
                progressId = ((ProjectActivity) getActivity()).getProgressId();
            }
            if (progressId < 0) {
                progressId = tagProgressId;
            }
            // Stage 0 means work has not started: the empty page is shown and no pictures are
            // requested.
            if (progressId == 0 || tagProgressId == 0) {
                emptyPage.setVisibility(View.VISIBLE);
                workunstart.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
                mRequestPayoutViewGroup.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                return;
            }
            workunstart.setVisibility(View.GONE);
            emptyPage.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // Tabs are marked and selected before the picture request so the UI matches progressId
            // during loading.
            mScrollRadioGroup.setTagProgressId(tagProgressId, progressId);
            mScrollRadioGroup.setDefaultSelected(progressId);
            getCurrentProgressPicture(projectId, progressId);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The detail is reloaded each time the fragment becomes visible, so the stage state stays
        // current. Shown by an acceptance notice's "去上传图片" (tag_accept), it opens on the
        // notice's stage, which the notice set on the activity.
        if (!hidden) {
            // The tag is reset to 0 so later showings keep the user's tab; progressId -1 makes the
            // detail reply take the stage from the activity again.
            if (((ProjectActivity) getActivity()).getTag() == ProjectActivity.tag_accept) {
                ((ProjectActivity) getActivity()).setTag(0);
                progressId = -1;
            }
            getProjectDetail();
        }
    }

    public boolean isCanAddPic() {
        // A stage counts only up to the reached stage: with tagProgressId 3, stages 1 to 3 return
        // true and stage 4 false.
        return progressId <= tagProgressId;
    }
}
