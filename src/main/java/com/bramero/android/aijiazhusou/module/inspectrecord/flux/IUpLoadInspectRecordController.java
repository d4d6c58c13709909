/*
 * Declares the requests used by the inspection-record upload screen. Each method starts a request
 * and returns a typed ResponseData holder. The presenter keeps some holders so it can unsubscribe
 * pending requests, and it receives results in @Subscribe handlers that take these holder types.
 */
package com.bramero.android.aijiazhusou.module.inspectrecord.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordStage;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordTotalScore;
import com.bramero.android.aijiazhusou.bean.BeanInspectScoreItem;
import com.bramero.android.aijiazhusou.bean.BeanInspectStoreSave;
import com.bramero.android.aijiazhusou.common.model.IController;

import java.util.List;

public interface IUpLoadInspectRecordController extends IController {

    WorkStageList getWorkStage(int projectid);

    static class WorkStageList extends IController.ResponseData<BaseBean<BeanInspectRecordStage>> {

    }

    public TotalScoreList getTotalScroe(int stageId);

    static class TotalScoreList extends IController.ResponseData<BaseBean<List<BeanInspectRecordTotalScore>>> {
        /**
         * The stage the scores were requested for, which lets the presenter cache the result per
         * stage.
         */
        public int stageId;
    }

    ChildTypeList getScoreType(int typeid,int stageid);

    static class ChildTypeList extends IController.ResponseData<BaseBean<List<BeanInspectRecordTotalScore>>> {

    }

    ScoreItemList getScoreItem(int typeid,int stageid);

    static class ScoreItemList extends IController.ResponseData<BaseBean<List<BeanInspectScoreItem>>> {
    }

    ScoreSave saveScore(BeanInspectStoreSave beanInspectStoreSave);

    static class ScoreSave extends IController.ResponseData<BaseBean<Boolean>> {

    }



}
