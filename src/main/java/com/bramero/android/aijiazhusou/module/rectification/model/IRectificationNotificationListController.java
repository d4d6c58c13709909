/*
 * Contract for fetching paged notification lists for the Supervisor and Corp views. Both methods
 * return the same RectificationNotificationData class, which also carries the caller's list
 * position and the user's real name.
 */
package com.bramero.android.aijiazhusou.module.rectification.model;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanRecitificationNotificationListItem;
import com.bramero.android.aijiazhusou.bean.BeanRectificationNotificationListBody;
import com.bramero.android.aijiazhusou.common.model.IController;

public interface IRectificationNotificationListController extends IController {

	public class RectificationNotificationData extends ResponseData<BaseBean<BeanPage<BeanRecitificationNotificationListItem>>> {
		/**
		 * Stays -1 until a reply arrives, because the controller copies the caller's position in
		 * only inside the response callback.
		 */
		public int position = -1; //上次点击的位置
		public String userName;
	}
	/**
	 * @param position 上次点击的位置
	 */
	public RectificationNotificationData getSupervisorNotificationList(BeanRectificationNotificationListBody listBody, int position);

	/**
	 * @param position 上次点击的位置
	 */
	public RectificationNotificationData getCorpNotificationList(BeanRectificationNotificationListBody listBody, int position);
}
