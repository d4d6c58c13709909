/*
 * Shows one project's detail screen, where a radio group switches between an upload tab, a history
 * tab, an acceptance tab and a message tab. Each tab is a fragment in one container, created the
 * first time its tab is picked and then only hidden or shown. The project and progress ids come
 * from plain extras or from a serialized bean, and each new intent can change them and pick the
 * tab; the fragments read them back through the getters. Adding a picture takes three dispatcher
 * events: the adapter's add broadcast opens the image menu and records the stage, the file-upload
 * response posts the picture to that stage, and the post's response refreshes the upload tab.
 */
package com.bramero.android.aijiazhusou.module.workproject.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.android.core.activity.ImageSelectActivity;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBenchSequence;
import com.bramero.android.aijiazhusou.bean.BeanProjectListItem;
import com.bramero.android.aijiazhusou.common.upload.HYUploadAPIuploadFile;
import com.bramero.android.aijiazhusou.common.upload.IUploadController;
import com.bramero.android.aijiazhusou.module.workproject.adapter.AdapterUpLoadPic;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.CheckHistoryFragment;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.ProjectAcceptFragment;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.ProjectMessageFragment;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.UpLoadFragment;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.HYWorkApiassistantUploadpicture;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.IProjectDetailController;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.widget.TitleView;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ProjectActivity extends ImageSelectActivity {
    public static final int tag_jpush = 100;
    public static final int tag_new = 1;
    public static final int tag_working = 2;
    public static final int tag_finish = 3;
    public static final int tag_workbench = 4;
    public static final int tag_accept = 5;
    /**
     * Read from the "Tag" extra, defaulting to 0, and otherwise only stored and returned through
     * getTag and setTag.
     */
    private int mTag;
    public static final String activityTag = ProjectActivity.class.getName();
    public static final int curCheckId_upload = R.id.upload;
    public static final int curCheckId_project_accept = R.id.project_accept;
    public static final int curCheckId_project_message = R.id.project_message;
    /**
     * Static, so every instance shares it, and it keeps the id last checked by whichever instance
     * changed tab most recently.
     */
    public static int curCheckId;
    public TitleView mTitleView;

    RadioGroup mRadioGroup;

    public static final int requestCode_openPicture = 1000;
    public static final int requestCode_openCarame = 2000;
    public static final int requestCode_caseActivity = 3000;

    UpLoadFragment upLoadFragment;
    Fragment projectAcceptFragment;
    Fragment checkHistoryFragment;
    Fragment projectMessage;
    Fragment curFragment;

    /**
     * Out-of-range values are left out of the intent rather than clamped, so onNewIntent keeps the
     * ids it has and falls back to the upload tab. For example, tab 5 puts no "tab" extra and
     * opens on upload, while progressId 0 leaves progressId unset.
     */
    public static void startActivity(Context ctx, int projectId, int progressId, int tab) {
        Intent intent = new Intent(ctx, ProjectActivity.class);
        if (progressId <= 6 && progressId >= 1) {
            intent.putExtra("PROGRESSID", progressId);
        }
        intent.putExtra("PROJECTID", projectId);
        if (tab <= 4 && tab >= 1) {
            intent.putExtra("tab", tab);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as a service or the application context.
        if (!(ctx instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        mTitleView = (TitleView) findViewById(R.id.titleBar);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioGroup.setOnCheckedChangeListener(mRadioGroupCheckedChangeListener);

        // Read once at creation; the picture post reads the user id again when it is built.
        customerId = UserCompat.getUserCompat().getUserId();

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave -1 for the ids, and a bean in "paramsBundle" below overrides
            // both ids and also sets the title from its address.
            progressId = getIntent().getIntExtra("PROGRESSID", -1);
            projectId = getIntent().getIntExtra("PROJECTID", -1);
            mTag = getIntent().getIntExtra("Tag", 0);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                Serializable object = bundle.getSerializable("paramsBundle");
                if (object instanceof BeanMessageWorkBenchSequence) {
                    BeanMessageWorkBenchSequence bean = (BeanMessageWorkBenchSequence) object;
                    progressId = bean.stageid;
                    projectId = bean.projectid;
                    mTitleView.setTitle(bean.address, null);
                }
                if (object instanceof BeanProjectListItem) {
                    BeanProjectListItem beanProjectListItem = (BeanProjectListItem) object;
                    progressId = beanProjectListItem.progressid;
                    projectId = beanProjectListItem.id;
                    mTitleView.setTitle(beanProjectListItem.address, null);
                }
            }

            // Calling onNewIntent here reuses its tab logic for the first launch; checking a radio
            // button fires the listener, which adds the first fragment.
            onNewIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the one getIntent() gives, so its extras are read below.
        setIntent(intent);
        // hasExtra guards keep the current ids when a later intent carries no ids, instead of
        // resetting them to -1.
        if (getIntent().hasExtra("PROGRESSID")) {
            progressId = getIntent().getIntExtra("PROGRESSID", -1);
        }
        if (getIntent().hasExtra("PROJECTID")) {
            projectId = getIntent().getIntExtra("PROJECTID", -1);
        }
        // Tab 2 maps to history, 3 to acceptance and 4 to messages; tab 1, a missing extra or any
        // other value selects upload.
        int tab = getIntent().getIntExtra("tab", -1);
        switch (tab) {
            case 2:
                mRadioGroup.check(R.id.checkHistory);
                break;
            case 3:
                mRadioGroup.check(R.id.project_accept);
                break;
            case 4:
                mRadioGroup.check(R.id.project_message);
                break;
            default:
                mRadioGroup.check(R.id.upload);
                break;
        }
    }

    private int projectId;
    private int progressId;
    private String customerId;

    /**
     * Hides whichever fragment is visible, then adds the chosen one on its first visit or shows
     * the existing one, so each tab's fragment is created at most once per activity instance and
     * keeps its state while hidden.
     */
    RadioGroup.OnCheckedChangeListener mRadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            curCheckId = checkedId;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (curFragment != null) {
                ft.hide(curFragment);
            }

            if (checkedId == R.id.upload) {
                if (upLoadFragment == null) {
                    upLoadFragment = new UpLoadFragment();
                    ft.add(R.id.container, upLoadFragment);
                } else {
                    ft.show(upLoadFragment);
                }
                curFragment = upLoadFragment;
            } else if (checkedId == R.id.project_accept) {
                if (projectAcceptFragment == null) {
                    projectAcceptFragment = new ProjectAcceptFragment();
                    ft.add(R.id.container, projectAcceptFragment);
                } else {
                    ft.show(projectAcceptFragment);
                }
                curFragment = projectAcceptFragment;
            } else if (checkedId == R.id.project_message) {
                if (projectMessage == null) {
                    projectMessage = new ProjectMessageFragment();
                    ft.add(R.id.container, projectMessage);
                } else {
                    ft.show(projectMessage);
                }
                curFragment = projectMessage;
            } else if (checkedId == R.id.checkHistory) {
                if (checkHistoryFragment == null) {
                    checkHistoryFragment = new CheckHistoryFragment();
                    ft.add(R.id.container, checkHistoryFragment);
                } else {
                    ft.show(checkHistoryFragment);
                }
                curFragment = checkHistoryFragment;
            }
            // Allowing state loss lets a tab switch run after the state is saved without throwing,
            // at the cost that such a switch may not survive re-creation.
            ft.commitAllowingStateLoss();
        }
    };

    public void setProgressId(int progressid) {
        this.progressId = progressid;
    }

    public int getProgressId() {
        return progressId;
    }

    public void setProjectId(int projectid) {
        this.projectId = projectid;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public RadioGroup getRadioGroup() {
        return mRadioGroup;
    }

    public Fragment getProjectAcceptFragment() {
        return projectAcceptFragment;
    }

    /**
     * The stage waiting for a picture, set when an add broadcast is accepted and read when the
     * file upload answers; it is not cleared afterwards.
     */
    AdapterUpLoadPic.AddPicBroadCast tmpAddUploadPic;

    @Override
    public View getImageView() {
        return mTitleView;
    }

    @Override
    protected String getImagePrefix() {
        return "producer_project_";
    }

    /**
     * Called with the path of the chosen image. The loading dialog shown here is closed by either
     * response handler, whichever ends the flow.
     */
    @Override
    public void savePath(String path) {
        showLoadingDialog();
        Controller.getController(IUploadController.class).uploadFileByPath("progress", path);
    }

    @Subscribe
    public void uploadFileResponse(HYUploadAPIuploadFile uploadAPIuploadFile) {
        // A successful upload with no recorded stage still ends in the failure toast. Only the
        // first returned picture name is posted.
        if (uploadAPIuploadFile.isSuccess && tmpAddUploadPic != null) {
            List<IUploadController.PicInfo> picInfoList = uploadAPIuploadFile.data.data;
            String url = picInfoList.get(0).picname;
            IProjectDetailController.AddPicPost addPicPost = new IProjectDetailController.AddPicPost();
            addPicPost.customerid = UserCompat.getUserCompat().getUserId();
            addPicPost.stageid = tmpAddUploadPic.stageId;
            addPicPost.progressid = tmpAddUploadPic.progressId;
            addPicPost.stagename = tmpAddUploadPic.stageName;
            addPicPost.pictures = new ArrayList<>();
            addPicPost.pictures.add(url);
            Controller.getController(IProjectDetailController.class).assistantUploadpicture(addPicPost);
        } else {
            dismissDialog();
            ToastUtil.show("上传图片失败");
        }
    }

    @Subscribe
    public void assistantUploadPictureResponse(HYWorkApiassistantUploadpicture response) {
        // On failure the server's error is shown first, then the generic failure message.
        dismissDialog();
        if (!response.isSuccess) {
            ToastUtil.show(response.error);
            ToastUtil.show("上传图片失败");
        } else {
            ToastUtil.show("上传图片成功");
            if (upLoadFragment != null) {
                upLoadFragment.onRefresh();
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Responses are received only between onStart and onStop.
        Dispatcher.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Dispatcher.getInstance().unregister(this);
    }

    public int getTag() {
        return mTag;
    }

    public void setTag(int tag) {
        this.mTag = tag;
    }

    @Subscribe
    public void receiverAddPicBroadCast(AdapterUpLoadPic.AddPicBroadCast addPicBroadCast) {
        // A broadcast for a stage the upload tab says has not started is refused and leaves the
        // recorded stage unchanged. With no upload fragment yet, the menu opens anyway.
        if (upLoadFragment != null && !upLoadFragment.isCanAddPic()) {
            ToastUtil.show("该阶段未开始，不能上传图片");
            return;
        }
        showMenu();
        tmpAddUploadPic = addPicBroadCast;
    }


}
