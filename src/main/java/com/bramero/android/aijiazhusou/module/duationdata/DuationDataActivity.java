/*
 * Shows a project's stage data as collapsible sections of photo grids and, in edit mode, uploads
 * newly picked photos and submits them. onCreate reads the project id and edit flag, registers
 * with the dispatcher, and requests the data after a short delay. The data response rebuilds one
 * section view and one adapter per entry, keyed by position in sectionAdapters. A section's add
 * button records selectedSection before the picker menu opens, and savePath then appends the
 * picked path to that section. Submit collects every picture into body and uploads the new ones;
 * the upload event swaps local paths for remote urls and submits, and a successful save reloads
 * the data.
 */
package com.bramero.android.aijiazhusou.module.duationdata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.activity.ImageSelectActivity;
import com.bramero.android.aijiazhusou.common.upload.IUploadController;
import com.bramero.android.aijiazhusou.module.duationdata.flux.BeanDuationData;
import com.bramero.android.aijiazhusou.module.duationdata.flux.BodyDuationData;
import com.bramero.android.aijiazhusou.module.duationdata.flux.IDuationDataController;
import com.bramero.android.aijiazhusou.module.duationdata.flux.ISubmitDuationDataController;
import com.bramero.android.widget.PhotoAdapter;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DuationDataActivity extends ImageSelectActivity {

    /**
     * Maps each section's position (0-based, in data order) to its adapter. The submit loop and
     * savePath look adapters up by these integer keys.
     */
    HashMap<Integer, DuationAdapter> sectionAdapters = new HashMap<>();
    private IDuationDataController controller;
    private ISubmitDuationDataController controllerSubmit;
    private IUploadController uploadController;
    private BeanDuationData beanDuationData;
    private LinearLayout linear;
    int projectId;
    private TextView submit;

    /**
     * Submission draft built on submit. It is kept in a field because onPicsUploaded reads its
     * creator, project and pictures once the asynchronous upload finishes.
     */
    BodyDuationData body;

    List<BodyDuationData.PicsBean> list = new ArrayList<BodyDuationData.PicsBean>() {
    };

    boolean isEdit;

    /**
     * Callers pass the extras that onCreate reads; if an extra is missing, onCreate falls back to
     * project 0 and read-only mode.
     */
    public static void startActivity(int projectId, boolean isEdit, Context ctx) {
        Intent intent = new Intent(ctx, DuationDataActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("isEdit", isEdit);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getIntExtra("projectId", 0);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        setContentView(R.layout.activity_duation_data);
        Dispatcher.getInstance().register(this);
        showLoadingDialog();
        submit = (TextView) findViewById(R.id.txt_submit);
        if (!isEdit) {
            submit.setVisibility(View.GONE);
        }
        linear = (LinearLayout) findViewById(R.id.linear);
        controller = Controller.getController(IDuationDataController.class);
        controllerSubmit = Controller.getController(ISubmitDuationDataController.class);
        uploadController = Controller.getController(IUploadController.class);

       // The data request goes out 100 ms later instead of being called directly; its result comes
       // back as a dispatcher event handled by response.
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               controller.getDutaionData(projectId);
           }
       }, 100);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // A new body is built on each tap with a null picture list, then given an empty
                // list so pictures can be appended.
                body = new BodyDuationData(UserCompat.getUserCompat().getUserId(), projectId + "", null);
                body.pics = new ArrayList<>();
                List<String> uploadPaths = new ArrayList<String>();
                // Walks sections by index from 0 to size-1, relying on the contiguous keys that
                // response puts. Every picture, old or new, goes into body with its section's item
                // id, while only added ones (local paths) are queued for upload. Example: a
                // section with 2 server pictures and 1 new one yields 3 body entries and 1 upload
                // path.
                for (int i = 0; i < sectionAdapters.size(); i++) {

                    List<DuationPicInfo> pics = sectionAdapters.get(i).getPics();
                    for (int j = 0; j < pics.size(); j++) {
                        if (pics.get(j).isAdd) {
                            uploadPaths.add(pics.get(j).url);
                        }

                        body.pics.add(new BodyDuationData.PicsBean(sectionAdapters.get(i).getItemId(), pics.get(j).url));

                    }
                }

                // With nothing new, no upload is sent, and the loading dialog is closed here
                // because no event will arrive to close it.
                if (uploadPaths.size() > 0) {
                    uploadController.uploadFileSeries("resource", uploadPaths.toArray(new String[0]));
                } else {
                    Toast.makeText(v.getContext(), "新增图片必须大于0", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                }
            }
        });
    }


    @Subscribe
    public void onPicsUploaded(final IUploadController.PicSeriesInfo event) {

        // The success branch leaves the dialog open; onSubmitResponse closes it once the save
        // returns.
        if (event.isSuccess) {

            // Creator and project id carry over from the draft, but the picture list starts empty.
            BodyDuationData newBody = new BodyDuationData(body.creatorid, body.projectid,
                    new ArrayList<BodyDuationData.PicsBean>());
            HashMap<String, IUploadController.PicInfo> picsMap = event.pics;

            // Replace local paths of uploaded pictures with their remote urls
            for (String localPath : picsMap.keySet()) {

                // Each draft entry matching an uploaded path gets the remote url and is copied
                // into newBody, so draft pictures missing from the upload map are left out.
                // Example: the draft holds server picture A and new local B, and the map holds B
                // only; newBody then holds B with its remote url.
                for (int i = 0; i < body.pics.size(); i++) {

                    if (localPath.equals(body.pics.get(i).picname)) {

                        body.pics.get(i).picname = picsMap.get(body.pics.get(i).picname).picurl;
                        newBody.pics.add(body.pics.get(i));
                    }
                }
            }
            controllerSubmit.submitDutaionData(newBody);
        } else {
            Toast.makeText(this, event.error, Toast.LENGTH_SHORT).show();
            dismissDialog();
        }
    }

    @Subscribe
    public void onSubmitResponse(ISubmitDuationDataController.DutaionDataSave event) {
        // Code "200" counts as success, and the reload rebuilds every section with the server's
        // audit state. The dialog is closed on both branches.
        if (event.data.code.equals("200")) {

            controller.getDutaionData(projectId);
        } else {
            Toast.makeText(this, event.data.msg, Toast.LENGTH_SHORT).show();
        }
        dismissDialog();
    }

    /**
     * Index of the section whose add button was tapped last; savePath reads it when the picked
     * image path comes back.
     */
    private int selectedSection;

    /**
     * Indexed by each entry's stageid to label its section, so stageid must lie in 0 to 6.
     */
    String[] projectStateNames = new String[]{"未开始", "开工阶段", "水电阶段", "泥木阶段", "油漆阶段", "成品安装", "竣工验收"};

    @Subscribe
    public void response(IDuationDataController.DutaionData event) {

        beanDuationData = event.data;
        // On failure only the message is shown, and the current section views stay as they are.
        if (!beanDuationData.code.equals("200")) {
            Toast.makeText(this, beanDuationData.msg, Toast.LENGTH_SHORT).show();
            dismissDialog();
        } else {

            List<BeanDuationData.DataBean> dataList = beanDuationData.data;
            // Old section views are removed and the adapter at each position is replaced, so added
            // pictures that were never submitted are dropped on reload.
            linear.removeAllViews();
            for (int i = 0; i < dataList.size(); i++) {

                View sectionView = LayoutInflater.from(this).inflate(R.layout.item_duration_data, null);
                final TextView textView = (TextView) sectionView.findViewById(R.id.txt_duration_data);
                final RecyclerView recyclerView = (RecyclerView) sectionView.findViewById(R.id.recycle_duration_data);

                textView.setText(dataList.get(i).name + "(" + projectStateNames[dataList.get(i).stageid] + ")");

                linear.addView(sectionView, i);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

                final DuationAdapter photoAdapter = new DuationAdapter(new ArrayList<DuationPicInfo>(), isEdit);
                photoAdapter.setMax(1000);

                sectionAdapters.put(i, photoAdapter);

                // Copied to a final local so that each listener captures its own section index.
                final int section = i;
                photoAdapter.setAddClickListener(new PhotoAdapter.IAddClickListener() {
                    @Override
                    public void addClick(View v) {
                        selectedSection = section;
                        showMenu();
                    }
                });
                recyclerView.setAdapter(photoAdapter);

                // Tapping the title toggles the grid's visibility and the title's selected state
                // together.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recyclerView.getVisibility() == View.GONE) {
                            recyclerView.setVisibility(View.VISIBLE);
                            v.setSelected(true);
                        }else {
                            recyclerView.setVisibility(View.GONE);
                            v.setSelected(false);
                        }
                    }
                });


                List<BeanDuationData.DataBean.PicsBean> pics = dataList.get(i).pics;

                sectionAdapters.get(i).setItemId(dataList.get(i).id);
                for (int j = 0; j < pics.size(); j++) {

                    DuationPicInfo picInfo = new DuationPicInfo();
                    picInfo.url = pics.get(j).filename;
                    picInfo.remark = pics.get(j).auditingremark;

                    // Audit state "2" marks a picture as rejected and any other value counts as
                    // passed, so the adapter shows the reason link only for state "2".
                    if (pics.get(j).auditingstate.equals("2")) {

                        picInfo.isPass = false;

                    }else {

                        picInfo.isPass = true;
                    }
                    sectionAdapters.get(i).addPic(picInfo);
                }
            }
            dismissDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dispatcher.getInstance().unregister(this);
    }

    @Override
    public View getImageView() {
        return new ImageView(this);
    }

    @Override
    protected String getImagePrefix() {
        return "";
    }

    /**
     * Called with the picked image's path. The picture is flagged as added, so it shows a delete
     * control and is uploaded on submit. It is appended to the adapter at selectedSection, and the
     * switch handles sections 0 through 8; notifyDataSetChanged then redraws that grid.
     */
    @Override
    public void savePath(String path) {
        DuationPicInfo picInfo = new DuationPicInfo();
        picInfo.url = path;
        picInfo.isAdd = true;

        switch (selectedSection) {
            case 0:
                sectionAdapters.get(0).addPic(picInfo);
                sectionAdapters.get(0).notifyDataSetChanged();
                break;
            case 1:
                sectionAdapters.get(1).addPic(picInfo);
                sectionAdapters.get(1).notifyDataSetChanged();
                break;
            case 2:
                sectionAdapters.get(2).addPic(picInfo);
                sectionAdapters.get(2).notifyDataSetChanged();
                break;
            case 3:
                sectionAdapters.get(3).addPic(picInfo);
                sectionAdapters.get(3).notifyDataSetChanged();
                break;
            case 4:
                sectionAdapters.get(4).addPic(picInfo);
                sectionAdapters.get(4).notifyDataSetChanged();
                break;
            case 5:
                sectionAdapters.get(5).addPic(picInfo);
                sectionAdapters.get(5).notifyDataSetChanged();
                break;
            case 6:
                sectionAdapters.get(6).addPic(picInfo);
                sectionAdapters.get(6).notifyDataSetChanged();
                break;
            case 7:
                sectionAdapters.get(7).addPic(picInfo);
                sectionAdapters.get(7).notifyDataSetChanged();
                break;
            case 8:
                sectionAdapters.get(8).addPic(picInfo);
                sectionAdapters.get(8).notifyDataSetChanged();
                break;
        }
    }

    /**
     * Per-tile picture state: isPass drives the rejected styling, and remark holds the audit text
     * shown in the reason dialog. The class is inner and non-static, so each instance belongs to
     * an activity instance.
     */
    public  class DuationPicInfo extends PhotoAdapter.PicInfo {

        public boolean isPass;

        public String remark;
    }
}
