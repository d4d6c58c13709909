/*
 * Drives the paged logistics follow-up list of LogisticsFollowListActivity. The constructor fixes
 * procode and iscustomized in one request body, setFilter adds delivery type and status to it, and
 * loadPageAbs stamps the page index and asks the controller for that page with this presenter's
 * position. logisticsFollowListResponse takes the posted reply, ignores it when the position
 * differs, and either replaces or appends list data; BinderData draws each row and opens a detail
 * screen by item type.
 */
package com.bramero.android.aijiazhusou.module.logistics.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanLogisticFollow;
import com.bramero.android.aijiazhusou.bean.BeanLogisticsFollowBody;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.common.filter.FilterActivity;
import com.bramero.android.aijiazhusou.common.filter.FilterConfig;
import com.bramero.android.aijiazhusou.common.presenter.AbstractBarViewPagerPresenter;
import com.bramero.android.aijiazhusou.module.logistics.activity.InstallBillDetailActivity;
import com.bramero.android.aijiazhusou.module.logistics.activity.LogisticsFollowListActivity;
import com.bramero.android.aijiazhusou.module.logistics.activity.LookLogisticsDetailActivity;
import com.bramero.android.aijiazhusou.module.logistics.activity.MeasureBillDetailActivity;
import com.bramero.android.aijiazhusou.module.logistics.model.ILogisticsFollowController;
import com.bramero.android.utils.Tools;

import hy.comproducer.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 物流跟进列表的Presenter
 */
public class LogisticsFollowPresenter extends AbstractBarViewPagerPresenter<LogisticsFollowListActivity,ILogisticsFollowController,BeanLogisticFollow>{
    private int mPageIndex;
    private int mTotalitemcount;
    /**
     * Indexed directly by an item's status, so valid statuses are 0 to 14; entry 0 is a
     * placeholder and any other value throws ArrayIndexOutOfBoundsException in BinderData.
     */
    private int[] statusIds = {0,//占位
            R.drawable.state_undelivered_goods,
            R.drawable.state_delivered_goods,
            R.drawable.state_delivered_goods,
            R.drawable.state_delivered_goods,
            R.drawable.state_delivered_goods,
            R.drawable.state_out,
            R.drawable.state_out,
            R.drawable.state_arrived,
            R.drawable.state_arrived,
            R.drawable.state_undelivered_goods,
            R.drawable.state_measured,
            R.drawable.state_undelivered_goods,
            R.drawable.state_installed,
            R.drawable.state_accounted};

    /**
     * Indexed by item type 1 to 3; index 0 is empty.
     */
    private String[] orderTypeNames = {"","订单号","测量单号","安装单号"};
    /**
     * Indexed by deliverytype, 0 or 1, and used only for type 1 rows.
     */
    private String[] deliveryTypeNames = {"直送","中转仓"};

    FilterConfig config;


    public String mProCode;
    /**
     * One body is reused for every page request, so procode and filter values stay set across
     * loads.
     */
    private BeanLogisticsFollowBody mLogisticFollowBody;
    private int iscustomized;

    public LogisticsFollowPresenter(LogisticsFollowListActivity activity, String procode, int iscustomized) {
        super(activity, ILogisticsFollowController.class);
        mProCode = procode;
        mLogisticFollowBody = new BeanLogisticsFollowBody();
        mLogisticFollowBody.iscustomized = iscustomized;
        mLogisticFollowBody.procode = mProCode;
        this.iscustomized = iscustomized;

    }


    public void setFilter(FilterConfig config){

        this.config = config;
        // The new filter reaches the server only on the next loadPageAbs call; config is also kept
        // so startFilter reopens with these choices.
        mLogisticFollowBody.deliverytype = config.deliveryWay;
        mLogisticFollowBody.status = config.deliveryStatus;
    }


    @Override
    public void loadPageAbs(final int pageIndex) {
        mPageIndex = pageIndex;
        // mPageIndex remembers which page is pending, so the response handler can tell a first
        // page (replace) from a later one (append).
        mLogisticFollowBody.pageindex = pageIndex;
        mResponseData = mController.getLogisticFollowList(mLogisticFollowBody, mPosition);
    }

