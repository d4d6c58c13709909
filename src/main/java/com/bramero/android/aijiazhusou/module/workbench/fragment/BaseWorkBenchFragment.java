/*
 * Fragment that lists work bench notices for one read state, held in isread and set by subclasses.
 * onAttach registers with Dispatcher. Each resume or tap on the empty view forces a refresh, and
 * loadPage then cancels any running request and asks IWorkBenchController for the list. The answer
 * comes back as a posted WorkBenchList in onResponse, which merges the three notice lists of the
 * payload, sorts them, shows the count and hands them to BinderListView. BinderListView then calls
 * BinderData per row, and each row's button opens ProjectActivity. onDetach unregisters and
 * cancels the running request.
 */
package com.bramero.android.aijiazhusou.module.workbench.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBench;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBenchSequence;
import com.bramero.android.aijiazhusou.bean.ProjectNotice;
import com.bramero.android.aijiazhusou.module.workbench.BinderdataTool;
import com.bramero.android.aijiazhusou.module.workbench.flux.IWorkBenchController;
import com.bramero.android.aijiazhusou.module.workbench.ui.NoticeView;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.aijiazhusou.module.workproject.flux.IAdapterController;
import com.bramero.android.base.activity.BaseV4Fragment;
import com.bramero.android.utils.DateUtil;
import com.bramero.android.utils.L;
import com.bramero.android.utils.NumberUtils;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.list.BinderListView;
import com.bramero.android.widget.list.IList;
import com.bramero.android.widget.list.impl.SwipRefresh;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;
import com.umeng.analytics.MobclickAgent;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.comproducer.R;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class BaseWorkBenchFragment extends BaseV4Fragment implements IList<BeanMessageWorkBenchSequence> {
    /**
     * Read state as text, "0" or "1", set by subclass constructors. It is converted to int for the
     * request and compared as text with each response's isRead.
     */
    String isread = "0";
    /**
     * Shows the styled notice count written by setMessage.
     */
    TextView message;
    ListView mListview;
    Button defaultPage;
    /**
     * Built once by getDefaultView and reused afterwards.
     */
    private View emptyView;
    private ListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_commen, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        message = (TextView) view.findViewById(R.id.message);
        mListview = (ListView) view.findViewById(R.id.listView);
        defaultPage = (Button) view.findViewById(R.id.defaultPage_workbench);
        defaultPage = (Button) view.findViewById(R.id.defaultPage_project);
        mListView = (ListView) view.findViewById(R.id.listView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red));
        // setIList(this) makes this fragment the source of row views, the empty view and page
        // loading for the list.
        binderListView = new BinderListView<>(mListView, new SwipRefresh(mSwipeRefreshLayout)).setIList(this);
    }

    /**
     * Assigned in onViewCreated, so onResume, onDetach and the empty-view click all require the
     * view to have been created first.
     */
    private BinderListView<BeanMessageWorkBenchSequence> binderListView;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so the list reflects changes made while the
        // fragment was hidden.
        binderListView.forcefresh();
        MobclickAgent.onPageStart("PendingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PendingFragment");
    }

    /**
     * Last merged and sorted list set by onResponse.
     */
    private ArrayList<BeanMessageWorkBenchSequence> mDataSequences;


    @Override
    public View BinderData(BeanMessageWorkBenchSequence beanMessageWorkBenchSequence, View item, LayoutInflater inflater, int position) {
        L.i("position == " + position + "  , time =  " + beanMessageWorkBenchSequence.noticetime);
        //消息
        NoticeView viewNoticeView = new NoticeView(getContext());
        viewNoticeView.mTime.setVisibility(View.VISIBLE);
        viewNoticeView.mTime.setText(DateUtil.parseDateTime(beanMessageWorkBenchSequence.noticetime, 0));
        viewNoticeView.projectAddress.setText("项目地址：" + beanMessageWorkBenchSequence.address);
        viewNoticeView.projectState.setText("阶段：" + beanMessageWorkBenchSequence.stagename);
        // The supervisor line is shown only when a name is present.
        if (!TextUtils.isEmpty(beanMessageWorkBenchSequence.realname)) {
            viewNoticeView.projectSupervision.setText("监理：" + beanMessageWorkBenchSequence.realname);
            viewNoticeView.projectSupervision.setVisibility(View.VISIBLE);
        }
        // The tip and its divider line1 appear only for a non-empty message, which is shown
        // trimmed.
        if (!TextUtils.isEmpty(beanMessageWorkBenchSequence.message)) {
            viewNoticeView.line1.setVisibility(View.VISIBLE);
            viewNoticeView.tipMessage.setText(beanMessageWorkBenchSequence.message.trim());
            viewNoticeView.tipMessage.setVisibility(View.VISIBLE);
        }

        // typeid 4 fills the picture grid from checkpiclist and typeid 9 from picturenopasslist;
        // any other typeid, or an empty or null list, leaves the grid and line2 untouched.
        // fixListViewHeight runs after setAdapterDatas, so it works on the filled grid.
        if (beanMessageWorkBenchSequence.typeid == 4) {
            if (beanMessageWorkBenchSequence.checkpiclist != null && !beanMessageWorkBenchSequence.checkpiclist.isEmpty()) {
                viewNoticeView.line2.setVisibility(View.VISIBLE);
                viewNoticeView.mGridView.setVisibility(View.VISIBLE);
                viewNoticeView.mGridView.setAdapterDatas(beanMessageWorkBenchSequence.checkpiclist);
                ViewHelpUtil.fixListViewHeight(viewNoticeView.mGridView);
            }
        } else if (beanMessageWorkBenchSequence.typeid == 9) {
            if (beanMessageWorkBenchSequence.picturenopasslist != null && !beanMessageWorkBenchSequence.picturenopasslist.isEmpty()) {
                viewNoticeView.line2.setVisibility(View.VISIBLE);
                viewNoticeView.mGridView.setVisibility(View.VISIBLE);
                viewNoticeView.mGridView.setAdapterDatas(beanMessageWorkBenchSequence.picturenopasslist);
                ViewHelpUtil.fixListViewHeight(viewNoticeView.mGridView);
            }
        }


        // Tag 1 rows use the notice's own title and the "rectified, go upload pictures" button
        // text; every other Tag gets the fixed "upload picture notice" title and a plain upload
        // label.
        if (beanMessageWorkBenchSequence.Tag == 1) {
            viewNoticeView.mTitle.setText(beanMessageWorkBenchSequence.title);
            viewNoticeView.summitButton.setText("已整改，去上传图片");
        } else {
            viewNoticeView.mTitle.setText("上传图片通知");
            viewNoticeView.summitButton.setText("去上传图片");
        }
        // The button is shown on every row, and its listener keeps this row's bean.
        viewNoticeView.summitButton.setVisibility(View.VISIBLE);
        viewNoticeView.summitButton.setOnClickListener(new ButtonGoToUpLoadPicListener(beanMessageWorkBenchSequence));
        return viewNoticeView;
    }

    @Override
    public View getDefaultView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_reservation, null);
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    binderListView.forcefresh();
                }
            });
        }
        return emptyView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(IWorkBenchController.WorkBenchList list) {
        if (isread.equals(list.isRead + "")) {
            // A failed request marks the load as failed and shows the error text.
            if (!list.data.isSuccess) {
                binderListView.loadFail();
                ToastUtil.show(list.data.error);
            } else {
                // The payload sits three levels deep: ActionData.data is the BaseBean, whose data
                // is the BeanMessageWorkBench. A null payload is handled like a failure.
                BeanMessageWorkBench data = list.data.data.data;
                if (data != null) {
                    // Picture notices, project notices and not-passed pictures become one list; a
                    // null result is treated as a failed load.
                    mDataSequences = BinderdataTool.MergerNotice(data.picnotice, data.projectnotices, data.picturenopasslist);
                    if (mDataSequences == null) {
                        binderListView.loadFail();
                    } else {
                        // Sorts by the natural order of BeanMessageWorkBenchSequence. The count
                        // shown is the total across all three merged lists.
                        Collections.sort(mDataSequences);
                        setMessage(mDataSequences.size());
                        binderListView.setData(mDataSequences);
                    }
                } else {
                    binderListView.loadFail();
                    ToastUtil.show(list.data.error);
                }
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering stops further events from reaching a detached fragment, and cancelling
        // drops the request still running.
        binderListView.loadFail();
        Dispatcher.getInstance().unregister(this);
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    @Override
    public void onAttach(Context context) {
        // Registration here pairs with the unregister in onDetach.
        super.onStart();
        Dispatcher.getInstance().register(this);
    }

    /**
     * The request currently running; loadPage replaces it on each load.
     */
    Subscription subscription;

    @Override
    public void loadPage(int page) {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        // isread "0" becomes 0 here. Only the Subscription is kept, because the data arrives
        // through onResponse.
        subscription = Controller.getController(IWorkBenchController.class).getWorkBenchList(NumberUtils.convertToInt(isread)).subscription;
    }

    @Override
    public void fresh() {
        loadPage(1);
    }

    /**
     * Converts the count to text so the span offsets can use its length.
     */
    public void setMessage(int messageCount) {
        setMessage(String.valueOf(messageCount));
    }

    /**
     * The spans treat characters 0–1 as label, the count's own characters as number and the rest
     * as label. For example, with count "12", characters 0–1 get styleString, 2–3 get styleNumber
     * and 4 to the end get styleString. The formatted resource must place the count right after
     * its first two characters for this to line up.
     */
    public void setMessage(String messageCount) {
        String messageString = getResources().getString(R.string.messageCountPending, messageCount);
        SpannableString styledText = new SpannableString(messageString);
        styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.styleString), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.styleNumber), 2, messageCount.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.styleString), messageCount.length() + 2, messageString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setText(styledText, TextView.BufferType.SPANNABLE);
    }


    /**
     * Opens ProjectActivity for one notice, passing the bean as a Serializable under
     * "paramsBundle". A Tag 1 notice first calls IAdapterController.getAdapter with its id and
     * progressid and opens the activity with extra Tag 4 only if that call succeeds, otherwise it
     * shows the error. Any other Tag opens the activity directly without the Tag extra.
     */
    public class ButtonGoToUpLoadPicListener implements View.OnClickListener {
        private BeanMessageWorkBenchSequence mWorkBenchNotice;

        public ButtonGoToUpLoadPicListener(BeanMessageWorkBenchSequence workBench) {
            mWorkBenchNotice = workBench;
        }

        @Override
        public void onClick(View v) {
            if (mWorkBenchNotice.Tag == 1) {
                Controller.getController(IAdapterController.class).getAdapter(mWorkBenchNotice.id, mWorkBenchNotice.progressid, new IActionDataParse<BaseBean>() {
                    @Override
                    public ActionData<BaseBean> parse(ActionData<BaseBean> data) {
                        if (data.isSuccess) {
                            Intent intent = new Intent(getContext(), ProjectActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("paramsBundle", mWorkBenchNotice);
                            intent.putExtras(bundle);
                            intent.putExtra("Tag", 4);
                            getContext().startActivity(intent);
                        } else {
                            ToastUtil.show(data.error);
                        }
                        return data;
                    }
                });

            } else {
                Intent intent = new Intent(getContext(), ProjectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("paramsBundle", mWorkBenchNotice);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Turns the three server lists into one list of BeanMessageWorkBenchSequence, without sorting.
     * Picture notices come first with Tag 0, then project notices, then not-passed pictures, both
     * with Tag 1. A null or empty list adds nothing, and the result is never null. For example, 2
     * picture notices, 1 project notice and an empty third list give 3 entries, the first two with
     * Tag 0.
     */
    public static ArrayList<BeanMessageWorkBenchSequence> MergerNotice(ArrayList<BeanMessageWorkBench.UpLoadPictureNotice> picnotice, ArrayList<ProjectNotice> projectnotices, ArrayList<ProjectNotice> picturenopasslist) {
        ArrayList<BeanMessageWorkBenchSequence> mData = new ArrayList<>();
        if (picnotice != null && !picnotice.isEmpty()) {
            for (BeanMessageWorkBench.UpLoadPictureNotice pictureNotice : picnotice) {
                BeanMessageWorkBenchSequence bean = new BeanMessageWorkBenchSequence();
                // Tag 0 entries copy only the basic fields, so BinderData gives them the fixed
                // title and the plain upload button.
                bean.Tag = 0;
                bean.id = pictureNotice.id;
                bean.address = pictureNotice.address;
                bean.stageid = pictureNotice.stageid;
                bean.stagename = pictureNotice.stagename;
                bean.noticetime = pictureNotice.noticetime;
                // The picture notice's msg becomes message, the same field the project notices
                // fill from noticecontents.
                bean.message = pictureNotice.msg;
                bean.projectid = pictureNotice.projectid;
                mData.add(bean);
            }
        }

        if (projectnotices != null && !projectnotices.isEmpty()) {
            for (ProjectNotice projectNotices : projectnotices) {
                BeanMessageWorkBenchSequence bean = new BeanMessageWorkBenchSequence();
                bean.Tag = 1;
                bean.id = projectNotices.id;
                bean.address = projectNotices.address;
                bean.stageid = projectNotices.stageid;
                bean.stagename = projectNotices.stagename;
                // createtime is stored as noticetime, so all entries show their time from one
                // field.
                bean.noticetime = projectNotices.createtime;
                bean.checkid = projectNotices.checkid;
                bean.message = projectNotices.noticecontents;
                bean.creatorid = projectNotices.creatorid;
                bean.progressid = projectNotices.progressid;
                bean.realname = projectNotices.realname;
                bean.templateid = projectNotices.templateid;
                bean.title = projectNotices.title;
                bean.typeid = projectNotices.typeid;
                bean.checkpiclist = projectNotices.checkpiclist;
                // Both picture lists are copied so BinderData can choose between them by typeid.
                bean.picturenopasslist = projectNotices.picturenopasslist;
                bean.projectid = projectNotices.projectid;
                mData.add(bean);
            }
        }
        // Uses the same field mapping and Tag 1 as the project notices, so BinderData treats these
        // entries the same way.
        if (picturenopasslist != null && !picturenopasslist.isEmpty()) {
            for (ProjectNotice projectNotices : picturenopasslist) {
                BeanMessageWorkBenchSequence bean = new BeanMessageWorkBenchSequence();
                bean.Tag = 1;
                bean.id = projectNotices.id;
                bean.address = projectNotices.address;
                bean.stageid = projectNotices.stageid;
                bean.stagename = projectNotices.stagename;
                bean.noticetime = projectNotices.createtime;
                bean.checkid = projectNotices.checkid;
                bean.message = projectNotices.noticecontents;
                bean.creatorid = projectNotices.creatorid;
                bean.progressid = projectNotices.progressid;
                bean.realname = projectNotices.realname;
                bean.templateid = projectNotices.templateid;
                bean.title = projectNotices.title;
                bean.typeid = projectNotices.typeid;
                bean.checkpiclist = projectNotices.checkpiclist;
                bean.picturenopasslist = projectNotices.picturenopasslist;
                bean.projectid = projectNotices.projectid;
                mData.add(bean);
            }
        }

        return mData;
    }


}
