/*
 * Lets the user review deductions for each sub-category of one inspection type and returns them as
 * JSON. The launch extras carry the type and any earlier scores. The screen asks the controller
 * for the category list and waits for a ChildTypeList event, then builds one expandable section
 * per category from the questions table. Each section's edits return through onActivityResult and
 * replace that category's list before every section is rebuilt. submit turns the table into
 * ScoreBean totals and finishes with RESULT_OK, while the back button compares the table to a
 * snapshot taken at launch and warns about unsaved edits.
 */
package com.bramero.android.aijiazhusou.module.inspectrecord.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordTotalScore;
import com.bramero.android.aijiazhusou.bean.BeanInspectStoreSave.ScoreBean;
import com.bramero.android.aijiazhusou.module.inspectrecord.adapter.ExtentsibleAdapter;
import com.bramero.android.aijiazhusou.module.inspectrecord.flux.IUpLoadInspectRecordController;
import com.bramero.android.aijiazhusou.module.inspectrecord.flux.IUpLoadInspectRecordController.ChildTypeList;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.utils.DialogUtils;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.ExtensibleView;
import com.bramero.android.widget.TitleView;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.comproducer.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class GradeListActivity extends BaseActivity {

    /**
     * The type is passed as JSON under "childType". Neither "score" nor "stageid" is set, so a
     * screen opened this way starts with no answers and stageId is -1.
     */
    public static void startActivity(Context activity, BeanInspectRecordTotalScore childType) {
        Intent intent = new Intent(activity, GradeListActivity.class);
        intent.putExtra("childType", new Gson().toJson(childType));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_protect_grade);
        stageId = getIntent().getIntExtra("stageid", -1);
        // Colours are loaded before initView sends the request, so any header built from the
        // response already has its text colour.
        initData();
        initView();
    }

    private void initView() {
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(v);
            }
        });
        emptyView = findViewById(R.id.empty);
        emptyProgressView = emptyView.findViewById(R.id.progressBar);
        emptyTipTextView = (TextView) emptyView.findViewById(R.id.Tips);

        root = (LinearLayout) findViewById(R.id.root);

        childType = new Gson().fromJson(getIntent().getStringExtra("childType"), BeanInspectRecordTotalScore.class);

        if (childType != null) {
            TitleView title = ViewHelpUtil.getView(this, R.id.title);
            title.setTitle(childType.typename);
        }

        emptyView.setVisibility(View.VISIBLE);
        emptyProgressView.setVisibility(View.VISIBLE);

        // Earlier answers arrive as a JSON list and are indexed by typeid. A Hashtable rejects
        // null values, so each entry needs a non-null question list. A later entry with the same
        // typeid replaces an earlier one.
        data = new Gson().fromJson(getIntent().getStringExtra("score"), new TypeToken<List<ScoreBean>>() {
        }.getType());
        if (data != null && !data.isEmpty()) {
            for (ScoreBean bean : data) {
                questions.put(bean.typeid, bean.question);
            }
        }
        // The snapshot is taken after the earlier answers are loaded, so onBackPressed reacts only
        // to edits made on this screen.
        before = new Gson().toJson(questions.values());
        // The reply reaches getScoreTypeResponse as an event, and the spinner stays visible until
        // then.
        Controller.getController(IUpLoadInspectRecordController.class).getScoreType(childType.id, stageId);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry is sent only while the spinner is hidden, that is after a reply, so taps
                // during a pending request send nothing.
                if (!emptyProgressView.isShown()) {
                    emptyProgressView.setVisibility(View.VISIBLE);
                    Controller.getController(IUpLoadInspectRecordController.class).getScoreType(childType.id, stageId);
                }
            }
        });

    }

    public void submit(View v) {
        List<ScoreBean> scores = new ArrayList<>();
        // With an empty table the screen shows a toast and stays open without setting a result.
        if (questions.size() == 0) {
            ToastUtil.show("有编辑任何内容无需提交");
        }else {
            Set<Integer> keys = questions.keySet();
            Iterator<Integer> iterator = keys.iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                ScoreBean scoreBean = new ScoreBean();
                scoreBean.question = questions.get(key);
                // Categories whose list is empty are left out of the result.
                if (scoreBean.question == null || scoreBean.question.size() == 0) {
                    continue;
                }
                scoreBean.typeid = key;
                // The category name comes from its first question, and allscore is the sum of the
                // question scores. For example, scores 2 and 5 give 7.0.
                scoreBean.typename = scoreBean.question.get(0).typename;
                scoreBean.allscore = 0d;
                for (ScoreBean.QuestionBean qu : scoreBean.question) {
                    scoreBean.allscore += qu.score;
                }
                scores.add(scoreBean);
            }

            Intent intent = new Intent();
            intent.putExtra("data", new Gson().toJson(scores));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onBackPressed() {

        // The table is serialised the same way as the launch snapshot, so equal JSON means nothing
        // was changed.
        String current = new Gson().toJson(questions.values());
        if ((before == null && before == current) || !current.equals(before)) {
            // Choosing "否" finishes the screen without a result. The "是" button is given no
            // listener.
            DialogUtils.ShowDialog("", "您还没有提交保存不合格项，是否继续填写？", "否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "是", null, this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called only while this screen is registered, between onStart and onStop.
     */
    @Subscribe
    public void getScoreTypeResponse(ChildTypeList childTypeList) {
        emptyProgressView.setVisibility(View.GONE);
        // On failure the server's error text stays on the empty view, and tapping it retries.
        if (!childTypeList.data.isSuccess) {
            emptyTipTextView.setVisibility(View.VISIBLE);
            emptyTipTextView.setText(childTypeList.data.error);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // The category list sits three levels deep: the event, then the action data, then the
        // response bean.
        showData(childTypeList.data.data.data);
    }

    List<BeanInspectRecordTotalScore> scoreList;

    /**
     * Rebuilds every section from questions on each call. Adapters persist per type id across
     * rebuilds, so each type keeps one adapter. allScore is reset, then summed over all types.
     */
    void showData(final List<BeanInspectRecordTotalScore> scoreList) {
        // The list is kept so that onActivityResult can rebuild the sections with the same
        // categories.
        this.scoreList = scoreList;
        allScore=0;
        root.removeAllViews();
        for (BeanInspectRecordTotalScore totalScore : scoreList) {
            ExtensibleView extensibleView = new ExtensibleView(this);

            extensibleView.setBackgroundColor(Color.WHITE);
            extensibleView.setDividerDrawable(getResources().getDrawable(R.drawable.divider_line));
            extensibleView.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_END | LinearLayout.SHOW_DIVIDER_MIDDLE);
            extensibleView.setArrowVisibility(View.GONE);
            extensibleView.setContainerDividerDrawable(getResources().getDrawable(R.drawable.divider_line_paddingleft));
            extensibleView.setContainerShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            extensibleView.setTitle(totalScore.typename);
            extensibleView.setToggle(true);
            extensibleView.setTitlePadding(getResources().getDimensionPixelSize(R.dimen.padding10dp));
            extensibleView.setTitleOnClickListener(null);

            TextView associateView = new TextView(this);

            int key = totalScore.id;

            // A category with no entry counts as 0 problems and 0 points and gets an empty list.
            // For example, scores 2 and 3 give 2 problems and 5 points, and allScore grows by 5.
            List<ScoreBean.QuestionBean> ques = questions.get(key);
            final int problemNum = ques == null ? 0 : ques.size();
            int grade = 0;
            if (ques != null) {
                for (ScoreBean.QuestionBean que : ques) {
                    grade += que.score;
                }
            } else {
                ques = new ArrayList<>();
            }
            allScore += grade;
            setAssociate(extensibleView, associateView, problemNum, grade);
            final ExtentsibleAdapter contentAdapter;
            ExtentsibleAdapter existingAdapter = adapters.get(key);
            if (existingAdapter == null) {
                // A new adapter is given null as its list and gets its rows from updateList below.
                contentAdapter = new ExtentsibleAdapter(this, null, totalScore, stageId);
                extensibleView.setAdapter(contentAdapter);
                adapters.put(key, contentAdapter);
            } else {
                contentAdapter = existingAdapter;
            }
            // ques is never null here, because a missing entry was replaced by an empty list
            // above, so every section gets its adapter and its current rows.
            if (ques != null) {
                extensibleView.setAdapter(contentAdapter);
                contentAdapter.updateList(ques);
            }
            root.addView(extensibleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The request code is used as the category id, so the child screen must be started
            // with the category id as its request code for the answers to reach the right section.
            if (data.hasExtra("data")) {
                int key = requestCode;
                List<ScoreBean.QuestionBean> addQues = new Gson().fromJson(data.getStringExtra("data"), new TypeToken<List<ScoreBean.QuestionBean>>() {
                }.getType());
                if (addQues != null) {
                    // The category's list is replaced as a whole and every section is rebuilt, so
                    // the header counts and allScore change with it.
                    questions.remove(Integer.valueOf(key));
                    questions.put(key, addQues);
                    showData(scoreList);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Event registration lasts only while the screen is visible, and onStop undoes it.
        Dispatcher.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Dispatcher.getInstance().unregister(this);
    }

    /**
     * A new TextView is added to the title on every rebuild. It shows the problem count and the
     * points deducted in red.
     */
    private void setAssociate(ExtensibleView extensibleView, TextView associateView, int problemNum, int grade) {
        associateView.setTextColor(color_7a8086);
        String html = "<font color='#F32F2A'>" + problemNum + "</font>&nbsp;处问题&nbsp;&nbsp;扣&nbsp;" + "<font" +
                " color='#F32F2A'>" + grade + "" +
                "</font>&nbsp;分";
        associateView.setText(Html.fromHtml(html));
        extensibleView.addExtraViewOnTitle(associateView, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    }

    int stageId;
    View emptyView;
    View emptyProgressView;
    LinearLayout root;
    int allScore;
    TextView emptyTipTextView;
    BeanInspectRecordTotalScore childType;
    private int color_7a8086;
    List<ScoreBean> data;
    /**
     * The source of truth for answers, keyed by category id. submit, showData and the back-press
     * check all read it.
     */
    Hashtable<Integer, List<ScoreBean.QuestionBean>> questions;
    private int color_c1c1c1;
    /**
     * Keeps one adapter per category id so it survives when the sections are rebuilt.
     */
    Hashtable<Integer, ExtentsibleAdapter> adapters;
    /**
     * JSON of the answers as loaded at launch, used by onBackPressed to detect edits.
     */
    String before = null;

    {
        // The tables are created in an instance initialiser, so they exist before onCreate reads
        // the intent.
        questions = new Hashtable<>();
        adapters = new Hashtable<>();
    }

    private void initData() {
        color_7a8086 = getResources().getColor(R.color.font_grey_light);
        color_c1c1c1 = getResources().getColor(R.color.font_color_gary_C1c1c1);
    }
}
