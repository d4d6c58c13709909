/*
 * Runs the manual site inspection scoring screen for one project. The user checks a work stage in
 * a three-column grid, signs in by location, opens a grade list for each score category, then
 * submits every deduction through the presenter. onResume asks the presenter for stages, which
 * reach the grid through updateStage. Checking a stage records stageId, needUpfiles and
 * passinfopics, then requests that stage's category totals, from which initGradeList builds one
 * row per category. The scores and scoreViews maps share the category id as key, and that id is
 * also the request code that routes GradeListActivity results back to the right row.
 */
package com.bramero.android.aijiazhusou.module.inspectrecord.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordStage.Progress;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordTotalScore;
import com.bramero.android.aijiazhusou.bean.BeanInspectStoreSave;
import com.bramero.android.aijiazhusou.bean.BeanInspectStoreSave.ScoreBean;
import com.bramero.android.aijiazhusou.module.duationdata.DuationDataActivity;
import com.bramero.android.aijiazhusou.module.inspectrecord.adapter.UpLoadInspectRecordAdapter;
import com.bramero.android.aijiazhusou.module.inspectrecord.presenter.UploadInspectRecordPresenter;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.utils.DialogUtils;
import com.bramero.android.utils.NumberUtils;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.Tools;
import com.bramero.android.utils.ViewHelpUtil;

import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

/**
 * ClassName:UpLoadInspectRecordActivity
 * <p>
 * 手工巡检—评分界面
 */
public class UpLoadInspectRecordActivity extends BaseActivity {

    private UpLoadInspectRecordAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mUpLoadDataView;
    private UploadInspectRecordPresenter mPresenter;

    private LinearLayout mGradeContainer;

    /**
     * Read from the PROJECTID extra in initData; it is -1 when the extra is absent.
     */
    private int mProjectId;
    private TextView mSignInView;

    /**
     * Intent extra key used by startActivity and read back in initData.
     */
    public static final String PROJECTID = "PROJECTID";
    private int color_grey_7a8086;
    private int color_blue;
    /**
     * Padding arrays are in setPadding order: left, top, right, bottom. paddings_2 drops the left
     * padding for category rows.
     */
    private int[] paddings_1;
    private int[] paddings_2;
    /**
     * Integer.MIN_VALUE marks that no stage has been checked yet; submit rejects any negative
     * stageId.
     */
    private int stageId = Integer.MIN_VALUE;
    /**
     * Copied from the checked stage; only the value 1 makes submit demand approved pictures.
     */
    private int needUpfiles = Integer.MIN_VALUE;
    private boolean passinfopics = false;

    private View mSubmitView;

    public static void startActivity(Context context, int projectId) {
        Intent intent = new Intent(context, UpLoadInspectRecordActivity.class);
        intent.putExtra(UpLoadInspectRecordActivity.PROJECTID, projectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_load_inspect_record);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the stage list is reloaded after returning from the data upload
        // screen.
        mPresenter.getWorkStage(mProjectId);
    }

    private void initView() {
        mSubmitView = ViewHelpUtil.getView(this, R.id.submit);
        mSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(v);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(UpLoadInspectRecordActivity.this, 3, GridLayoutManager.VERTICAL, false));
        // The adapter starts with null data; stages are supplied later through updateStage.
        mAdapter = new UpLoadInspectRecordAdapter(UpLoadInspectRecordActivity.this, null);

