/*
 * Collects a problem report for a project (type 0) or a merchandise line (type 1): a category
 * picked from a bottom dialog, a remark with a remaining-character counter, and up to nine photos
 * in a three-column grid. Photos come from ImageSelectActivity's menu and arrive through savePath,
 * which adds them to the adapter. Submit requires at least one photo, turns their local paths into
 * Files and hands them to the presenter's postPic; the public postFeedback takes a list of
 * uploaded picture names, builds the request body and sends it only once a category and remark are
 * present. The presenter is created at the end of initData and released in onDestroy.
 */
package com.bramero.android.aijiazhusou.module.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.core.activity.ImageSelectActivity;
import com.bramero.android.aijiazhusou.bean.BeanProblemFeedbackBody;
import com.bramero.android.aijiazhusou.common.upload.IUploadController;
import com.bramero.android.aijiazhusou.module.logistics.model.IProblemFeedbackController;
import com.bramero.android.aijiazhusou.module.logistics.presenter.ProblemFeedbackPresenter;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.Tools;
import com.bramero.android.wedget.PushBottomDialog;
import com.bramero.android.widget.PhotoAdapter;

import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProblemFeedbackActivity extends ImageSelectActivity {
    private static final String FEEDBACK_TYPE = "FEEDBACK_TYPE";
    private static final String CODE = "CODE";
    private static final String PROJECT_ID = "PROJECT_ID";
    private static final String MERCHANDISE_ID = "MERCHANDISE_ID";
    private static final String ORDER_ID = "ORDER_ID";
    /**
     * Options shown by the category dialog; the chosen text itself, not its index, is stored in
     * mCategory and sent as the category.
     */
    private String[] categories = {"货物漏发", "货物数量有出入", "破损", "发货延迟", "错发（如型号、颜色、尺寸）", "质量问题", "其它"};
    private String mCategory;
    private int mFeedbackType;
    private TextView mTypeView;
    private TextView mCodeView;
    private View mProblemDescriptionView;
    private TextView mProblemCategoryView;
    private EditText mRemarkView;
    private TextView mCountView;
    private View mSubmitView;
    private String mProjectId;
    private String mMerchandiseId;
    private String mOrderId;
    private ProblemFeedbackPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private PhotoAdapter mPhotoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_feedback);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity's own teardown; mPresenter is set in
        // onCreate, so this assumes onCreate completed.
        mPresenter.destory();
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        // Defaults to -1 when the extra is missing, in which case neither label branch below sets
        // mTypeView.
        mFeedbackType = intent.getIntExtra(FEEDBACK_TYPE, -1);
        String code = intent.getStringExtra(CODE);
        mProjectId = intent.getStringExtra(PROJECT_ID);
        // Without these extras the ids stay null; postFeedback only sends them for type 1.
        if (intent.hasExtra(MERCHANDISE_ID)) {
            mMerchandiseId = intent.getStringExtra(MERCHANDISE_ID);
        }
        if (intent.hasExtra(ORDER_ID)) {
            mOrderId = intent.getStringExtra(ORDER_ID);
        }
        if (mFeedbackType == 0) {
            mTypeView.setText("项目编号");
        } else if (mFeedbackType == 1) {
            mTypeView.setText("商品编号");
        }
        mCodeView.setText(Tools.checkString(code));
        mProblemDescriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushBottomDialog pushBottomDialog = new PushBottomDialog(v.getContext());
                pushBottomDialog.setEntities(categories);
                pushBottomDialog.setOnCheckListener(new PushBottomDialog.IOnCheckListener() {
                    @Override
                    public void oncheck(String entity, int position) {
                        // Until a choice is made mCategory stays null, which postFeedback rejects
                        // with a prompt to choose a type.
                        mCategory = entity;
                        mProblemCategoryView.setText(mCategory);
                    }
                });
                pushBottomDialog.show();
            }
        });
        mRemarkView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // shows how many of the 120 remark characters are left
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    mCountView.setText(String.valueOf(120));
                }
                // Remaining count is 120 minus the current length, e.g. 30 characters typed shows
                // 90.
                mCountView.setText(String.valueOf(120 - s.toString().length()));
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 3, GridLayoutManager.VERTICAL, false));
        mPhotoAdapter = new PhotoAdapter(new ArrayList<PhotoAdapter.PicInfo>(), true);
        // The adapter is built with an empty list and capped at nine pictures.
        mPhotoAdapter.setMax(9);
        mPhotoAdapter.setAddClickListener(new PhotoAdapter.IAddClickListener() {
            @Override
            public void addClick(View view) {
                ImageSelectActivity activity = (ImageSelectActivity) view.getContext();
                // Opens the image source menu and then hides the soft keyboard if a view has
                // focus, so the menu is not covered.
                activity.showMenu();
                if (activity.getCurrentFocus() != null) {
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        });
        mRecyclerView.setAdapter(mPhotoAdapter);
        mSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PhotoAdapter.PicInfo> pics = mPhotoAdapter.getPics();
                // A submission with no pictures stops here with a toast, so postPic never receives
                // an empty array.
                if (pics == null || pics.size() == 0) {
                    ToastUtil.show("请添加图片");
                } else {
                    File[] files = new File[pics.size()];
                    for (int i = 0; i < pics.size(); i++) {
                        // Each url is the local path stored by savePath.
                        files[i] = new File(pics.get(i).url);
                    }
                    mPresenter.postPic(files);
                }
            }
        });
        // Created after the listeners are attached; they only read mPresenter when clicked, which
        // happens after onCreate returns.
        mPresenter = new ProblemFeedbackPresenter(this, IProblemFeedbackController.class);

    }

    public void postFeedback(List<IUploadController.PicInfo> data){
        BeanProblemFeedbackBody bean = new BeanProblemFeedbackBody();
        bean.projectid = mProjectId;
        bean.content = mRemarkView.getText().toString();
        bean.creatorid = UserCompat.getUserCompat().getUserId();
        bean.category = mCategory;
        bean.type = mFeedbackType;
        // Only goods feedback carries merchandise and order ids; project feedback leaves them
        // unset.
        if (mFeedbackType == 1) {
            bean.merchandiseid = mMerchandiseId;
            bean.orderid = mOrderId;
        }
        bean.FeedbackImages = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            BeanProblemFeedbackBody.FeedbackImagesBean feedbackImagesBean = new BeanProblemFeedbackBody.FeedbackImagesBean();
            feedbackImagesBean.imageurl = data.get(i).picname;
            // orderindex is the picture's position in data, so the server order follows the list
            // passed in.
            feedbackImagesBean.orderindex = i;
            bean.FeedbackImages.add(feedbackImagesBean);
        }
        // Category is checked before content, so only the first missing field is reported and
        // nothing is posted until both are filled.
        if (TextUtils.isEmpty(bean.category)) {
            ToastUtil.show("请选择问题类型");
        } else if (TextUtils.isEmpty(bean.content)) {
            ToastUtil.show("请填写问题描述");
        } else {
            mPresenter.postFeedback(bean);
        }
    }


    private void initView() {
        mTypeView = findView(R.id.type);
        mCodeView = findView(R.id.code);
        mProblemDescriptionView = findView(R.id.problemDescription);
        mProblemCategoryView = findView(R.id.problemCategory);
        mRemarkView = findView(R.id.remark);
        mCountView = findView(R.id.count);
        mRecyclerView = findView(R.id.recyclerView);
        mSubmitView = findViewById(R.id.submit);
    }

    /**
     * @param feedbackType 项目反馈（0）还是商品反馈（1）
     */
    public static void startActivity(Context context, String projectId, int feedbackType, String code, String merchandiseId, String orderId) {
        context.startActivity(new Intent(context, ProblemFeedbackActivity.class).putExtra(PROJECT_ID, projectId).putExtra(FEEDBACK_TYPE, feedbackType).putExtra(CODE, code).putExtra(MERCHANDISE_ID, merchandiseId).putExtra(ORDER_ID, orderId));
    }


    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public View getImageView() {
        return new View(getBaseContext());
    }

    @Override
    protected String getImagePrefix() {
        return null;
    }

    @Override
    public void savePath(String imagePath) {
        // Each saved image path becomes an adapter entry whose url the submit handler later reads.
        PhotoAdapter.PicInfo picInfo = new PhotoAdapter.PicInfo();
        picInfo.url = imagePath;
        picInfo.isAdd = true;
        mPhotoAdapter.addPic(picInfo);
    }
}
