/*
 * Retrofit endpoint definitions for the two upload POST calls; each returns an Observable that
 * UploadAPI_Creator subscribes to, which starts the request.
 */
package com.bramero.android.aijiazhusou.common.upload;

import com.bramero.android.aijiazhusou.bean.BaseBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UploadAPI {

	@POST("/app/com.uploadfiles")
	Observable<BaseBean<List<IUploadController.PicInfo>>> uploadFile(
			@Body RequestBody body);

	@POST("/app/assistantapi/v1.0/assistant.uploadpicture")
	Observable<BaseBean> UploadPicture(@Body Object body);
}
