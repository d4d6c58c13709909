/*
 * Contract for the project-detail server calls: each method starts one request and returns a
 * result holder for it. AddPicPost and DeletePicPost are the request bodies for the two POST
 * calls, and each @SerializedName fixes the JSON key Gson uses for its field, whatever the Java
 * field is called.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public interface IProjectDetailController {
    HYWorkApigetProjectDetail getProjectDetail(String customerId, String projectId);

    HYWorkApidelProjectProgressPic delProjectProgressPic(DeletePicPost obj);

    HYWorkApiassistantUploadpicture assistantUploadpicture(AddPicPost obj);

    HYWorkApiprogressStagePicture progressStagePicture(long projectId, int progress, String customerid);

    HYWorkApigetStageNotice getStageNotice(String corpId, String projectId, String progressId);

    HYWorkApicompletepaymentoperate completepaymentoperate(String projectId, String stageid, String customerid);

    HYWorkApigetCheckHistory getCheckHistory(String projectId);

    /**
     * Body for the upload call; pictures is a list of strings and progressid and stageid are
     * numeric ids.
     */
    class AddPicPost {
        @SerializedName("pictures")
        public List<String> pictures;

        @SerializedName("customerid")
        public String customerid;

        @SerializedName("progressid")
        public long progressid;

        @SerializedName("stagename")
        public String stagename;

        @SerializedName("stageid")
        public long stageid;
    }

    class DeletePicPost {
        @SerializedName("customerid")
        public String customerid;

        @SerializedName("progressid")
        public long progressid;

        @SerializedName("stageid")
        public long stageid;

        @SerializedName("picid")
        public long picid;

        /**
         * Arguments come in the order customerid, stageid, progressid, picid, which differs from
         * the field order; swapping the two middle longs still compiles but sends the wrong ids.
         */
        public DeletePicPost(String customerid, long stageid, long progressid, long picid) {
            this.customerid = customerid;
            this.stageid = stageid;
            this.progressid = progressid;
            this.picid = picid;
        }
    }
}