    @Override
    public View BinderData(final BeanLogisticFollow beanLogisticFollow, View convertView, LayoutInflater inflater, int position) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_logistics_follow_list,null);
            convertView.setTag(new LogisticsFollowListActivity.ViewHolder(convertView));
        }
        LogisticsFollowListActivity.ViewHolder holder = (LogisticsFollowListActivity.ViewHolder) convertView.getTag();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.contentView.getLayoutParams();
        // The last row gets no bottom margin; with mTotalitemcount 25, only position 24 does.
        // mTotalitemcount comes from the latest non-empty successful reply.
        if (position == mTotalitemcount - 1) {
            lp.bottomMargin = 0;
        }else {
            // Adding 0.5 before the int cast rounds the pixel dimension to the nearest whole
            // number, e.g. 27.5 becomes 28.
            lp.bottomMargin = (int)((getContext().getResources().getDimension(R.dimen.padding10dp) + 0.5));
        }

        holder.mStateBackgroundView.setBackgroundResource(statusIds[beanLogisticFollow.status]);
        holder.mStateTextView.setText(Tools.checkString(beanLogisticFollow.statustext));
        String orderNum ;
        // Only order rows (type 1) show the delivery way in brackets after the number; other types
        // fill that format slot with an empty string.
        if(beanLogisticFollow.type == 1){
            orderNum = String.format(inflater.getContext().getString(R.string.order_num),orderTypeNames[beanLogisticFollow.type],Tools.checkString(beanLogisticFollow.orderno),
                "（"+deliveryTypeNames[beanLogisticFollow.deliverytype]+"）");
        }else{
           orderNum = String.format(inflater.getContext().getString(R.string.order_num),orderTypeNames[beanLogisticFollow.type],Tools.checkString(beanLogisticFollow.orderno),
                    "");

        }
        holder.mOrderNumView.setText(Tools.checkString(orderNum));
        holder.mSpeciesView.setText(Tools.checkString(beanLogisticFollow.orderinfo));
        // Keeps the text before the first space, so a plan time made of a date and a time shows
        // only the date; with no space the whole string is kept.
        String[] split = Tools.checkString(beanLogisticFollow.plantime).split(" ");
        holder.mPlanTimeView.setText(split[0]);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the logistics detail with project id, item id, delivery type, type
                // and status; type 2 opens the measure bill by item id; type 3 opens the install
                // bill by project id; any other type does nothing.
                if (beanLogisticFollow.type == 1) {
                    LookLogisticsDetailActivity.startActivity(v.getContext(),beanLogisticFollow.projectid,beanLogisticFollow.id,
                            beanLogisticFollow.deliverytype,beanLogisticFollow.type,beanLogisticFollow.status,beanLogisticFollow.statustext);
                } else if (beanLogisticFollow.type == 2) {
                    MeasureBillDetailActivity.startActivity(v.getContext(), MeasureBillDetailActivity.class, beanLogisticFollow.id);
                } else if (beanLogisticFollow.type == 3) {
                    InstallBillDetailActivity.startActivity(v.getContext(), InstallBillDetailActivity.class, beanLogisticFollow.projectid);
                }

            }
        });
        return convertView;
    }

    @Subscribe
    public void logisticsFollowListResponse(ILogisticsFollowController.LogisticFollowList logisticFollowList){
        mActivity.dismissDialog();
        // Replies for another position are ignored, so a page from a different list cannot
        // overwrite this one.
        if (mPosition == logisticFollowList.position) {
            if(!logisticFollowList.data.isSuccess){
                // Failures and empty pages clear the list and show the load failure only for page
                // 1; on later pages the rows already shown stay.
                if (mPageIndex == 1) {
                    mBinderListView.setData(null);
                    mBinderListView.loadFail();
                }
            }else{
                BaseBean<BeanPage<BeanLogisticFollow>> body = logisticFollowList.data.data;
                BeanPage<BeanLogisticFollow> beanPage = body.data;
                if (beanPage.pagedata == null || beanPage.pagedata.size() == 0) {
                    if(mPageIndex == 1){
                        mBinderListView.setData(null);
                        mBinderListView.loadFail();
                    }
                } else {
                    mTotalitemcount = beanPage.totalitemcount;
                    List<BeanLogisticFollow> data = beanPage.pagedata;
                    mBinderListView.updateFinalPage(beanPage.totalpagecount);
                    if (mPageIndex == 1) {
                        mBinderListView.setData(data);
                    } else {
                        mBinderListView.addData(data);
                    }
                    // Equal page numbers mean the last page was loaded, which shows view_footer;
                    // otherwise layout_footer is shown.
                    if (beanPage.currentpageindex == beanPage.totalpagecount) {
                        setFooterView(View.inflate(getContext(),R.layout.view_footer, null), false);
                    } else {
                        setFooterView(View.inflate(getContext(),R.layout.layout_footer, null), false);
                    }
                }
            }
        }

    }


    public void startFilter() {
        // A default config is built only once; iscustomized 0 or 1 picks its keys value, and any
        // other value leaves keys as FilterConfig sets it.
        if(config == null){
            config = new FilterConfig();
            // 设置默认布局
            if(iscustomized == 0){
                config.keys = 12288;
            }else if(iscustomized == 1){
                config.keys = 8192;
            }
        }

        FilterActivity.startActivity(mActivity, config, 100);
    }
}