        mAdapter.setOnItemCheckedListener(new UpLoadInspectRecordAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int id, boolean passinfophoto, int stageNeedUpfiles) {
                needUpfiles = stageNeedUpfiles;
                passinfopics = passinfophoto;
                if (passinfopics) {
                    setValue(mUpLoadDataView, "图片审核通过");
                } else {
                    setValue(mUpLoadDataView, "图片审核不通过");
                }
                // Deductions belong to one stage, so choosing a different stage drops the scores
                // entered so far and their totals. That keeps them out of the next submit.
                if (stageId != id) {
                    scores.clear();
                    for (TextView scoreView : scoreViews.values()) {
                        scoreView.setText("无扣分");
                    }
                }
                stageId = id;
                // Asks for the category totals of the newly checked stage. Deductions for the old
                // stage were already cleared above.
                mPresenter.getAllTotalScroe(id);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mUpLoadDataView = findViewById(R.id.uploadData);
        mUpLoadDataView.setBackgroundResource(R.drawable.rect_bg_white_border_dividercolor);
        // The upload row shows red result text, with its picture and arrow visible.
        initViewStyle(mUpLoadDataView, "上传资料", Color.RED, View.VISIBLE, View.VISIBLE);
        mUpLoadDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuationDataActivity.startActivity(mProjectId, true, v.getContext());

            }
        });
        mGradeContainer = (LinearLayout) findViewById(R.id.gradeContainer);

        mSignInView = (TextView) findViewById(R.id.signIn);
        mSignInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts locating. The sign-in text that submit and onBackPressed test is set
                // through updateLocation.
                mPresenter.startLocate();
            }
        });
    }

    /**
     * A null or empty list returns early and leaves the current rows on screen.
     */
    public void initGradeList(List<BeanInspectRecordTotalScore> beanInspectRecordTotalScoreList) {
        if (beanInspectRecordTotalScoreList == null || beanInspectRecordTotalScoreList.size() == 0) {
            return;
        }
        mGradeContainer.removeAllViews();
        // Clears scoreViews along with the removed rows so ids no longer map to detached views.
        // Stored deductions in scores are kept.
        scoreViews.clear();
        for (int i = 0; i < beanInspectRecordTotalScoreList.size(); i++) {
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_upload_inspect_record, null);
            TextView gradeTypeView = (TextView) view.findViewById(R.id.type);
            final BeanInspectRecordTotalScore childType = beanInspectRecordTotalScoreList.get(i);
            gradeTypeView.setText(Tools.checkString(childType.typename));
            gradeTypeView.setPadding(paddings_2[0], paddings_2[1], paddings_2[2], paddings_2[3]);
            gradeTypeView.setTextColor(color_grey_7a8086);
            TextView textview = ((TextView) view.findViewById(R.id.textview));
            textview.setTextColor(color_grey_7a8086);
            // The tag holds the category's full score. onActivityResult reads it back as the
            // baseline for subtracting deductions.
            textview.setTag(childType.allscore);
            textview.setText("无扣分");
            scoreViews.put(childType.id, textview);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), GradeListActivity.class);
                    // Passes the category, plus any deductions already entered, as JSON so
                    // GradeListActivity can show them again.
                    intent.putExtra("childType", new Gson().toJson(childType));
                    final int key = childType.id;
                    if (scores.containsKey(key)) {
                        intent.putExtra("score", new Gson().toJson(scores.get(key)));
                    }
                    intent.putExtra("stageid", stageId);
                    // The category id doubles as the request code; onActivityResult uses it to
                    // find both the stored list and the row's TextView.
                    startActivityForResult(intent, childType.id);
                }
            });
            view.findViewById(R.id.dataPic).setVisibility(View.GONE);
            // Reapplies deductions kept from earlier. For example, allscore 100 with deductions 5
            // and 3 gives a sum of 8 and shows "总分92"; a sum of 0 shows "无扣分".
            List<ScoreBean> scoreBeans = scores.get(childType.id);
            if (scoreBeans != null) {
                int count = childType.allscore;
                int sum = 0;
                for (ScoreBean _sc : scoreBeans) {
                    sum += _sc.allscore;
                }
                count -= sum;
                if (count == childType.allscore) {
                    textview.setText("无扣分");
                } else {
                    textview.setText("总分" + count);
                }
            }
            mGradeContainer.addView(view);
        }
    }

    /**
     * Maps a category id to the deduction list returned for it. Hashtable rejects null values, so
     * every stored result must parse to a list.
     */
    Hashtable<Integer, List<ScoreBean>> scores = new Hashtable<>();
    Hashtable<Integer, TextView> scoreViews = new Hashtable<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result carrying a "data" extra replaces a category's deductions; any
            // other result leaves the stored list untouched.
            if (data.hasExtra("data")) {
                final int key = requestCode;
                List<ScoreBean> scoreBeans = new Gson().fromJson(data.getStringExtra("data"), new TypeToken<List<ScoreBean>>() {
                }.getType());
                if (scores.get(key) != null) {
                    scores.remove(key);
                }
                scores.put(key, scoreBeans);
                TextView tv = scoreViews.get(key);
                if (tv != null) {
                    // Recomputes from the tagged full score. For example, tag 20 with deductions 2
                    // and 3 shows "15", while equal values show "无扣分". Unlike initGradeList, this
                    // shows the bare number without the "总分" prefix.
                    int count = NumberUtils.convertToInt(tv.getTag() + "");
                    int sum = 0;
                    for (ScoreBean _sc : scoreBeans) {
                        sum += _sc.allscore;
                    }
                    count -= sum;
                    // Compares as strings because the baseline is only available as the tag's
                    // text.
                    if ((count + "").equals(tv.getTag().toString())) {
                        tv.setText("无扣分");
                    } else {
                        tv.setText(count + "");
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A filled sign-in, or any category with at least one deduction, brings up a confirmation.
        // "否" finishes the screen; "是" has a null listener.
        if (mSignInView.getText().length() > 0) {
            DialogUtils.ShowDialog("", "您还没有提交巡检日志，是否继续填写？", "否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "是", null, UpLoadInspectRecordActivity.this);

        } else {
            Collection<List<ScoreBean>> collection = scores.values();
            for (List<ScoreBean> t : collection) {
                if (t!=null && !t.isEmpty()){
                    DialogUtils.ShowDialog("", "您还没有提交巡检日志，是否继续填写？", "否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, "是", null, UpLoadInspectRecordActivity.this);
                    return;
                }
            }
            // Plain back navigation happens only when there is no sign-in and every deduction list
            // is empty.
            super.onBackPressed();
        }
    }

    public void submit(View v) {
        // Checks run in this order: sign-in, stage, approved pictures, then at least one
        // deduction. The first one that fails shows its message and stops the submit.
        if (mSignInView.getText().length() <= 0) {
            DialogUtils.ShowDialog("", "工地签到为必填项，请填好后再提交", UpLoadInspectRecordActivity.this);
            return;
        }
        if (stageId < 0) {
            DialogUtils.ShowDialog("", "实际施工阶段为必填项，请填好后再提交", UpLoadInspectRecordActivity.this);
            return;
        }

        // Pictures are required only when the stage reports needUpfiles 1 and the current user's
        // ishqinspect flag is false.
        if ((needUpfiles == 1) && (!UserCompat.getUserCompat().getUser().ishqinspect)) {
            if (!passinfopics) {
                ToastUtil.show("无审核通过的图片，不可提交");
                return;
            }
        }

        BeanInspectStoreSave postvalue = new BeanInspectStoreSave();
        postvalue.address = mSignInView.getText().toString();
        postvalue.creatorid = UserCompat.getUserCompat().getUserId();
        postvalue.stageid = stageId;
        postvalue.projectid = mProjectId;
        List<ScoreBean> list = new ArrayList<>();
        Collection<List<ScoreBean>> lists = scores.values();
        // Flattens every category's list into one payload in the Hashtable's iteration order, so
        // entries follow no fixed category order.
        for (List<ScoreBean> _list : lists) {
            list.addAll(_list);
        }
        postvalue.score = list;
        // Empty after flattening means no category returned a deduction, so the submit is refused.
        if (postvalue.score.size() <= 0) {
            ToastUtil.show("工地打分为必填项，请填好后再提交");
            return;
        }
        mPresenter.saveStore(postvalue);
    }

    /**
     * isVisible controls the picture icon and notVisible controls the arrow; textColor applies
     * only to the result text.
     */
    private void initViewStyle(View view, String upLoadDataType, int textColor, int isVisible, int notVisible) {
        TextView upLoadDataTypeTV = (TextView) view.findViewById(R.id.type);
        upLoadDataTypeTV.setText(Tools.checkString(upLoadDataType));
        upLoadDataTypeTV.setPadding(paddings_1[0], paddings_1[1], paddings_1[2], paddings_1[3]);
        TextView textview = (TextView) view.findViewById(R.id.textview);
        textview.setTextColor(textColor);

        ImageView dataPicIV = ((ImageView) view.findViewById(R.id.dataPic));
        dataPicIV.setVisibility(isVisible);
        ImageView arrow = ((ImageView) view.findViewById(R.id.arrow));
        arrow.setVisibility(notVisible);

    }

    private void initData() {
        mProjectId = getIntent().getIntExtra(PROJECTID, -1);
        color_grey_7a8086 = getResources().getColor(R.color.font_grey_light);
        color_blue = getResources().getColor(R.color.blue);
        int padding = (int) getResources().getDimension(R.dimen.padding10dp);
        paddings_1 = new int[]{padding, padding, padding, padding};
        paddings_2 = new int[]{0, padding, padding, padding};
        // Created here, before initView, because the click listeners and onResume call into the
        // presenter.
        mPresenter = new UploadInspectRecordPresenter(this);
    }

    public void updateStage(List<Progress> beanworkstage) {
        // Replaces the grid's stage list through the adapter's own list-taking overload.
        mAdapter.notifyDataSetChanged(beanworkstage);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.destory();
        super.onDestroy();
    }

    public void updateLocation(String address) {
        // Fills the sign-in view; its non-empty text is what marks the site as signed in for
        // submit and onBackPressed.
        mSignInView.setText(Tools.checkString(address));
    }

    /**
     * Writes the result text of an inflated row, such as the picture approval status shown on the
     * upload row.
     */
    private void setValue(View view, String result) {
        TextView textview = ((TextView) view.findViewById(R.id.textview));
        textview.setText(Tools.checkString(result));
    }
}
