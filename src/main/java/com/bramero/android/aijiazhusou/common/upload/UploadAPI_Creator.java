/*
 * Starts upload requests against the shared UploadAPI proxy and wraps each one in an action-data
 * object. Each call records the request body in postData, subscribes at once through HttpConfig's
 * scheduling and keeps the Subscription so the caller can cancel it. The response goes to
 * HYSubscriber together with the given parse callback.
 */
package com.bramero.android.aijiazhusou.common.upload;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.net.HYSubscriber;
import com.bramero.android.net.HttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

import java.util.List;

import okhttp3.RequestBody;

public class UploadAPI_Creator {

	/**
	 * Created once, when the class is first loaded, from the shared Retrofit instance.
	 */
	static UploadAPI api = HttpConfig.retrofit().create(UploadAPI.class);

	public static HYUploadAPIuploadFile uploadFile(
			RequestBody body,
			IActionDataParse<BaseBean<List<IUploadController.PicInfo>>> parse) {
		HYUploadAPIuploadFile actionData = new HYUploadAPIuploadFile();
		actionData.postData = new Object[]{body};
		actionData.subscription = HttpConfig.subscribeOn(api.uploadFile(body))
				.subscribe(new HYSubscriber(actionData, parse));
		return actionData;
	}

	public static HYUploadAPIUploadPicture UploadPicture(Object body, IActionDataParse<BaseBean> parse) {

		HYUploadAPIUploadPicture actionData = new HYUploadAPIUploadPicture();
		actionData.postData = new Object[]{body};
		actionData.subscription = HttpConfig.subscribeOn(api.UploadPicture(body))
				.subscribe(new HYSubscriber(actionData, parse));
		return actionData;
	}
}
