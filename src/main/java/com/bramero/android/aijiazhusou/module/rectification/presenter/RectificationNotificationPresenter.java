/*
 * Pages the rectification notification list for one tab, set by the PageType, and binds each row.
 * loadPageAbs builds a request with city, page, page size 10, tab type, keyword and the user, then
 * picks the controller call by app type. response matches the event's pager position against
 * mPosition and feeds mBinderListView, replacing the data on page 1 and appending on later pages.
 * BinderData fills reused rows: a timeout marker from createtime, the stage name, fields shown or
 * hidden by user flags, and an action button or a tappable address row chosen by tab and
 * permissions. setFilter stores a keyword and reloads.
 */
package com.bramero.android.aijiazhusou.module.rectification.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanRecitificationNotificationListItem;
import com.bramero.android.aijiazhusou.bean.BeanRectificationNotificationListBody;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.bramero.android.aijiazhusou.common.presenter.AbstractBarViewPagerPresenter;
import com.bramero.android.aijiazhusou.module.rectification.activity.RectificationAuditDetailActivity;
import com.bramero.android.aijiazhusou.module.rectification.model.IRectificationNotificationListController;
import com.bramero.android.aijiazhusou.module.rectification.viewholder.RectificationNotificationListViewHolder;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.utils.Tools;

