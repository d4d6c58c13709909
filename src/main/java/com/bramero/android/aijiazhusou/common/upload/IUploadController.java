/*
 * Contract for uploading image files under a type tag. The uploadFile variants send the files and
 * return an HYUploadAPIuploadFile, with results arriving through CallBack, while uploadFileSeries
 * uploads files separately and gathers the results into a PicSeriesInfo.
 */
package com.bramero.android.aijiazhusou.common.upload;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashMap;

public interface IUploadController {

    HYUploadAPIuploadFile uploadFile(String type, CallBack callBack, File... files);

    HYUploadAPIuploadFile uploadFile(String type, File... files);

    HYUploadAPIuploadFile uploadFileByPath(String type, String... files);


    interface CallBack {
        void callback(HYUploadAPIuploadFile hyUploadAPIuploadFile);
    }

    class PicInfo {
        @SerializedName("picurl")
        public String picurl;
        @SerializedName("picname")
        public String picname;
    }

    class PicSeriesInfo {
        /**
         * Filled by the implementation with one entry per distinct source path, keyed by that
         * path.
         */
        public HashMap<String, PicInfo> pics;
        public String error;
        public boolean isSuccess;

        public PicSeriesInfo() {
            pics = new HashMap<>();
        }
    }

    PicSeriesInfo uploadFileSeries(String type, String... files);

    interface SeriesCallBack {
        void callback(PicSeriesInfo picSeriesInfo);
    }

}
