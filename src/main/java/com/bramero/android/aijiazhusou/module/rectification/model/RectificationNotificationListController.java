/*
 * Implements the notification list controller for the Supervisor and Corp lists. Each method
 * builds a RectificationNotificationData, fills userName from UserCompat right away, starts the
 * request through RectificationApi_Creator and returns the object. The response callback later
 * adds the reply and the caller's position and posts the object on the Dispatcher.
 */
package com.bramero.android.aijiazhusou.module.rectification.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanRecitificationNotificationListItem;
import com.bramero.android.aijiazhusou.bean.BeanRectificationNotificationListBody;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.user.UserCompat;

public class RectificationNotificationListController implements IRectificationNotificationListController{

	@Override
	public RectificationNotificationData getSupervisorNotificationList(BeanRectificationNotificationListBody listBody,
																	   final int position) {
		final RectificationNotificationData rectificationSupervisorNotificationData = new RectificationNotificationData();
		// userName is read when the request starts, not when the reply arrives, so it holds the
		// real name UserCompat reports at call time.
		rectificationSupervisorNotificationData.userName = UserCompat.getUserCompat().getRealName();
		rectificationSupervisorNotificationData.subscription = RectificationApi_Creator.getSupervisorNotificationList(listBody, new
				IActionDataParse<BaseBean<BeanPage<BeanRecitificationNotificationListItem>>>() {
					@Override
					public ActionData<BaseBean<BeanPage<BeanRecitificationNotificationListItem>>> parse(ActionData<BaseBean<BeanPage<BeanRecitificationNotificationListItem>>> action) {
						rectificationSupervisorNotificationData.data = action;
						// position is set only here, so the returned object keeps -1 until the
						// reply comes; a call with position 5 yields a posted object with position
						// 5 and the page data.
						rectificationSupervisorNotificationData.position = position;
						// Posting happens after both fields are set, so a subscriber gets the
						// reply and the position together.
						Dispatcher.getInstance().post(rectificationSupervisorNotificationData);
						return action;
					}
				}).subscription;
		return rectificationSupervisorNotificationData;
	}

	@Override
	public RectificationNotificationData getCorpNotificationList(BeanRectificationNotificationListBody listBody,
																 final int position) {
		// Mirrors the Supervisor method with only the endpoint changed; both post the same class,
		// so subscribers cannot tell the two lists apart by type.
		final RectificationNotificationData rectificationCorpNotificationData = new RectificationNotificationData();
		rectificationCorpNotificationData.userName = UserCompat.getUserCompat().getRealName();
		rectificationCorpNotificationData.subscription = RectificationApi_Creator.getCorpNotificationList(listBody, new
				IActionDataParse<BaseBean<BeanPage<BeanRecitificationNotificationListItem>>>() {
					@Override
					public ActionData<BaseBean<BeanPage<BeanRecitificationNotificationListItem>>> parse(ActionData<BaseBean<BeanPage<BeanRecitificationNotificationListItem>>> action) {
						rectificationCorpNotificationData.data = action;
						rectificationCorpNotificationData.position = position;
						Dispatcher.getInstance().post(rectificationCorpNotificationData);
						return action;
					}
				}).subscription;
		return rectificationCorpNotificationData;
	}
}
