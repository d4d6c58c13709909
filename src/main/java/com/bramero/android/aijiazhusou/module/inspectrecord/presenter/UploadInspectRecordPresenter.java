/*
 * Drives the inspection-record upload screen: it loads the construction stages, loads and caches
 * the scoring types for each stage, turns the device location into an address, and saves the
 * filled-in score sheet. Requests go through the controller, and results arrive in the @Subscribe
 * handlers, which update the activity or show a toast. When questions have photos, saving takes
 * two steps: the photos are uploaded first, then the upload handler rewrites their paths to
 * uploaded names and saves the copy held in storeSave. Location tracking starts on request and
 * stops after the first usable fix or on destroy.
 */
package com.bramero.android.aijiazhusou.module.inspectrecord.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordTotalScore;
import com.bramero.android.aijiazhusou.bean.BeanInspectStoreSave;
import com.bramero.android.aijiazhusou.common.presenter.AbstractPresenter;
import com.bramero.android.aijiazhusou.common.upload.IUploadController;
import com.bramero.android.aijiazhusou.module.inspectrecord.activity.UpLoadInspectRecordActivity;
import com.bramero.android.aijiazhusou.module.inspectrecord.flux.IUpLoadInspectRecordController;
import com.bramero.android.aijiazhusou.service.LBSService;
import com.bramero.android.aijiazhusou.service.LbsOutInfo;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.Tools;

