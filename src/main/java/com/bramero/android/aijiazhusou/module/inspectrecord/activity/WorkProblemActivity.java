/*
 * Shows the scoring items of one inspection type as a checklist where each checked item becomes a
 * problem record with a remark and photos, and returns the checked records to the caller as JSON.
 * The activity reads the type, stage id and earlier records from the intent, asks the controller
 * for the item list, and builds the adapter when the response arrives through the dispatcher. The
 * adapter keeps parallel per-row arrays (checked flags, records, photo adapters, observers and
 * waiting photo paths) indexed by row position. Image picking runs through the base class: the add
 * button stores the row, and each picked path comes back through savePath.
 */
package com.bramero.android.aijiazhusou.module.inspectrecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.core.activity.ImageSelectActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordTotalScore;
import com.bramero.android.aijiazhusou.bean.BeanInspectScoreItem;
import com.bramero.android.aijiazhusou.bean.BeanInspectStoreSave;
import com.bramero.android.aijiazhusou.module.inspectrecord.flux.IUpLoadInspectRecordController;
import com.bramero.android.utils.CollectionUtils;
import com.bramero.android.utils.DialogUtils;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.PhotoAdapter;
import com.bramero.android.widget.TitleView;
import com.soldalix.android.annotions.ActionData;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.comproducer.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WorkProblemActivity extends ImageSelectActivity{
    public static final String GRADE_TYPE = "GRADE_TYPE";
    public static final String GRADE_STAGE_ID = "GRADE_STAGE_ID";
    public static final String GRADE_DATA = "GRADE_DATA";
    private TitleView mTitleView;
    private BeanInspectRecordTotalScore mType;
    private int stageId;
    RecyclerView recyclerView;
    View emptyView;
    View emptyProgressView;
    TextView emptyTipTextView;
    ScoreItemAdapter scoreItemAdapter;
    List<BeanInspectStoreSave.ScoreBean.QuestionBean> lastQuestions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_work_problem);
        // The type must be read before initView, which uses its name for the title and its id for
        // the request.
        mType = new Gson().fromJson(getIntent().getStringExtra(GRADE_TYPE), BeanInspectRecordTotalScore.class);
        // A missing stage id is sent to the controller as -1.
        stageId = getIntent().getIntExtra(GRADE_STAGE_ID, -1);
        // Records passed back in from an earlier visit; they are matched to rows by item id when
        // the adapter is built.
        lastQuestions = new Gson().fromJson(getIntent().getStringExtra(GRADE_DATA), new TypeToken<List<BeanInspectStoreSave.ScoreBean.QuestionBean>>() {
        }.getType());
        // A missing or unparsable extra gives null, which is replaced so later isEmpty checks can
        // run.
        if (lastQuestions == null) lastQuestions = new ArrayList<>();
        initView();
    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.titleView);
        mTitleView.setTitle(mType.typename);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.empty);
        emptyProgressView = emptyView.findViewById(R.id.progressBar);
        emptyTipTextView = (TextView) emptyView.findViewById(R.id.Tips);

        // The spinner stays visible until getScoreItemResponse runs; the empty view's click
        // handler uses it to tell whether a request is still pending.
        emptyProgressView.setVisibility(View.VISIBLE);
        // The result is not returned here; it arrives later in getScoreItemResponse through the
        // dispatcher subscription.
        Controller.getController(IUpLoadInspectRecordController.class).getScoreItem(mType.id, stageId);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a request is pending is ignored, so only one retry is sent at a
                // time.
                if (!emptyProgressView.isShown()) {
                    emptyProgressView.setVisibility(View.VISIBLE);
                    Controller.getController(IUpLoadInspectRecordController.class).getScoreItem(mType.id, stageId);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Delivered by the dispatcher only while the activity is registered, between onStart and
     * onStop.
     */
    @Subscribe
    public void getScoreItemResponse(IUpLoadInspectRecordController.ScoreItemList itemList) {
        emptyProgressView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // Any missing level or an empty list is turned into a failure with a fixed message, so
        // both cases below need only the success flag.
        if (itemList.data == null || itemList.data.data == null
                || itemList.data.data.data == null || itemList.data.data.data.isEmpty()) {
            if (itemList.data == null) {
                itemList.data = new ActionData<>();
            }
            itemList.data.isSuccess = false;
            itemList.data.error = "暂无项目数据";
        }
        // On failure the empty view stays visible with the error text, and tapping it sends the
        // request again.
        if (!itemList.data.isSuccess) {
            emptyTipTextView.setText(itemList.data.error);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // A new adapter is built for each successful response, matching lastQuestions against
            // the new rows.
            scoreItemAdapter = new ScoreItemAdapter(itemList.data.data.data);
            recyclerView.setAdapter(scoreItemAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // The loop only looks for the first checked row: a non-null record shows the dialog once
        // and returns, and with none checked back navigation proceeds normally.
        if (scoreItemAdapter != null && scoreItemAdapter.questions != null) {
            for (BeanInspectStoreSave.ScoreBean.QuestionBean question : scoreItemAdapter.questions) {
                if (question == null) continue;
                DialogUtils.ShowDialog("", "是否要保存不合格项", "否",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Leaving this way sets no result, so the caller keeps its earlier
                                // data.
                                finish();
                            }
                        }, "是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Saving goes through the same checks as the submit button; if a
                                // check fails the toast is shown and the activity stays open.
                                submit(null);
                            }
                        }, this);
                return;
            }
        }

        super.onBackPressed();
    }

    /**
     * Builds the result from the checked rows only, keeping records and photo lists in step so
     * that index i of each list refers to the same row.
     */
    public void submit(View v) {
        List<BeanInspectStoreSave.ScoreBean.QuestionBean> questions = new ArrayList<>();
        List<List<?>> pics = new ArrayList<>();
        if (scoreItemAdapter != null && scoreItemAdapter.questions != null) {
            for (int i=0;i < scoreItemAdapter.questions.length;i++){
                if (scoreItemAdapter.questions[i] != null) {
                    questions.add(scoreItemAdapter.questions[i]);
                    // A restored row that was never shown has no photo adapter; its saved photos count.
                    pics.add(scoreItemAdapter.adapters[i] != null ? scoreItemAdapter.adapters[i].getPics() : scoreItemAdapter.questions[i].picurl);
                }
            }
        }
        // Every checked record needs at least one photo; for example, with two checked rows where
        // the second has no photos, the toast is shown and nothing is returned.
        if (!questions.isEmpty()) {
            for (int i = 0; i < questions.size(); i++) {
                if (pics.get(i).size() == 0) {
                    ToastUtil.show("请添加图片，至少一张");
                    return;
                }
            }
        }
        // An empty result is still returned when records were passed in, so the caller can clear
        // earlier problems; it is refused only when there was nothing before and nothing now.
        if (questions.isEmpty() && lastQuestions.isEmpty()) {
            ToastUtil.show("没有编辑任何内容无需提交");
        } else {
            Intent intent = new Intent();
            // The result is the JSON list of checked records under the key "data".
            intent.putExtra("data", new Gson().toJson(questions));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits response delivery to the time the
        // activity is visible.
        Dispatcher.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Dispatcher.getInstance().unregister(this);
    }

    @Override
    public View getImageView() {
        // Gives the base image-select class the title view as the view it asks for.
        return mTitleView;
    }

    @Override
    protected String getImagePrefix() {
        // Prefix the base class uses for images taken on this screen.
        return "work_problem_";
    }

    @Override
    public void savePath(String path) {
        if (scoreItemAdapter!= null)scoreItemAdapter.addPic(path);
    }

    /**
     * Holds one checklist row: title, deduction, checkbox, the expandable child with remark and
     * photos, and a horizontal photo list.
     */
    class ScoreItemViewHolder extends RecyclerView.ViewHolder {
        TextView content, grade;
        CheckBox checkbox;
        RecyclerView recyclerView;
        EditText remark;
        View contentRoot, child;

        public ScoreItemViewHolder(View itemView) {
            super(itemView);
            content = ViewHelpUtil.getView(itemView, R.id.content);
            contentRoot = ViewHelpUtil.getView(itemView, R.id.contentRoot);
            grade = ViewHelpUtil.getView(itemView, R.id.grade);
            checkbox = ViewHelpUtil.getView(itemView, R.id.checkbox);
            recyclerView = ViewHelpUtil.getView(itemView, R.id.recyclerView);
            remark = ViewHelpUtil.getView(itemView, R.id.remark);
            child = ViewHelpUtil.getView(itemView, R.id.child);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    class ScoreItemAdapter extends RecyclerView.Adapter<ScoreItemViewHolder> {

        /**
         * The initial size is replaced in the constructor by one flag per row.
         */
        boolean[] checked = new boolean[9];
        List<BeanInspectScoreItem> data;
        /**
         * A non-null entry means the row is checked; unchecking sets it back to null.
         */
        BeanInspectStoreSave.ScoreBean.QuestionBean[] questions;
        SimpleAdapterDataObserver[] observer;
        PhotoAdapter[] adapters;
        /**
         * Per row, up to nine picked or restored photo paths waiting to be added to that row's
         * photo adapter at the next bind.
         */
        String pic[][];
        /**
         * Row whose add-photo button was last tapped; addPic writes into its slots.
         */
        int requestPosition;

        public ScoreItemAdapter(List<BeanInspectScoreItem> data) {
            this.data = data;
            pic = new String[data.size()][9];
            checked = new boolean[data.size()];
            questions = new BeanInspectStoreSave.ScoreBean.QuestionBean[data.size()];
            observer = new SimpleAdapterDataObserver[questions.length];
            adapters = new PhotoAdapter[questions.length];
            // Each earlier record marks the first row with the same item id as checked and queues
            // its saved photo urls for the first bind; records with no matching row are ignored.
            if (lastQuestions != null && lastQuestions.size() > 0)
                CollectionUtils.foreach(lastQuestions, new CollectionUtils.Action<BeanInspectStoreSave.ScoreBean.QuestionBean>() {
                    @Override
                    public boolean each(BeanInspectStoreSave.ScoreBean.QuestionBean questionBean, int index) {
                        for (int i = 0; i < getItemCount(); i++) {
                            if (data.get(i).itemid == questionBean.itemid) {
                                questions[i] = questionBean;
                                checked[i] = true;
                                pic[i] = questionBean.picurl.toArray(new String[0]);
                                break;
                            }
                        }
                        return true;
                    }
                });
        }

        @Override
        public ScoreItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return new ScoreItemViewHolder(View.inflate(parent.getContext(), R.layout.item_work_problem, null));
        }

         /**
          * Puts the path in the first free slot of the requested row; if all nine slots hold
          * paths, it is dropped.
          */
         public void addPic(String path) {
            // The path waits until the next bind hands it to the photo adapter of that row
            for (int i=0;i<9;i++) {
                if (pic[requestPosition][i] == null) {
                    pic[requestPosition][i] = path;
                    // Rebinding all rows makes the requested row's bind move the waiting path into
                    // its photo adapter.
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onBindViewHolder(final ScoreItemViewHolder holder, final int position) {
            // Each row position gets one photo adapter, created at its first bind and kept, so
            // photos survive row reuse while scrolling.
            if (adapters[position] == null) {
                adapters[position] = new PhotoAdapter(new ArrayList(), true);
            }
            final PhotoAdapter adapter = adapters[position];
            holder.recyclerView.setAdapter(adapter);
            final BeanInspectScoreItem item = data.get(position);
            holder.content.setText(item.title);
            holder.grade.setText("-" + item.score);
            // The checkbox does not take taps itself; the whole content row toggles it below.
            holder.checkbox.setClickable(false);

            // A fresh listener is set on every bind, replacing the one from the position this row
            // showed before.
            holder.contentRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking builds a new record from the item plus the current remark text and
                    // photo urls; unchecking drops the record, while the photos stay in the row's
                    // photo adapter.
                    boolean nowChecked = !holder.checkbox.isChecked();
                    holder.checkbox.setChecked(nowChecked);
                    checked[position] = nowChecked;
                    if (nowChecked) {
                        holder.child.setVisibility(View.VISIBLE);
                        BeanInspectStoreSave.ScoreBean.QuestionBean question = new BeanInspectStoreSave.ScoreBean.QuestionBean();
                        question.title = item.title;
                        question.typeid = item.typeid;
                        question.typename = mType.typename;
                        question.displayorder = item.displayorder;
                        question.score = item.score;
                        question.itemid = item.itemid;
                        question.remark = holder.remark.getText().toString();
                        List<String> list = new ArrayList<>();
                        List<PhotoAdapter.PicInfo> infos = adapter.getPics();
                        for (PhotoAdapter.PicInfo info:infos) {
                            list.add(info.url);
                        }
                        question.picurl = list;
                        questions[position] = question;
                    } else {
                        holder.child.setVisibility(View.GONE);
                        questions[position] = null;
                    }
                }
            });

            // One observer per photo list (rows are reused for other positions, so it is kept by
            // position, not on the row).
            if (observer[position] == null) {
                adapter.registerAdapterDataObserver(observer[position] = new SimpleAdapterDataObserver(position){
                    @Override
                    void change() {
                        super.change();
                        if (questions[position] != null) {
                            questions[position].picurl = new ArrayList<>();
                            CollectionUtils.foreach(adapter.getPics(), new CollectionUtils.Action<PhotoAdapter.PicInfo>() {
                                @Override
                                public boolean each(PhotoAdapter.PicInfo picInfo, int index) {
                                    questions[position].picurl.add(picInfo.url);
                                    return true;
                                }
                            });
                        }
                    }
                });
            }
            adapter.setAddClickListener(new PhotoAdapter.IAddClickListener() {
                @Override
                public void addClick(View v) {
                    // The row is remembered before the base class menu opens, because the picked
                    // path returns later through savePath without any position.
                    requestPosition = position;
                    showMenu();
                }
            });
            // Setting the text on every bind clears text left in a reused row by another position.
            if (questions != null && questions[position] != null && !TextUtils.isEmpty(questions[position].remark)) {
                holder.remark.setText(questions[position].remark);
            } else {
                holder.remark.setText("");
            }
            holder.remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text typed while the row is unchecked is not stored. A reused row keeps the
                    // watchers of the positions it showed before; only the current one stores.
                    if (questions == null || questions[position] == null || holder.getLayoutPosition() != position) return;
                    questions[position].remark = s.toString();
                }
            });
            // Checked state and child visibility come from the per-position arrays, not from the
            // reused row's own views.
            holder.checkbox.setChecked(checked[position]);
            holder.child.setVisibility(checked[position] ? View.VISIBLE : View.GONE);
            // Paths are read until the first null or empty entry. Each one is added to the photo
            // adapter once: the bind empties the row's waiting paths.
            if (pic[position] != null && pic[position].length > 0) {
                for (String picPath : pic[position]) {
                    if (picPath == null || TextUtils.isEmpty(picPath)) break;
                    PhotoAdapter.PicInfo info = new PhotoAdapter.PicInfo();
                    info.isAdd = true;
                    info.url = picPath;
                    adapter.addPic(info);
                }
                pic[position] = new String[9];
            }
            // Scrolls the photo list to its end, so the newest photo or the add entry is in view.
            holder.recyclerView.scrollToPosition(adapter.getItemCount());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

    }

    /**
     * Sends every kind of change notification from the photo adapter into the single change hook,
     * which subclasses override; the base hook does nothing.
     */
    class SimpleAdapterDataObserver extends RecyclerView.AdapterDataObserver {
        /**
         * The row position this observer belongs to, fixed when it is created.
         */
        int position;

        public SimpleAdapterDataObserver(int position) {
            this.position = position;
        }

        @Override
        public void onChanged() {
            super.onChanged();
            change();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            change();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            change();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            change();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            change();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            change();
        }

        void change() {

        }
    }
}
