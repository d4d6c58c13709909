/*
 * Loads and shows a paged list of problem feedback entries for one project. BinderListView calls
 * fresh/loadPage, which write the page index into one shared request body and send it through the
 * controller. The result comes back to feedBackListDataResponse, which replaces the rows for page
 * 1 and appends them for later pages. BinderData fills each row: a thumbnail strip whose taps open
 * full-size images, and, for processed entries, a dialog that shows the reply. setFilter only
 * changes the shared body, so new filter values take effect on the next load.
 */
package com.bramero.android.aijiazhusou.module.logistics.presenter;

import android.app.Dialog;
import android.app.Service;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BeanFeedbackListItem;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanProblemFeedbackListBody;
import com.bramero.android.aijiazhusou.common.activity.ShowBigPitureActivity;
import com.bramero.android.aijiazhusou.common.filter.FilterConfig;
import com.bramero.android.aijiazhusou.common.presenter.AbstractPresenter;
import com.bramero.android.aijiazhusou.module.logistics.activity.ProblemFeedbackListActivity;
import com.bramero.android.aijiazhusou.module.logistics.model.IProblemFeedbackListController;
import com.bramero.android.aijiazhusou.module.logistics.viewholder.ProblemFeedbackListViewHolder;
import com.bramero.android.utils.DateUtil;
import com.bramero.android.utils.Tools;
import com.bramero.android.wedget.KeyValueView;
import com.bramero.android.widget.GIFSwipRefresh;
import com.bramero.android.widget.PhotoAdapter;
import com.bramero.android.widget.list.BinderListView;
import com.bramero.android.widget.list.IList;
import com.bramero.android.widget.list.common.Page;
import com.bramero.android.widget.list.impl.SwipRefresh;

