/*
 * Runs a paged list screen: it inflates a layout holding a ListView and a swipe-refresh view,
 * wraps them in a BinderListView, and registers itself as that binder's IList. Refreshing loads
 * page 1, and every page load first cancels the previous request by dismissing the activity's
 * dialog and unsubscribing mResponseData. Subclasses then fetch the page in loadPageAbs. The
 * header and footer setters remove the previous view before adding the new one, and the setters
 * return this so calls can be chained.
 */
package com.bramero.android.aijiazhusou.common.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bramero.android.aijiazhusou.common.model.IController;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.widget.GIFSwipRefresh;
import com.bramero.android.widget.list.BinderListView;
import com.bramero.android.widget.list.IList;
import com.bramero.android.widget.list.common.Page;
import com.bramero.android.widget.list.impl.SwipRefresh;

import hy.comproducer.R;

public abstract class AbstractBarViewPagerPresenter<T extends BaseActivity, G extends IController,Bean> extends AbstractPresenter<T, G> implements IList<Bean> {


    public ListView  mListView;
    public View mPageView;
    public BinderListView<Bean> mBinderListView;
    /**
     * cancelRequest can stop only the request stored here, so a subclass must assign each new
     * request to this field for it to be cancelled before the next load.
     */
    protected IController.ResponseData mResponseData;
    /**
     * Starts at -1 and changes only when setPosition is called.
     */
    protected int mPosition=-1;

    /**
     * Remembers the header that setHeaderView added, so removeHeaderView can take it out again.
     */
    private View mCurrentHeaderView;

    public AbstractBarViewPagerPresenter(T activity, Class<G> clss) {
        super(activity, clss);
        mPageView = LayoutInflater.from(activity).inflate(R.layout.layout_page_listview, null);
        mListView=(ListView) mPageView.findViewById(hy.appuikits.R.id.list);
        // setIList(this) makes the BinderListView use this presenter as its IList, supplying
        // fresh, loadPage and getDefaultView.
        mBinderListView = new BinderListView<Bean>(mListView, new SwipRefresh((GIFSwipRefresh)mPageView.findViewById(R.id.swipe))).setIList(this);
    }

    public AbstractBarViewPagerPresenter binderFooterView(Page page){
        mBinderListView.binderFooterView(page);
        return this;
    }


    public AbstractBarViewPagerPresenter setHeaderView(View headerView, boolean headerDividersEnabled){

        // Removing the old header first means repeated calls replace the header rather than
        // stacking several above the list.
        removeHeaderView();

          mListView.addHeaderView(headerView,null,true);
          mListView.setHeaderDividersEnabled(headerDividersEnabled);
          mCurrentHeaderView=headerView;

        return this;
    }
    public AbstractBarViewPagerPresenter setFooterView(View footerView, boolean footerDividersEnabled){
        removeFooterView();
        mListView.addFooterView(footerView,null,true);
        mListView.setFooterDividersEnabled(footerDividersEnabled);
        // The footer is also given to the binder's footer so that removeFooterView can find it
        // later; the cast means footerView must be a ViewGroup.
        mBinderListView.getFooter().setFooterView((ViewGroup) footerView);
        return this;
    }
    public void removeFooterView(){

        // Looks up the footer through the binder, not through a field here, so only a footer
        // registered by setFooterView is removed.
        if (mBinderListView.getFooter().getFooterView()!=null)
        mListView.removeFooterView( mBinderListView.getFooter().getFooterView());
    }
    public void removeHeaderView(){

        if (mCurrentHeaderView!=null)
        mListView.removeHeaderView(mCurrentHeaderView);

    }



    public AbstractBarViewPagerPresenter setListViewDivider(Drawable divider){
        mListView.setDivider(divider);
        return this;
    }
    public AbstractBarViewPagerPresenter setListViewDividerHeight(int dividerHeight){
        mListView.setDividerHeight(dividerHeight);
        return this;
    }

    public void requestList(){
        if (mBinderListView!=null){
            // Refreshes through the binder rather than calling loadPage directly.
            mBinderListView.forcefresh();
        }
    }

    public void cancelRequest(){
        // The dialog is dismissed even when no request is pending.
        mActivity.dismissDialog();
        if (mResponseData!=null){
            mResponseData.unSubscribe();
        }
    }

    @Override
    public void fresh() {
        // Page numbering starts at 1, so a refresh always reloads the first page.
        loadPage(1);
    }

    @Override
    public void loadPage(int page) {
        // Cancelling before loading stops an earlier page's subscription from still delivering
        // results after the new request begins.
        cancelRequest();
        loadPageAbs(page);

    }

    @Override
    public View getDefaultView() {
        View emptyView=null;
        if (null == emptyView) {
            // Inflates a new empty view on every call, and the cast requires the layout's root to
            // be a LinearLayout; tapping the view forces a refresh.
            emptyView = View.inflate(getContext(), R.layout.layout_empty_reservation, null);
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBinderListView.forcefresh();
                }
            });
        }
        return emptyView;
    }

    public   Context getContext(){
        // Returns the activity's base context, not the activity itself.
        return mActivity.getBaseContext();
    }

    public void setPosition(int position){
        this.mPosition=position;
    }

    /**
     * <p>Loads the given page; called by {@link #loadPage(int)} after pending requests are cancelled.</p>
     * @param page
     */
    public abstract void loadPageAbs(int page);



}
