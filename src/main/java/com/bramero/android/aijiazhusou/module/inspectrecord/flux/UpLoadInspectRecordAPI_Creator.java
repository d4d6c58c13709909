package com.bramero.android.aijiazhusou.module.inspectrecord.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordStage;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordTotalScore;
import com.bramero.android.aijiazhusou.bean.BeanInspectScoreItem;
import com.bramero.android.aijiazhusou.bean.BeanInspectStoreSave;
import com.bramero.android.net.HYSubscriber;
import com.bramero.android.net.HttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

import java.util.List;

/**
 * 文 件 名:UpLoadInspectRecordAPI_Creator
 */
public class UpLoadInspectRecordAPI_Creator {

    static UpLoadInspectRecordAPI api = HttpConfig.retrofit().create(UpLoadInspectRecordAPI.class);

    public static HYUpLoadInspectRecordAPIgetWorkStage getWorkStage(int projectid, IActionDataParse<BaseBean<BeanInspectRecordStage>> dataParse) {
        HYUpLoadInspectRecordAPIgetWorkStage postData = new HYUpLoadInspectRecordAPIgetWorkStage();
        postData.postData = new Object[]{
                projectid
        };
        postData.subscription = HttpConfig.subscribeOn(api.getWorkStage(projectid)).subscribe(new HYSubscriber(postData, dataParse));
        return postData;
    }

    public static HYUpLoadInspectRecordAPIgetTotalScroe getTotalScroe(int stageid, IActionDataParse<BaseBean<List<BeanInspectRecordTotalScore>>> dataParse) {
        HYUpLoadInspectRecordAPIgetTotalScroe postData = new HYUpLoadInspectRecordAPIgetTotalScroe();
        postData.postData = new Object[]{
                stageid
        };
        postData.subscription = HttpConfig.subscribeOn(api.getTotalScroe(stageid)).subscribe(new HYSubscriber(postData, dataParse));
        return postData;
    }

    public static HYUpLoadInspectRecordAPIgetScoreType getScoreType(int typeid, int stageid, IActionDataParse<BaseBean<List<BeanInspectRecordTotalScore>>> dataParse) {
        HYUpLoadInspectRecordAPIgetScoreType postData = new HYUpLoadInspectRecordAPIgetScoreType();
        postData.postData = new Object[]{
                typeid, stageid
        };
        postData.subscription = HttpConfig.subscribeOn(api.getScoreType(typeid, stageid)).subscribe(new HYSubscriber(postData, dataParse));
        return postData;
    }

    public static HYUpLoadInspectRecordAPIgetScoreItem getScoreItem(int typeid, int stageid, IActionDataParse<BaseBean<List<BeanInspectScoreItem>>> dataParse) {
        HYUpLoadInspectRecordAPIgetScoreItem postData = new HYUpLoadInspectRecordAPIgetScoreItem();
        postData.postData = new Object[]{
                typeid, stageid
        };
        postData.subscription = HttpConfig.subscribeOn(api.getScoreItem(typeid, stageid)).subscribe(new HYSubscriber(postData, dataParse));
        return postData;
    }

    public static HYUpLoadInspectRecordAPIsaveScore saveScore(BeanInspectStoreSave beanInspectStoreSave, IActionDataParse<BaseBean<Boolean>> dataParse) {
        HYUpLoadInspectRecordAPIsaveScore postData = new HYUpLoadInspectRecordAPIsaveScore();
        postData.postData = new Object[]{
                beanInspectStoreSave
        };
        postData.subscription = HttpConfig.subscribeOn(api.saveScore(beanInspectStoreSave)).subscribe(new HYSubscriber(postData, dataParse));
        return postData;
    }
}
