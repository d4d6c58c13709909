/*
 * Shows example pictures for one construction stage and lets the user upload selected pictures for
 * it. A caller opens it with startActivityForResult, which passes the stage item as JSON and an
 * upload flag. onCreate decodes the item, registers with the Dispatcher and asks ICaseController
 * for cases by stageid. The result arrives as an HYISchedulesApigetCase event in receiver, which
 * fills AdapterPictureCase. The title-bar upload button sends the adapter's chosen paths to
 * UploadPicService behind a loading dialog. Gallery or camera picks come back through
 * onActivityResult to an ImageCallBack that another component registers.
 */
package com.bramero.android.aijiazhusou.module.workproject.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.bramero.android.aijiazhusou.module.workproject.adapter.AdapterPictureCase;
import com.bramero.android.aijiazhusou.module.workproject.flux.HYISchedulesApigetCase;
import com.bramero.android.aijiazhusou.module.workproject.flux.ICaseController;
import com.bramero.android.aijiazhusou.service.UploadPicService;
import com.bramero.android.base.activity.BaseFragmentActivity;
import com.bramero.android.utils.GetImagePath;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.GIFSwipRefresh;
import com.bramero.android.widget.TitleView;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class CaseActivity extends BaseFragmentActivity {

    TitleView mTitleView;
    ListView mListView;
    BeanProPicListItem itemData;//用于保存参数。
    ArrayList<BeanProPicListItem.Faqentity> mDatas;
    AdapterPictureCase mAdapter;
    GIFSwipRefresh swipeRefreshLayout;
    private ICaseController controller;
    private boolean iscanupload;


    /**
     * onActivityResult uses these codes to tell a gallery pick (200) from a camera shot (201).
     */
    public final static int requestCode = 200;
    public final static int requestCodeCarame = 201;

    public final static String STAGE_ID = "stageid";
    public final static String ISCANUPLOAD = "iscanupload";
    public final static String PROGRESSID = "progressid";


    //传递的是ItemData
    public final static void startActivityForResult(Activity activity, int requestCode,
                                                    boolean isCanUpLoad, BeanProPicListItem itemData) {
        Intent intent = new Intent(activity, CaseActivity.class);
        // The bean travels as a Gson string under "data"; onCreate decodes it with the same key
        // and class.
        intent.putExtra("data", new Gson().toJson(itemData));
        intent.putExtra(ISCANUPLOAD, isCanUpLoad);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemData = new Gson().fromJson(getIntent().getStringExtra("data"), BeanProPicListItem.class);
        // Registration comes before getCase so that the response event has a subscriber when it is
        // posted.
        Dispatcher.getInstance().register(this);
        controller = Controller.getController(ICaseController.class);

        setContentView(R.layout.activity_picture_case);
        mTitleView = (TitleView) findViewById(R.id.titleBar_pic_case);
        mListView = (ListView) findViewById(R.id.listview_pic_case);
        mTitleView.setTitle("示例图", null);
        mTitleView.setRightBtn("上传", uploadListener);
        mTitleView.getRightText().setTextColor(getResources().getColor(R.color.mainRED));
        //跳转页面的时候传过来的，带入到Adapter中
        iscanupload = getIntent().getBooleanExtra(ISCANUPLOAD, false);
        mDatas = new ArrayList<>();
        mAdapter = new AdapterPictureCase(this, mDatas);
        mAdapter.setIsCanUpLoadPicture(iscanupload);
        mListView.setAdapter(mAdapter);
        // Pulling to refresh re-requests the same stageid, and receiver stops the spinner when the
        // answer arrives.
        swipeRefreshLayout = ViewHelpUtil.addRefresh(mListView, listener);

        //获取数据
        controller.getCase(itemData.stageid);

    }

    View.OnClickListener uploadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //判断是否可以上传
            if (iscanupload) {
                // Only the map's values (file paths) are uploaded and its keys are ignored; with
                // an empty map nothing is sent and no dialog appears.
                HashMap<String, String> paths = mAdapter.getPaths();
                if (!paths.isEmpty()) {
                    ArrayList<String> pathList = new ArrayList<String>();
                    for (String pathkey : paths.keySet()) {
                        pathList.add(paths.get(pathkey));
                    }
                    //服务上传界面
                    upLoadPicture(pathList);
                    //开启上传进度框
                    showLoadingDialog();
                }
            } else {
                // This toast says construction has not started, so pictures cannot be uploaded.
                ToastUtil.show("施工未开始，不能上传图片");
            }
        }
    };
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            controller.getCase(itemData.stageid);
        }
    };

    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(RESULT_OK);
            finish();

        }
    };

    @Subscribe
    public void receiver(HYISchedulesApigetCase beanData) {

        // The spinner is cleared for both success and error responses.
        swipeRefreshLayout.setRefreshing(false);
        // Success is the string code "200".
        BaseBean<ArrayList<BeanProPicListItem.Faqentity>> baseBean = beanData.data;
        // Success is detected by string comparison; any other code shows the server's msg as a
        // toast and leaves the list unchanged.
        if ("200".equals(baseBean.code)) {
            // mDatas is replaced by the server's list, so the adapter and this field share the new
            // reference rather than the list made in onCreate.
            mDatas = baseBean.data;
            mAdapter.setList(mDatas);
            if (mDatas != null && mDatas.isEmpty()) {
            }
        } else {
            ToastUtil.show(baseBean.msg);
        }
    }


    //组装照片集合 、调用上传照片的方法
    protected void upLoadPicture(ArrayList<String> paths) {
        // Each path is wrapped in a File without checking that it exists.
        ArrayList<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(new File(path));
        }

        // The upload metadata is the current user id, the progress id taken from itemData.id, and
        // the stage id and title.
        UploadPicService.BeanUpLoadPicture picInfo = new UploadPicService.BeanUpLoadPicture();

        picInfo.customerid = UserCompat.getUserCompat().getUserId();
        picInfo.progressid = itemData.id;
        picInfo.stageid = itemData.stageid;
        picInfo.stagename = itemData.stagetitle;

        // The dialog is dismissed whether the upload succeeded or failed, because isSuccess is
        // ignored.
        UploadPicService.uploadFiles("progress", picInfo, new UploadPicService.CallBack() {
            @Override
            public void onNetResponse(boolean isSuccess) {
                dismissDialog();
            }


        }, files.toArray(new File[]{}));


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick (any result other than RESULT_OK) is dropped silently.
        if (resultCode == RESULT_OK) {
            if (requestCode == CaseActivity.requestCode && data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    // The gallery content Uri is turned into a file path; a missing callback or an
                    // empty path shows the "upload failed" toast.
                    String picturePath = GetImagePath.getPath(this, selectedImage);
                    if (mImageCallBack != null && !TextUtils.isEmpty(picturePath)) {
                        mImageCallBack.callback(picturePath);
                    } else {
                        ToastUtil.show("上传失败");
                    }
                } else {
                    ToastUtil.show("上传失败");
                }
            } else if (requestCode == requestCodeCarame) {
                // For camera results the data intent is not read; the path must have been stored
                // through setCarameImagePath before the camera was launched.
                if (!TextUtils.isEmpty(mPath)) {
                    if (mImageCallBack != null) {
                        mImageCallBack.callback(mPath);
                    }
                }
            }
        }
    }

    public interface ImageCallBack {
        void callback(String path);
    }


    private ImageCallBack mImageCallBack;

    public void setImageCallBack(ImageCallBack imageCallBack) {
        // Passing null keeps the previously registered callback rather than clearing it.
        if (imageCallBack != null) {
            mImageCallBack = imageCallBack;
        }
    }

    private String mPath;

    public void setCarameImagePath(String filePath) {
        mPath = filePath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister balances the register in onCreate so that the Dispatcher stops
        // delivering events to a destroyed activity.
        Dispatcher.getInstance().unregister(this);
    }
}
