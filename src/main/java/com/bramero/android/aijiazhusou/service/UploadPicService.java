/*
 * Uploads image files, then posts a picture record that names them. uploadFiles sends the files
 * through the upload controller. When the server returns at least one picture name, those names
 * fill the bean's pictures list and UploadAPI_Creator.UploadPicture sends the bean. Each failure
 * path reports false to the optional callback and shows the server's error as a toast; success
 * reports true and shows the server's message.
 */
package com.bramero.android.aijiazhusou.service;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.common.upload.HYUploadAPIuploadFile;
import com.bramero.android.aijiazhusou.common.upload.IUploadController;
import com.bramero.android.aijiazhusou.common.upload.UploadAPI_Creator;
import com.bramero.android.utils.ToastUtil;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Controller;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadPicService {


    /**
     * The bean is completed here with the uploaded names, and callback may be null. customerid
     * goes only to the file upload; the record carries the bean's own customerid field.
     */
    public static void uploadFiles(String customerid, final BeanUpLoadPicture bean, final CallBack callback, File... files) {
        Map<String, RequestBody> map = new HashMap<>();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            map.put("file" + i + "\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        Controller.getController(IUploadController.class).uploadFile(customerid, new IUploadController.CallBack() {
            @Override
            public void callback(HYUploadAPIuploadFile data) {
                // Only a successful response with a non-empty picture list goes on to the record
                // upload; an empty list is treated like a failure.
                if (data.isSuccess && data.data.data != null && !data.data.data.isEmpty()) {
                    //返回的url名字
                    ArrayList<String> pictures = new ArrayList<>();
                    for (IUploadController.PicInfo info : data.data.data) {
                        // Keeps the names the server assigned, in the order it returned them, not
                        // the local file names.
                        pictures.add(info.picname);
                    }
                    //图片上传成功，上传正主内容
                    bean.pictures = pictures;
                    // The callback fires only after this second request ends, so true means both
                    // requests succeeded.
                    UploadAPI_Creator.UploadPicture(bean, new IActionDataParse<BaseBean>() {
                        @Override
                        public ActionData<BaseBean> parse(ActionData<BaseBean> actionData) {
                            if (actionData.isSuccess) {
                                if (callback != null) {
                                    callback.onNetResponse(true);
                                }
                                ToastUtil.show(actionData.data.msg);


                            } else {
                                if (callback != null) {
                                    callback.onNetResponse(false);
                                }
                                ToastUtil.show(actionData.error);
                            }

                            return actionData;
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onNetResponse(false);
                    }
                    ToastUtil.show(data.error);
                }

            }
        }, files);
    }


    public interface CallBack {
        void onNetResponse(boolean status);
    }


    /**
     * Request body for the picture record: pictures is overwritten by uploadFiles, and the caller
     * sets the other fields.
     */
    public static class BeanUpLoadPicture {
        /**
         * stageid : 9
         * pictures : 1935onSet10232629.jpg,1935onSet10233567.jpg
         * stagename : 11
         * customerid : 104
         * progressid : 9
         */

        public long stageid;
        public String stagename;
        public String customerid;
        public long progressid;
        public ArrayList<String> pictures;

    }

}
