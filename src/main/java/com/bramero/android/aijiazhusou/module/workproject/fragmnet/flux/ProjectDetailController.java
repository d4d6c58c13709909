/*
 * Implements the project-detail calls by delegating to WorkApi_Creator, so each request fills the
 * holder it returns. Only getProjectDetail adds logic of its own, choosing the usertype query
 * value from the app type.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import hy.appmiddleware.user.UserCompat;

public class ProjectDetailController implements IProjectDetailController {

    @Override
    public HYWorkApigetProjectDetail getProjectDetail(String customerId, String projectId) {
        // Default usertype is "2"; when UserCompat reports app type 2 it becomes "3", and any
        // other app type keeps "2".
        String userType = "2";
        if (UserCompat.getUserCompat().getAppType() == 2) {
            userType = "3";
        }
        // The trailing null is the parser argument; every method in this class passes null.
        return WorkApi_Creator.getProjectDetail(customerId, projectId, userType, null);
    }

    @Override
    public HYWorkApidelProjectProgressPic delProjectProgressPic(DeletePicPost obj) {
        // The DeletePicPost goes to WorkApi as an untyped Object body.
        return WorkApi_Creator.delProjectProgressPic(obj, null);
    }

    @Override
    public HYWorkApiassistantUploadpicture assistantUploadpicture(AddPicPost post) {
        return WorkApi_Creator.assistantUploadpicture(post, null);
    }

    @Override
    public HYWorkApiprogressStagePicture progressStagePicture(long projectId, int progress, String customerid) {
        return WorkApi_Creator.progressStagePicture(projectId, progress, customerid, null);
    }

    @Override
    public HYWorkApigetStageNotice getStageNotice(String corpId, String projectId, String progressId) {
        return WorkApi_Creator.getStageNotice(corpId, projectId, progressId, null);
    }

    @Override
    public HYWorkApicompletepaymentoperate completepaymentoperate(String projectId, String stageid, String customerid) {
        return WorkApi_Creator.completepaymentoperate(projectId, stageid, customerid, null);
    }

    @Override
    public HYWorkApigetCheckHistory getCheckHistory(String projectId) {
        return WorkApi_Creator.getCheckHistory(projectId, null);
    }
}
