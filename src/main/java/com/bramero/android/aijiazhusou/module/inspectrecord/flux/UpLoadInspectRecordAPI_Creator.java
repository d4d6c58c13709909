/*
 * Builds one Retrofit proxy of UpLoadInspectRecordAPI and wraps each endpoint in a static call
 * that starts the request at once. Every call creates its action holder, records the arguments in
 * postData, runs the Observable through HttpConfig.subscribeOn and subscribes an HYSubscriber
 * built from the holder and the caller's parser. The Subscription is kept on the holder so the
 * request can be cancelled. HttpConfig must have its config registered before this class is first
 * loaded, because the proxy is built in a static initialiser.
 */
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

    /**
     * This is built when the class loads. HttpConfig.retrofit() goes straight to the registered
     * config, so a missing registration fails here.
     */
    static UpLoadInspectRecordAPI api = HttpConfig.retrofit().create(UpLoadInspectRecordAPI.class);

    public static HYUpLoadInspectRecordAPIgetWorkStage getWorkStage(int projectid, IActionDataParse<BaseBean<BeanInspectRecordStage>> dataParse) {
        HYUpLoadInspectRecordAPIgetWorkStage data = new HYUpLoadInspectRecordAPIgetWorkStage();
        // postData keeps the arguments in call order; here that is just projectid.
        data.postData = new Object[]{
                projectid
        };
        // The request starts with subscribe, inside this call, and the returned holder carries the
        // Subscription for cancelling it.
        data.subscription = HttpConfig.subscribeOn(api.getWorkStage(projectid)).subscribe(new HYSubscriber(data, dataParse));
        return data;
    }

    public static HYUpLoadInspectRecordAPIgetTotalScroe getTotalScroe(int stageid, IActionDataParse<BaseBean<List<BeanInspectRecordTotalScore>>> dataParse) {
        HYUpLoadInspectRecordAPIgetTotalScroe data = new HYUpLoadInspectRecordAPIgetTotalScroe();
        data.postData = new Object[]{
                stageid
        };
        data.subscription = HttpConfig.subscribeOn(api.getTotalScroe(stageid)).subscribe(new HYSubscriber(data, dataParse));
        return data;
    }

    public static HYUpLoadInspectRecordAPIgetScoreType getScoreType(int typeid, int stageid, IActionDataParse<BaseBean<List<BeanInspectRecordTotalScore>>> dataParse) {
        HYUpLoadInspectRecordAPIgetScoreType data = new HYUpLoadInspectRecordAPIgetScoreType();
        // There are two arguments, stored in the same order as the path: typeid, then stageid.
        data.postData = new Object[]{
                typeid, stageid
        };
        data.subscription = HttpConfig.subscribeOn(api.getScoreType(typeid, stageid)).subscribe(new HYSubscriber(data, dataParse));
        return data;
    }

    public static HYUpLoadInspectRecordAPIgetScoreItem getScoreItem(int typeid, int stageid, IActionDataParse<BaseBean<List<BeanInspectScoreItem>>> dataParse) {
        HYUpLoadInspectRecordAPIgetScoreItem data = new HYUpLoadInspectRecordAPIgetScoreItem();
        data.postData = new Object[]{
                typeid, stageid
        };
        data.subscription = HttpConfig.subscribeOn(api.getScoreItem(typeid, stageid)).subscribe(new HYSubscriber(data, dataParse));
        return data;
    }

    public static HYUpLoadInspectRecordAPIsaveScore saveScore(BeanInspectStoreSave beanInspectStoreSave, IActionDataParse<BaseBean<Boolean>> dataParse) {
        HYUpLoadInspectRecordAPIsaveScore data = new HYUpLoadInspectRecordAPIsaveScore();
        data.postData = new Object[]{
                beanInspectStoreSave
        };
        data.subscription = HttpConfig.subscribeOn(api.saveScore(beanInspectStoreSave)).subscribe(new HYSubscriber(data, dataParse));
        return data;
    }
}