import hy.comproducer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ProblemFeedbackListPresenter extends AbstractPresenter<ProblemFeedbackListActivity, IProblemFeedbackListController> implements IList<BeanFeedbackListItem> {

    /**
     * Handle of the request in flight. loadPage unsubscribes it before sending a new one, so at
     * most one list request is pending.
     */
    private IProblemFeedbackListController.FeedbackListItemData mFeedbackListData;
    /**
     * Page of the latest request. The response handler reads it to choose between replacing the
     * rows (1) and appending them (anything else).
     */
    private int mPageIndex;
    private BinderListView<BeanFeedbackListItem> mBinderListView;
    /**
     * One body is reused for every request. projectid is fixed here, and the filter fields and
     * pageindex are overwritten in place before each send.
     */
    private BeanProblemFeedbackListBody mBody;
    /**
     * Created lazily by getDefaultView and cached, so the same placeholder and its click listener
     * are reused.
     */
    private View emptyView;

    public ProblemFeedbackListPresenter(ProblemFeedbackListActivity activity, ListView listView, GIFSwipRefresh swipRefresh, Class<IProblemFeedbackListController> cls, String problemFeedbackProjectId) {
        super(activity, cls);
        // The footer's Page and mBody.pagesize both use 10 items per page.
        mBinderListView = new BinderListView<>(listView,
                new SwipRefresh(swipRefresh))
                .setIList(this)
                .binderFooterView(new Page(1, 10, -1));
        mBody = new BeanProblemFeedbackListBody();
        mBody.pagesize = 10;
        mBody.projectid = problemFeedbackProjectId;
    }

    public void getFeedbackList() {
        mBinderListView.forcefresh();
    }

    //筛选回调
    public void setFilter(FilterConfig filterConfig) {
        // Nothing is reloaded here. The new dates and status are sent only with the next loadPage,
        // for example through getFeedbackList.
        mBody.begindate = filterConfig.startTime;
        mBody.enddate = filterConfig.endTime;
        mBody.status = filterConfig.workProgressStatus;
    }

    public void cancelGetFeedbackList() {
        mActivity.dismissDialog();
        // Null until the first loadPage, so cancelling before any request only dismisses the
        // dialog.
        if (mFeedbackListData != null) {
            mFeedbackListData.unSubscribe();
        }
    }

    @Override
    public void fresh() {
        // Page 1 makes the response replace the whole list instead of appending.
        loadPage(1);
    }

    @Override
    public void loadPage(int index) {
        mPageIndex = index;
        // The previous request is cancelled first, so only the latest page's response is expected
        // to match mPageIndex.
        cancelGetFeedbackList();
        mActivity.showLoadingDialog();
        // Written into the shared body, so the filter fields already in mBody go out with this
        // page request.
        mBody.pageindex = index;
        mFeedbackListData = mController.getFeedbackList(mBody);
    }

    @Override
    public View BinderData(final BeanFeedbackListItem feedbackListItem, View convertView, final LayoutInflater layoutInflater, final int position) {
        if (convertView == null) {
            convertView = new ProblemFeedbackListViewHolder(layoutInflater.inflate(R.layout.item_problem_feedback_list, null)).itemView;
        }
        // The cast relies on the inflated item view carrying its ProblemFeedbackListViewHolder as
        // its tag. Recycled views reach this point without being inflated again.
        ProblemFeedbackListViewHolder viewHolder = (ProblemFeedbackListViewHolder) convertView.getTag();
        viewHolder.mProblemNumView.setText("项目编号：" + Tools.checkString(feedbackListItem.procode));
        // Only status 0 and 1 set the state text and colour. Other values leave the view as it was
        // last bound.
        if (feedbackListItem.status == 0) {
            viewHolder.mStateView.setText("未处理");
            viewHolder.mStateView.setTextColor(layoutInflater.getContext().getResources().getColor(R.color.red));
        } else if (feedbackListItem.status == 1) {
            viewHolder.mStateView.setText("已处理");
            viewHolder.mStateView.setTextColor(layoutInflater.getContext().getResources().getColor(R.color.font_green));
        }
        //0：问题   1：产品
        if (feedbackListItem.type == 0) {
            viewHolder.mMerchandiseCodeView.setVisibility(View.GONE);
        } else if (feedbackListItem.type == 1) {
            viewHolder.mMerchandiseCodeView.setVisibility(View.VISIBLE);
            viewHolder.mMerchandiseCodeView.setValue(Tools.checkString(feedbackListItem.barcode));
        }
        viewHolder.mProblemCategoryView.setValue(Tools.checkString(feedbackListItem.category));
        viewHolder.mProblemDescriptionView.setText(Tools.checkString(feedbackListItem.content));
        if (TextUtils.isEmpty(feedbackListItem.createtime)) {
            viewHolder.mTimeView.setVisibility(View.GONE);
        } else {
            viewHolder.mTimeView.setVisibility(View.VISIBLE);
            Date date = DateUtil.parseDateTime(feedbackListItem.createtime);
            // A new formatter is built for each bind and shows the parsed time to the minute.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            viewHolder.mTimeView.setText(dateFormat.format(date));
        }
        //复用已有适配器，没有时创建
        ClickableAdapter adapter = (ClickableAdapter) viewHolder.mRecyclerView.getAdapter();
        if (adapter == null) {
            adapter = new ClickableAdapter(null, null, false);
            adapter.enableShowBigPhoto(true);
            viewHolder.mRecyclerView.setAdapter(adapter);
        }
        // Thumbnail URLs go to picInfos for display. Full-size URLs go to originImages at the same
        // index, so a tap on thumbnail i opens image i. With no images, originImages stays null
        // and picInfos is empty, which clears thumbnails left over from a recycled row.
        List<PhotoAdapter.PicInfo> picInfos = new ArrayList<PhotoAdapter.PicInfo>();
        String[] originImages = null;
        if (null != feedbackListItem.WmsDeliveryFeedbackImages && feedbackListItem.WmsDeliveryFeedbackImages.size() > 0) {
            originImages = new String[feedbackListItem.WmsDeliveryFeedbackImages.size()];
            for (int it = 0; it < feedbackListItem.WmsDeliveryFeedbackImages.size(); it++) {
                PhotoAdapter.PicInfo picInfo = new PhotoAdapter.PicInfo();
                picInfo.url = feedbackListItem.WmsDeliveryFeedbackImages.get(it).thumbimageurl;
                picInfos.add(picInfo);
                originImages[it] = feedbackListItem.WmsDeliveryFeedbackImages.get(it).imageurl;
            }
        }
        adapter.notifyDataSetChanged(originImages, picInfos);
        // The row holding the reply button is shown only for processed entries (status 1).
        if (feedbackListItem.status == 1) {
            ((ViewGroup) viewHolder.mLookView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((ViewGroup) viewHolder.mLookView.getParent()).setVisibility(View.GONE);

        }
        // The listener is replaced on every bind, so it always captures the item currently shown
        // in this row.
        viewHolder.mLookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager wm = (WindowManager) view.getContext().getSystemService(Service.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                // The dialog is four fifths of the screen width, rounded to the nearest pixel. For
                // a width of 1081, 1081*4/5 = 864.8, plus 0.5 gives 865.3, truncated to 865.
                int width = (int) ((float) metrics.widthPixels * 4 / 5 + 0.5);

                final Dialog dialog = new Dialog(view.getContext(), R.style.dialogstyle);
                View popUpWindow = LayoutInflater.from(view.getContext()).inflate(R.layout.popup_window_processed_result, null);
                popUpWindow.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog.setContentView(popUpWindow);
                KeyValueView processor = (KeyValueView) popUpWindow.findViewById(R.id.processor);
                TextView processedResult = (TextView) popUpWindow.findViewById(R.id.processedResult);
                TextView processedTime = (TextView) popUpWindow.findViewById(R.id.processedTime);
                TextView close = (TextView) popUpWindow.findViewById(R.id.close);
                processor.setValue(Tools.checkString(feedbackListItem.replier));
                processedResult.setText(Tools.checkString(feedbackListItem.replydescription));
                // Without a reply time the time line is hidden instead of parsed.
                if (TextUtils.isEmpty(feedbackListItem.replytime)) {
                    processedTime.setVisibility(View.GONE);
                } else {
                    processedTime.setVisibility(View.VISIBLE);
                    Date date = DateUtil.parseDateTime(feedbackListItem.replytime);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    processedTime.setText(dateFormat.format(date));
                }
                dialog.show();
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        return convertView;
    }


    @Override
    public View getDefaultView() {
        if (emptyView == null) {
            // Inflated only once. The cast assumes the layout's root is a LinearLayout.
            emptyView = LayoutInflater.from(mActivity.getBaseContext()).inflate(R.layout.layout_empty_reservation, null);
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
            emptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the empty placeholder forces a reload starting from page 1.
                    getFeedbackList();
                }
            });
        }
        return emptyView;
    }

    /**
     *列表回调
     */
    @Subscribe
    public void feedBackListDataResponse(IProblemFeedbackListController.FeedbackListItemData feedbackListItemData) {
        // The dialog is dismissed for every outcome. Only a failed or empty first page clears the
        // list and shows the failure state. The same outcome on a later page leaves the rows
        // already loaded untouched.
        mActivity.dismissDialog();
        if (!feedbackListItemData.data.isSuccess) {
            if (mPageIndex == 1) {
                mBinderListView.setData(null);
                mBinderListView.loadFail();
            }
        } else {
            // The page object sits three levels deep inside the response wrapper.
            BeanPage<BeanFeedbackListItem> feedbackListItemBeanPage = feedbackListItemData.data.data.data;
            List<BeanFeedbackListItem> pageItems = feedbackListItemBeanPage.pagedata;
            if (pageItems == null || pageItems.size() == 0) {
                if (mPageIndex == 1) {
                    mBinderListView.setData(null);
                    mBinderListView.loadFail();
                }
                // Returning here skips updateFinalPage, so the known last page keeps its previous
                // value.
                return;
            } else {
                // The total page count is recorded before the rows are set or appended, so the
                // footer knows where paging stops.
                mBinderListView.updateFinalPage(feedbackListItemBeanPage.totalpagecount);
                if (mPageIndex == 1) {
                    mBinderListView.setData(pageItems);
                } else {
                    mBinderListView.addData(pageItems);
                }
            }

        }
    }

    /**
     * PhotoAdapter whose item taps open ShowBigPitureActivity with the full-size URLs at the
     * tapped index. BinderData creates it with no data and then refreshes it through
     * notifyDataSetChanged(String[], List).
     */
    static public class ClickableAdapter extends PhotoAdapter {
        private String[] originImages;

        public ClickableAdapter(String[] originImages, List<PicInfo> pics, boolean addPicVisible) {
            super(pics, addPicVisible);
            this.originImages = originImages;
        }

        public void notifyDataSetChanged(String[] originImages, List<PicInfo> pics) {
            // Thumbnails and full-size URLs are replaced together, which keeps their indices
            // aligned.
            this.pics = pics;
            this.originImages = originImages;
            notifyDataSetChanged();
        }

        @Override
        public void modifyBinderView(PicViewHolder holder, final int position, PicInfo picInfo) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read when the tap happens, so the click uses the arrays set by
                    // the latest notifyDataSetChanged.
                    ShowBigPitureActivity.startActivity(v.getContext(), originImages, position);
                }
            });
        }
    }
}
