/*
 * Gives the inspection screens one method per endpoint, and each returns a controller holder
 * (WorkStageList, TotalScoreList, ChildTypeList, ScoreItemList, ScoreSave) at once while the
 * request runs. The anonymous parser handed to UpLoadInspectRecordAPI_Creator stores the finished
 * action on the holder's data field. It then posts that same holder through the Dispatcher, so
 * subscribers receive the returned object after it has been filled. The holder also keeps the
 * Subscription taken from the creator's action, so whoever keeps the returned object can cancel
 * the request.
 */
package com.bramero.android.aijiazhusou.module.inspectrecord.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordStage;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordTotalScore;
import com.bramero.android.aijiazhusou.bean.BeanInspectScoreItem;
import com.bramero.android.aijiazhusou.bean.BeanInspectStoreSave;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

import java.util.List;

/**
 * Starts the inspection-record requests. Each result reaches the screens as the returned holder,
 * filled and posted through the Dispatcher.
 */
public class UpLoadInspectRecordController implements IUpLoadInspectRecordController {

    @Override
    public WorkStageList getWorkStage(int projectid) {
        // It is final because the anonymous parser below captures it and fills it later.
        final WorkStageList workStageList = new WorkStageList();
        // Only the Subscription of the creator's action is kept here; the action itself reaches
        // this holder through parse.
        workStageList.subscription = UpLoadInspectRecordAPI_Creator.getWorkStage(projectid,
                new IActionDataParse<BaseBean<BeanInspectRecordStage>>() {
                    @Override
                    public ActionData<BaseBean<BeanInspectRecordStage>> parse(ActionData<BaseBean<BeanInspectRecordStage>> actionData) {
                        // data is set before posting, so subscribers receive the holder with data
                        // filled in.
                        workStageList.data = actionData;
                        Dispatcher.getInstance().post(workStageList);
                        // The action is returned to its caller unchanged.
                        return actionData;
                    }
                }).subscription;
        return workStageList;
    }

    @Override
    public TotalScoreList getTotalScroe(int stageId) {
        final TotalScoreList totalScoreList = new TotalScoreList();
        // Set before the request, so the posted holder always names its stage.
        totalScoreList.stageId = stageId;
        // stageId is the only request argument copied onto a holder; the other holders carry just
        // data and subscription.
        totalScoreList.subscription = UpLoadInspectRecordAPI_Creator.getTotalScroe(stageId,
                new IActionDataParse<BaseBean<List<BeanInspectRecordTotalScore>>>() {
                    @Override
                    public ActionData<BaseBean<List<BeanInspectRecordTotalScore>>> parse(ActionData<BaseBean<List<BeanInspectRecordTotalScore>>> actionData) {
                        totalScoreList.data = actionData;
                        Dispatcher.getInstance().post(totalScoreList);
                        return actionData;
                    }
                }).subscription;
        return totalScoreList;
    }

    @Override
    public ChildTypeList getScoreType(int typeid, int stageid) {
        final ChildTypeList childTypeList = new ChildTypeList();
        // The ids follow the endpoint's order, typeid then stageid; swapping them would request
        // different path segments.
        childTypeList.subscription = UpLoadInspectRecordAPI_Creator.getScoreType(typeid, stageid,
                new IActionDataParse<BaseBean<List<BeanInspectRecordTotalScore>>>() {
                    @Override
                    public ActionData<BaseBean<List<BeanInspectRecordTotalScore>>> parse(ActionData<BaseBean<List<BeanInspectRecordTotalScore>>> actionData) {
                        childTypeList.data = actionData;
                        Dispatcher.getInstance().post(childTypeList);
                        return actionData;
                    }
                }).subscription;
        return childTypeList;
    }

    @Override
    public ScoreItemList getScoreItem(int typeid, int stageid) {
        final ScoreItemList scoreItemList = new ScoreItemList();
        scoreItemList.subscription = UpLoadInspectRecordAPI_Creator.getScoreItem(typeid, stageid,
                new IActionDataParse<BaseBean<List<BeanInspectScoreItem>>>() {
                    @Override
                    public ActionData<BaseBean<List<BeanInspectScoreItem>>> parse(ActionData<BaseBean<List<BeanInspectScoreItem>>> actionData) {
                        // Score items and child types use the same two ids but arrive in different
                        // holder types, so subscribers can tell the two answers apart by class.
                        scoreItemList.data = actionData;
                        Dispatcher.getInstance().post(scoreItemList);
                        return actionData;
                    }
                }).subscription;
        return scoreItemList;
    }

    @Override
    public ScoreSave saveScore(BeanInspectStoreSave beanInspectStoreSave) {
        final ScoreSave scoreSave = new ScoreSave();
        // The save request's body is the given BeanInspectStoreSave, and its Boolean answer
        // arrives in scoreSave.data.
        scoreSave.subscription = UpLoadInspectRecordAPI_Creator.saveScore(beanInspectStoreSave,
                new IActionDataParse<BaseBean<Boolean>>() {
                    @Override
                    public ActionData<BaseBean<Boolean>> parse(ActionData<BaseBean<Boolean>> actionData) {
                        scoreSave.data = actionData;
                        Dispatcher.getInstance().post(scoreSave);
                        return actionData;
                    }
                }).subscription;
        return scoreSave;
    }
}