import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RectificationNotificationPresenter extends AbstractBarViewPagerPresenter<BaseActivity,
        IRectificationNotificationListController, BeanRecitificationNotificationListItem> {

    /**
     * Sent with every page request until setFilter changes it; it stays null if setFilter is never
     * called.
     */
    private String keyword;
    private String mUserName;
    /**
     * Indexed directly by an item's stageid, so stageid must be in 0–6.
     */
    String stages[] = new String[]{"未开始", "开工阶段", "水电阶段", "泥木阶段", "油漆阶段", "成品安装", "竣工验收"};
    /**
     * Its type is sent as the request type and passed on to the detail screen.
     */
    public PageType mPageType;

    public RectificationNotificationPresenter(BaseActivity activity,
                                              Class<IRectificationNotificationListController> clazz, PageType pageType) {
        super(activity, clazz);
        mPageType = pageType;

    }

    public void setFilter(String key) {
        keyword = key;
        // The new keyword is read by loadPageAbs on the reload.
        requestList();
    }

    @Override
    public void loadPageAbs(int page) {
        BeanRectificationNotificationListBody beanRectificationNotificationListBody
                = new BeanRectificationNotificationListBody();
        beanRectificationNotificationListBody.city = UserCompat.getUserCompat().getCityId();
        beanRectificationNotificationListBody.pageindex = page;
        beanRectificationNotificationListBody.pagesize = 10;
        beanRectificationNotificationListBody.type = mPageType.type;
        beanRectificationNotificationListBody.keyword = keyword;
        beanRectificationNotificationListBody.customerid = UserCompat.getUserCompat().getUserId();
        // App type 2 asks for the supervisor list with the user id, and app type 1 asks for the
        // corp list with customerid replaced by the user's foremanid. Any other app type sends no
        // request and leaves mResponseData unchanged.
        if (UserCompat.getUserCompat().getAppType() == 2) {
            // mPosition goes with the request so response can ignore events meant for other pager
            // pages.
            mResponseData = mController.getSupervisorNotificationList(
                    beanRectificationNotificationListBody, mPosition);
        } else if (UserCompat.getUserCompat().getAppType() == 1) {
            beanRectificationNotificationListBody.customerid = ((BeanUserInfo) UserCompat.getUserCompat()
                    .getUser()).foremanid;
            mResponseData = mController.getCorpNotificationList(
                    beanRectificationNotificationListBody, mPosition);
        }
    }

    @Override
    public View BinderData(final BeanRecitificationNotificationListItem beanItem, View item, LayoutInflater inflater, int position) {
        // A new row gets its view holder stored as a tag; a reused row already carries one.
        if (item == null) {
            item = inflater.inflate(R.layout.item_recitification_notification_list, null);
            RectificationNotificationListViewHolder viewHolder = new RectificationNotificationListViewHolder(item);
            item.setTag(viewHolder);
        }
        RectificationNotificationListViewHolder viewHolder = (RectificationNotificationListViewHolder) item.getTag();
        // The holder's grandparent view gets the margin: the first row gets the padding10dp
        // dimension rounded by +0.5, and every other row gets 0, which clears a margin left from
        // reuse.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((View) viewHolder.mProNumView.getParent().getParent())
                .getLayoutParams();
        if (position == 0) {
            layoutParams.topMargin = (int) (getContext().getResources().getDimension(R.dimen.padding10dp) + 0.5);
        } else {
            layoutParams.topMargin = 0;
        }
        // Cleared because rows are reused; it stays empty unless a timeout is found below.
        viewHolder.mStateView.setText("");

        String createtime = beanItem.createtime;
        if (!TextUtils.isEmpty(createtime)) {
            // String.replace(char, char) swaps every occurrence of that character, not just the
            // one at this index. For example, if index 4 holds '/', both slashes in the date
            // become '-'. If the character is already '-', nothing changes.
            if (createtime.length() > 4) {
                createtime = createtime.replace(createtime.charAt(4), '-');
            }
            if (createtime.length() > 7) {
                createtime = createtime.replace(createtime.charAt(7), '-');
            }
            if (createtime.length() > 13) {
                createtime = createtime.replace(createtime.charAt(13), ':');
            }
            if (createtime.length() > 16) {
                createtime = createtime.replace(createtime.charAt(16), ':');
            }

            try {
                SimpleDateFormat sDateFormat
                        = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Parsed in the device's default time zone; text that does not parse is logged and
                // the row shows no state.
                Date date = sDateFormat.parse(createtime);
                long amount = System.currentTimeMillis() - date.getTime();
                // 待审核超过24小时、待整改超过72小时视为超时
                if ((amount * 1.0f / 1000 / 60 / 60) > 24.0f &&
                        mPageType == PageType.WAIT_AUDIT) {
                    viewHolder.mStateView.setText("超时");
                } else if ((amount * 1.0f / 1000 / 60 / 60) > 72.0f &&
                        mPageType == PageType.WAIT_RECTIFICATION) {
                    viewHolder.mStateView.setText("超时");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        viewHolder.mProNumView.setValue(Tools.checkString(beanItem.procode), true);
        viewHolder.mAddressView.setValue(Tools.checkString(beanItem.address), true);
        viewHolder.mProgressView.setValue(Tools.checkString(stages[beanItem.stageid]), true);
        // Only the part before the first space, the date, is shown.
        viewHolder.mSubmitTimeView.setValue(Tools.checkString(beanItem.createtime).split(" ")[0], true);
        // App type 1 hides the foreman field; other types show the corp name.
        if (UserCompat.getUserCompat().getAppType() == 1) {
            viewHolder.mForemanView.setVisibility(View.GONE);
        } else {
            viewHolder.mForemanView.setValue(Tools.checkString(beanItem.corpname), true);
        }
        // Users with issubsitesupervision do not see the supervisor field.
        if (UserCompat.getUserCompat().getUser().issubsitesupervision) {
            viewHolder.supervisorView.setVisibility(View.GONE);
        } else {
            viewHolder.supervisorView.setValue(Tools.checkString(beanItem.supervisorname), true);
        }
        // The inspector is shown only for type-1 items, and only to users without ishqinspect.
        if (UserCompat.getUserCompat().getUser().ishqinspect || beanItem.type != 1) {
            viewHolder.inspectorView.setVisibility(View.GONE);
        } else {
            viewHolder.inspectorView.setValue(Tools.checkString(beanItem.realname), true);
        }

        // Opens the detail screen with the item id, this tab's type, the stage and the project id.
        viewHolder.mAuditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RectificationAuditDetailActivity.startActivity(v.getContext(),
                        beanItem.id, mPageType.type, beanItem.stageid, beanItem.projectid);
            }
        });
        ((View) viewHolder.mAuditView.getParent()).setVisibility(View.VISIBLE);

        if (mPageType == PageType.WAIT_AUDIT) {
            // The button reads "去审核" with permission 0723, or with 0724 when the item's
            // auditingstate is 2 (WAIT_AUDIT_HEADQUARTERS). Otherwise it is hidden.
            if (UserCompat.getUserCompat().checkPermission("0723") ||
                    (UserCompat.getUserCompat().checkPermission("0724")
                            && beanItem.auditingstate == Auditingstate.WAIT_AUDIT_HEADQUARTERS.state)) {
                viewHolder.mAuditView.setText("去审核");
            } else {
                ((View) viewHolder.mAuditView.getParent()).setVisibility(View.GONE);
            }
        } else if (mPageType == PageType.WAIT_RECTIFICATION) {
            // Only app type 1 gets the action button on this tab; for other types the address
            // row's parent opens the detail instead.
            if (UserCompat.getUserCompat().getAppType() == 1) {
                viewHolder.mAuditView.setText("去整改");
            } else {
                ((View) viewHolder.mAuditView.getParent()).setVisibility(View.GONE);
                ((View) viewHolder.mAddressView.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RectificationAuditDetailActivity.startActivity(v.getContext(),
                                beanItem.id, mPageType.type, beanItem.stageid, beanItem.projectid);
                    }
                });
            }
        } else if (mPageType == PageType.RECTIFIED) {
            ((View) viewHolder.mAuditView.getParent()).setVisibility(View.GONE);
            ((View) viewHolder.mAddressView.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RectificationAuditDetailActivity.startActivity(v.getContext(),
                            beanItem.id, mPageType.type, beanItem.stageid, beanItem.projectid);
                }
            });
        }

        return item;
    }


    @Subscribe
    public void response(
            IRectificationNotificationListController.
                    RectificationNotificationData rectificationNotificationData) {
        // Events carry the pager position that asked for them, so events for other positions are
        // ignored.
        if (mPosition == rectificationNotificationData.position) {
            mUserName = rectificationNotificationData.userName;
            if (!rectificationNotificationData.data.isSuccess) {
                BaseBean<BeanPage<BeanRecitificationNotificationListItem>> baseBean
                        = rectificationNotificationData.data.data;
                // A network error brings no page at all; it ends the load as failed, whichever page.
                BeanPage<BeanRecitificationNotificationListItem> beanPage = baseBean == null ? null : baseBean.data;
                // A failure that still carries a page beyond the first leaves the loaded list as
                // it was.
                if (beanPage == null || beanPage.currentpageindex == 1) {
                    mBinderListView.loadFail();
                }
            } else {
                BaseBean<BeanPage<BeanRecitificationNotificationListItem>> baseBean
                        = rectificationNotificationData.data.data;
                BeanPage<BeanRecitificationNotificationListItem> beanPage = baseBean.data;
                List<BeanRecitificationNotificationListItem> pagedata = beanPage.pagedata;
                // The total page count is set before the data, on first and later pages alike.
                mBinderListView.updateFinalPage(beanPage.totalpagecount);
                if (beanPage.currentpageindex == 1) {
                    mBinderListView.setData(pagedata);
                } else {
                    mBinderListView.addData(pagedata);
                }
            }
        }
    }

    /**
     * Numeric states compared with an item's auditingstate; in this code only
     * WAIT_AUDIT_HEADQUARTERS is compared.
     */
    public enum Auditingstate {
        WAITE_RECTIFICATION(0),
        WAITE_AUDIT_BRANCH(1), //待审核(分公司)
        WAIT_AUDIT_HEADQUARTERS(2), //待审核（总公司)
        RECTIFIED(3), // 已整改
        NOT_PASS(4), //整改未通过
        NO_RECTIFICATION(99);

        public int state;

        Auditingstate(int state) {
            this.state = state;
        }
    }


    /**
     * Each value's type is sent as the list request type and passed to the detail screen; ALL
     * sends 0.
     */
    public enum PageType {
        WAIT_AUDIT(1), // 待审核
        WAIT_RECTIFICATION(2), //待整改
        RECTIFIED(3),// 已整改
        ALL(0); // 全部

        public int type;

        PageType(int type) {
            this.type = type;
        }
    }
}
