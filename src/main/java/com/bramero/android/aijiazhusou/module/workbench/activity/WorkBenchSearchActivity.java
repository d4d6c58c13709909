/*
 * Searches the work bench notices and lists the matches, each with a button that leads to picture
 * upload in ProjectActivity. onCreate reads the tab index that WorkBenchActivity sent, and the
 * BinderListView asks this activity for its rows and its empty view. loadPage starts a controller
 * request. The result comes back as a Dispatcher event to onResponse, which is registered only
 * between onStart and onStop. onResponse merges three notice lists, sorts them, shows the count
 * and hands the list to the binder. For Tag 1 notices, the row button checks with the server
 * before it navigates.
 */
package com.bramero.android.aijiazhusou.module.workbench.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBench;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBenchSequence;
import com.bramero.android.aijiazhusou.module.workbench.BinderdataTool;
import com.bramero.android.aijiazhusou.module.workbench.flux.IWorkBenchController;
import com.bramero.android.aijiazhusou.module.workbench.ui.NoticeView;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.aijiazhusou.module.workproject.flux.IAdapterController;
import com.bramero.android.base.activity.BaseSearchActivity;
import com.bramero.android.utils.DateUtil;
import com.bramero.android.utils.NumberUtils;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.list.BinderListView;
import com.bramero.android.widget.list.IList;
import com.bramero.android.widget.list.fresh.EmptyFresh;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.comproducer.R;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class WorkBenchSearchActivity extends BaseSearchActivity implements IList<BeanMessageWorkBenchSequence> {

    /**
     * Owns the result list. Its callbacks come back into this activity through IList.
     */
    BinderListView<BeanMessageWorkBenchSequence> mBinder;
    /**
     * The running search request. At most one is kept, and it is cancelled before each new load
     * and in onStop.
     */
    Subscription subscription;
    /**
     * Inflated on first use and then reused for every empty state.
     */
    View emptyView;
    private String keyword;
    /**
     * The last merged and sorted search result given to the binder.
     */
    private ArrayList<BeanMessageWorkBenchSequence> mDataSequences;
    /**
     * The tab index string from WorkBenchActivity. It can be null if the screen is started without
     * that extra.
     */
    private String isread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView.setHint(R.string.search_hint);
        // Registers this activity as the binder's IList, so BinderData, getDefaultView and
        // loadPage are the binder's callbacks.
        mBinder = new BinderListView<BeanMessageWorkBenchSequence>(listView, new EmptyFresh()).setIList(this);
        this.clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Search history is stored under this class's full name, so clear() deletes only
                // this screen's history.
                clear();
            }
        });
        isread = getIntent().getStringExtra(WorkBenchActivity.ISREAD);
    }

    @Override
    public View getDefaultView() {
        if (emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.layout_empty_reservation, null);
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the empty view retries the search.
                    mBinder.forcefresh();
                }
            });
        }
        return emptyView;
    }

    @Override
    public View BinderData(BeanMessageWorkBenchSequence data, View row, LayoutInflater inflater, int position) {
        // The row argument is not reused, so every call builds a new NoticeView.
        NoticeView viewNoticeView = new NoticeView(this);
        viewNoticeView.mTime.setVisibility(View.VISIBLE);
        viewNoticeView.mTime.setText(DateUtil.parseDateTime(data.noticetime, 0));
        viewNoticeView.projectAddress.setText("项目地址：" + data.address);
        viewNoticeView.projectState.setText("阶段：" + data.stagename);
        // The supervisor line is set visible only when realname is non-empty.
        if (!TextUtils.isEmpty(data.realname)) {
            viewNoticeView.projectSupervision.setText("监理：" + data.realname);
            viewNoticeView.projectSupervision.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(data.message)) {
            viewNoticeView.line1.setVisibility(View.VISIBLE);
            viewNoticeView.tipMessage.setText(data.message.trim());
            viewNoticeView.tipMessage.setVisibility(View.VISIBLE);
        }
        // The picture grid depends on the type. Type 4 shows checkpiclist and type 9 shows
        // picturenopasslist. Other types, or an empty list, get no grid.
        if (data.typeid == 4) {
            if (data.checkpiclist != null && !data.checkpiclist.isEmpty()) {
                viewNoticeView.line2.setVisibility(View.VISIBLE);
                viewNoticeView.mGridView.setVisibility(View.VISIBLE);
                viewNoticeView.mGridView.setAdapterDatas(data.checkpiclist);
                // Called after setAdapterDatas, so the height fix works on the pictures just
                // loaded.
                ViewHelpUtil.fixListViewHeight(viewNoticeView.mGridView);
            }
        } else if (data.typeid == 9) {
            if (data.picturenopasslist != null && !data.picturenopasslist.isEmpty()) {
                viewNoticeView.line2.setVisibility(View.VISIBLE);
                viewNoticeView.mGridView.setVisibility(View.VISIBLE);
                viewNoticeView.mGridView.setAdapterDatas(data.picturenopasslist);
                ViewHelpUtil.fixListViewHeight(viewNoticeView.mGridView);
            }
        }
        // Tag 1 notices show their own title and the "rectified, upload pictures" text. The same
        // Tag value later picks the click path in ButtonGoToUpLoadPicListener.
        if (data.Tag == 1) {
            viewNoticeView.mTitle.setText(data.title);
            viewNoticeView.summitButton.setText("已整改，去上传图片");
        } else {
            viewNoticeView.mTitle.setText("上传图片通知");
            viewNoticeView.summitButton.setText("去上传图片");
        }
        viewNoticeView.summitButton.setVisibility(View.VISIBLE);
        // Each listener captures this row's notice, so the click acts on the matching item.
        viewNoticeView.summitButton.setOnClickListener(new ButtonGoToUpLoadPicListener(data));

        return viewNoticeView;
    }

    @Override
    public void fresh() {
        super.fresh();
        // The page number has no effect on the request. Every load asks for the full result for
        // isread and the current keyword.
        loadPage(1);

    }

    @Override
    public void loadPage(int page) {
        showLoadingDialog();
        // Cancels a request still in flight, so only the newest subscription is held.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The result is not returned here. It arrives in onResponse as an
        // IWorkBenchController.WorkBenchSearchList event.
        subscription = Controller.getController(IWorkBenchController.class).searchWorkBenchList(NumberUtils.convertToInt(isread), getKeyWord()).subscription;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only between this call and unregister in onStop. onStop also cancels
        // any pending request.
        Dispatcher.getInstance().register(this);

    }


    @Override
    protected void onStop() {
        super.onStop();
        Dispatcher.getInstance().unregister(this);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Runs on the main thread, so it can update views. The loading dialog is dismissed first,
     * whatever the outcome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(IWorkBenchController.WorkBenchSearchList list) {
        dismissDialog();
        if (!list.data.isSuccess) {
            ToastUtil.show(list.data.error);

        } else {
            BeanMessageWorkBench messageWorkBench = list.data.data.data;
            if (messageWorkBench != null) {
                // Combines picture notices, project notices and failed-picture notices into one
                // sequence. A null result counts as a load failure.
                mDataSequences = BinderdataTool.MergerNotice(messageWorkBench.picnotice, messageWorkBench.projectnotices, messageWorkBench.picturenopasslist);
                if (mDataSequences == null) {
                    mBinder.loadFail();
                } else {
                    // Sorted by the natural ordering of BeanMessageWorkBenchSequence.
                    Collections.sort(mDataSequences);
                    // The count shown is the size of the merged list.
                    setMessage(mDataSequences.size());
                    mBinder.setData(mDataSequences);

                }
            } else {
                // A successful response with no payload is still treated as a failure, and its
                // error text is shown.
                mBinder.loadFail();
                ToastUtil.show(list.data.error);
            }
        }
    }

    public void setMessage(int messageCount) {
        setMessage(String.valueOf(messageCount));

    }

    /**
     * The spans assume the formatted string has exactly two characters before the count. For a
     * count of "15", the number style covers characters [2,4) and the string style covers [0,2)
     * and [4,end). A string shorter than 2 plus the count's length makes setSpan throw.
     */
    public void setMessage(String messageCount) {
        String messageString = getResources().getString(R.string.messageCountPending, messageCount);
        SpannableString styledText = new SpannableString(messageString);
        styledText.setSpan(new TextAppearanceSpan(this, R.style.styleString), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(this, R.style.styleNumber), 2, (2 + messageCount.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(this, R.style.styleString), (2 + messageCount.length()), messageString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView message = (TextView) findViewById(R.id.message);
        message.setText(styledText, TextView.BufferType.SPANNABLE);
        message.setVisibility(View.VISIBLE);

    }

    /**
     * An inner class, so it can start activities from the enclosing activity.
     */
    public class ButtonGoToUpLoadPicListener implements View.OnClickListener {
        private BeanMessageWorkBenchSequence mWorkBenchNotice;

        public ButtonGoToUpLoadPicListener(BeanMessageWorkBenchSequence workBench) {
            mWorkBenchNotice = workBench;
        }

        @Override
        public void onClick(View v) {
            // Tag 1 first calls getAdapter with the notice id and progressid. ProjectActivity
            // opens only if that call succeeds, with the notice under "paramsBundle" and Tag 4; a
            // failure shows the error text.
            if (mWorkBenchNotice.Tag == 1) {

                Controller.getController(IAdapterController.class).getAdapter(mWorkBenchNotice.id, mWorkBenchNotice.progressid, new IActionDataParse<BaseBean>() {
                    @Override
                    public ActionData<BaseBean> parse(ActionData<BaseBean> data) {
                        if (data.isSuccess) {
                            Intent intent = new Intent(WorkBenchSearchActivity.this, ProjectActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("paramsBundle", mWorkBenchNotice);
                            intent.putExtras(bundle);
                            intent.putExtra("Tag", 4);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(data.error);
                        }
                        // The data is returned unchanged after the navigation decision.
                        return data;
                    }
                });

            } else {

                // Other tags open ProjectActivity directly, with the notice but no Tag extra.
                Intent intent = new Intent(WorkBenchSearchActivity.this, ProjectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("paramsBundle", mWorkBenchNotice);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

}
