/*
 * ActionData typed to the getCase response, a BaseBean wrapping a list of Faqentity;
 * ISchedulesApi_Creator fills postData and subscription.
 */
package com.bramero.android.aijiazhusou.module.workproject.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.soldalix.android.annotions.ActionData;

import java.util.ArrayList;

import rx.Subscription;

public class HYISchedulesApigetCase extends ActionData<BaseBean<ArrayList<BeanProPicListItem.Faqentity>>>{
	public Subscription subscription;
}
