/*
 * Starts the getCase request for a stage through ISchedulesApi_Creator. It hands back the
 * request's Subscription in a CaseBean so the caller can cancel it.
 */
package com.bramero.android.aijiazhusou.module.workproject.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import java.util.ArrayList;

public class CaseImpl implements ICaseController {
    @Override
    public CaseBean getCase(int stageId) {
        CaseBean bean = new CaseBean();
        bean.subscription = ISchedulesApi_Creator.getCase(stageId, new IActionDataParse<BaseBean<ArrayList<BeanProPicListItem.Faqentity>>>() {
            // The parse callback returns the ActionData it receives unchanged, so the response
            // passes on untouched.
            @Override
            public ActionData<BaseBean<ArrayList<BeanProPicListItem.Faqentity>>> parse(ActionData<BaseBean<ArrayList<BeanProPicListItem.Faqentity>>> data) {
                return data;
            }
        }).subscription;
        return bean;
    }

}