import hy.appmiddleware.Controller;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class UploadInspectRecordPresenter extends AbstractPresenter<UpLoadInspectRecordActivity, IUpLoadInspectRecordController> {

    private IUpLoadInspectRecordController.WorkStageList mControllerWorkStage;
    private IUpLoadInspectRecordController.TotalScoreList mControllerTotalScroe;
    /**
     * Score types already fetched, one entry per stage. Only successful responses fill it, and
     * getAllTotalScroe searches it before making any request.
     */
    private List<StageWithGrade> mStageWithGradeList = new ArrayList<>();

    public UploadInspectRecordPresenter(UpLoadInspectRecordActivity activity) {
        super(activity, IUpLoadInspectRecordController.class);
    }

    @Override
    public void destory() {
        // This presenter starts the location service, so it is stopped here before the base
        // teardown.
        stopLocate();
        super.destory();
    }

    public void getWorkStage(int projectid) {
        // Only the latest stage request stays active; any earlier pending one is unsubscribed
        // first.
        cancelGetWorkStage();
        mControllerWorkStage = mController.getWorkStage(projectid);
    }

    /**
     * Copy of the sheet awaiting upload results; saveStore sets it when photos exist, and it is
     * cleared once handed to saveScore.
     */
    BeanInspectStoreSave storeSave;

    public void saveStore(BeanInspectStoreSave beanInspectStoreSave) {
        // The loading dialog stays up until saveScoreResponse, or until a failed upload response
        // dismisses it.
        mActivity.showLoadingDialog();
        // Gathers every local photo path across all score types and questions, skipping null
        // lists.
        List<String> files = new ArrayList<String>();
        if (beanInspectStoreSave.score != null) {
            for (BeanInspectStoreSave.ScoreBean s : beanInspectStoreSave.score) {
                if (s.question != null) {
                    for (BeanInspectStoreSave.ScoreBean.QuestionBean que : s.question) {
                        if (que.picurl != null) {
                            files.addAll(que.picurl);
                        }
                    }
                }
            }
        }

        if (files.size() > 0) {
            // A copy: the picnames replace its paths, while the screen's scores keep the photos for
            // a retry after a failed save.
            this.storeSave = new Gson().fromJson(new Gson().toJson(beanInspectStoreSave), BeanInspectStoreSave.class);
            // All paths go up in one series upload, and its result arrives in
            // uploadFileByPathResponse.
            Controller.getController(IUploadController.class).uploadFileSeries("inspect", files.toArray(new String[]{}));
        } else {
            // Without photos the sheet is saved directly, with no upload step.
            Controller.getController(IUpLoadInspectRecordController.class).saveScore(beanInspectStoreSave);
        }
    }

    @Subscribe
    public void uploadFileByPathResponse(IUploadController.PicSeriesInfo uploadFile) {
        if (uploadFile.isSuccess) {
            if (storeSave.score != null) {
                for (BeanInspectStoreSave.ScoreBean s : storeSave.score) {
                    if (s.question != null) {
                        for (BeanInspectStoreSave.ScoreBean.QuestionBean que : s.question) {
                            if (que != null && que.picurl != null) {
                                // Each path is replaced by the uploaded picname for that path, and
                                // paths missing from the result map are dropped, so two paths with
                                // only one uploaded leave one picname.
                                List<String> urls = new ArrayList<>();
                                urls.addAll(que.picurl);
                                que.picurl.clear();
                                for (String u : urls) {
                                    if (uploadFile.pics.containsKey(u)) {
                                        que.picurl.add(uploadFile.pics.get(u).picname);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Saves the rewritten copy; the result arrives in saveScoreResponse.
            Controller.getController(IUpLoadInspectRecordController.class).saveScore(storeSave);
            storeSave = null;
        } else {
            mActivity.dismissDialog();
            ToastUtil.show(uploadFile.error);
        }
    }

    @Subscribe
    public void saveScoreResponse(IUpLoadInspectRecordController.ScoreSave scoreSave) {
        mActivity.dismissDialog();
        // Three outcomes: if the request and the server flag are both true, the screen closes; a
        // failed request shows its error; a successful request with a false flag shows the
        // server's message.
        if (scoreSave.data.isSuccess && scoreSave.data.data.data) {
            ToastUtil.show("上传巡检记录成功");
            mActivity.finish();
        } else if (!scoreSave.data.isSuccess) {
            ToastUtil.show(scoreSave.data.error);
        } else {
            ToastUtil.show(scoreSave.data.data.msg);
        }
    }

    public void cancelGetWorkStage() {
        if (mControllerWorkStage != null && mControllerWorkStage.subscription != null && !mControllerWorkStage.subscription.isUnsubscribed()) {
            mControllerWorkStage.subscription.unsubscribe();
        }
    }

    public void getAllTotalScroe(int stageId) {
        for (int i = 0; i < mStageWithGradeList.size(); i++) {
            // A cached stage is shown at once, with no network request.
            if (stageId == mStageWithGradeList.get(i).stageId) {
                mActivity.initGradeList(mStageWithGradeList.get(i).beanInspectRecordTotalScoreList);
                return;
            }
        }
        // Any pending score request is cancelled, so only the newest one stays active.
        cancelGetAllTotalScroe();
        mControllerTotalScroe = mController.getTotalScroe(stageId);
    }

    public void cancelGetAllTotalScroe() {
        if (mControllerTotalScroe != null && mControllerTotalScroe.subscription != null && !mControllerTotalScroe.subscription.isUnsubscribed()) {
            mControllerTotalScroe.subscription.unsubscribe();
        }
    }

    public void startLocate() {
        Intent i = new Intent(mActivity.getBaseContext(), LBSService.class);
        i.putExtra("flags", "LBS");
        mActivity.getBaseContext().startService(i);
    }

    public void stopLocate() {
        Intent i = new Intent(mActivity.getBaseContext(), LBSService.class);
        mActivity.getBaseContext().stopService(i);
    }

    @Subscribe
    public void onWorkStageResponse(IUpLoadInspectRecordController.WorkStageList workStageList) {
        // A failed request, or a missing or empty progress list, counts as failure.
        if (!workStageList.data.isSuccess || workStageList.data.data.data.progress == null || workStageList.data.data.data.progress.size() <= 0) {
            ToastUtil.show("获取施工阶段状态失败");
        } else {
            mActivity.updateStage(workStageList.data.data.data.progress);
        }
    }

    @Subscribe
    public void getTotalScoreResponse(IUpLoadInspectRecordController.TotalScoreList totalScoreList) {
        if (!totalScoreList.data.isSuccess || totalScoreList.data.data.data == null || totalScoreList.data.data.data.size() <= 0) {
            ToastUtil.show("获取工地打分失败");
        } else {
            BaseBean<List<BeanInspectRecordTotalScore>> data = totalScoreList.data.data;
            StageWithGrade stageWithGrade = new StageWithGrade();
            stageWithGrade.stageId = totalScoreList.stageId;
            stageWithGrade.beanInspectRecordTotalScoreList = data.data;
            // Only successful, non-empty results are cached, so a stage that failed is requested
            // again next time.
            mStageWithGradeList.add(stageWithGrade);
            mActivity.initGradeList(data.data);
        }
    }

    @Subscribe
    public void locating(LbsOutInfo.BDLocationData locationData) {
        // Reads the static location field rather than the parameter; fixes of any other type are
        // ignored and tracking keeps running.
        if (LbsOutInfo.BDLocationData.bdLocation.getLocType() == 61
                || LbsOutInfo.BDLocationData.bdLocation.getLocType() == 161
                || LbsOutInfo.BDLocationData.bdLocation.getLocType() == 66) {  //61 GPS定位结果，GPS定位成功; 161: 网络定位结果，网络定位成功;66:离线定位结果。通过requestOfflineLocaiton调用时对应的返回结果

            // Tracking stops at the first fix of an accepted type.
            stopLocate();
            String loc = LbsOutInfo.BDLocationData.bdLocation.getAddrStr();
            // An empty address leaves the shown location unchanged, although tracking has already
            // stopped.
            if (!TextUtils.isEmpty(loc)) {
                mActivity.updateLocation(Tools.checkString(loc));
            }
        }
    }

    /**
     * Cache entry that pairs a stage id with that stage's score types.
     */
    public static class StageWithGrade {
        public int stageId;
        public List<BeanInspectRecordTotalScore> beanInspectRecordTotalScoreList;
    }
}
