/*
 * Shows a project's basic details: owner info, transaction records, estimated total amount,
 * schedule and related people. On view creation it reads the project and customer ids from the
 * hosting ProjectActivity, shows the empty page with a spinner, and requests the detail through
 * IProjectDetailController. The result comes back through the Dispatcher as an
 * HYWorkApigetProjectDetail event on the main thread, and showData fills each section from it. The
 * last shown detail is kept in `detail`, saved to the instance state as JSON and restored when the
 * fragment is recreated. Events can only arrive between onAttach and onDetach, because
 * registration spans exactly that period.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bramero.android.aijiazhusou.bean.BeanProjectDetail;
import com.bramero.android.aijiazhusou.common.ui.CallDialog;
import com.bramero.android.aijiazhusou.module.workproject.ProjectMoneyActivity;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.aijiazhusou.module.workproject.activity.SchedulesActivity;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.HYWorkApigetProjectDetail;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.IProjectDetailController;
import com.bramero.android.base.activity.BaseV4Fragment;
import com.bramero.android.utils.NumberUtils;
import com.bramero.android.utils.Tools;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.wedget.NoScrollRecylerveiw;
import com.bramero.android.wedget.ProcessRecylerView;
import com.bramero.android.widget.list.BaseIList;
import com.bramero.android.widget.list.BinderListView;
import com.bramero.android.widget.list.fresh.EmptyFresh;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.umeng.analytics.MobclickAgent;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * 项目基本详情
 */
public class ProjectMessageFragment  extends BaseV4Fragment {
    //无数据提示
    View emptyView ;
    //加载初始化loagin
    ProgressWheel progressWheel ;
    //加载异常信息
    TextView errorTipTextView;
    /**
     * Created once per fragment and reused by every showInComes call.
     */
    ProcessRecylerView processRecylerView = new ProcessRecylerView();
    //业主信息
    TextView name ;
    TextView area ;
    TextView houseType ;
    TextView phone ;
    TextView address;
    //交易流水
    NoScrollRecylerveiw  noScrollRecylerveiw;
    //项目发生
    private String customerId;
    /**
     * getProjectDetail treats values below 1 as a missing project id.
     */
    private int projectId;
    //预估总金额
    TextView projectTotalMoneyView ;
    View projectMoneyView;
    //项目计划
    TextView startTimeView ;
    TextView periodView ;
    TextView periodDelayView ;
    View projectPlanView;


    //相关人员信息
    ListView peopleListView;
    //相关人员
    BinderListView mPeopleBinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are not looked up here; initView finds them later through getView(), which is only
        // set once this method returns.
        return inflater.inflate(R.layout.fragment_project_message,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first because every later step, including the click listeners, uses the fields
        // initView fills.
        initView();
        // Both casts assume the host is a ProjectActivity; any other host throws
        // ClassCastException.
        projectId=((ProjectActivity)getActivity()).getProjectId();
        customerId = ((ProjectActivity)getActivity()).getCustomerId();
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only when no spinner is showing, which happens after a failure or
                // when ids are missing; taps while a request is in flight are ignored.
                if(progressWheel.getVisibility()!=View.VISIBLE) {
                    emptyView.setVisibility(View.VISIBLE);
                    progressWheel.setVisibility(View.VISIBLE);
                    getProjectDetail();
                }

            }
        });
        emptyView.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.VISIBLE);
        // The request is sent even when saved state holds data, so restored content appears at
        // once and is replaced when the fresh response arrives.
        getProjectDetail();
        if(savedInstanceState!=null && savedInstanceState.containsKey("data")){
            detail = new Gson().fromJson(savedInstanceState.getString("data"),BeanProjectDetail.class);
            // If the JSON gives null, the spinner stays on and showData does nothing.
            if(detail!=null){
                emptyView.setVisibility(View.GONE);
                progressWheel.setVisibility(View.GONE);
            }
            showData(detail);

        }
        // Runs once: it stretches the empty page to the measured height of the fragment's root,
        // removes itself, and returns false to cancel that frame so the next frame is drawn with
        // the new minimum height.
        emptyView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                emptyView.setMinimumHeight(getView().getMeasuredHeight());
                emptyView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking is paired, starting here and ending in onPause, under the same page
        // name.
        MobclickAgent.onPageStart("ProjectMessageFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProjectMessageFragment");
    }

    public void getProjectDetail(){
        // Without a customer id or a project id no request is sent, and the empty page is shown
        // without a spinner.
        if(TextUtils.isEmpty(customerId)||projectId<1) {
            emptyView.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
        }else {
            // A still-pending earlier request is dropped so only the latest request's subscription
            // is kept.
            if(subscription!=null&&!subscription.isUnsubscribed()){
                subscription.unsubscribe();
            }
            // The id is sent as a string, e.g. projectId 42 becomes "42"; the data arrives later
            // in onNetResponse, not as a return value.
            subscription = Controller.getController(IProjectDetailController.class).getProjectDetail(customerId, ""+projectId).subscription;
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach and unregistering in onDetach keeps events from reaching a
        // detached fragment.
        Dispatcher.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Dispatcher.getInstance().unregister(this);
    }

    /**
     * Subscription of the most recent request; it is null until the first request is sent.
     */
    Subscription subscription;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetResponse(HYWorkApigetProjectDetail response){
        // On success the empty page is hidden and showData fills the sections; showData skips a
        // null payload.
        if(response.isSuccess){
            emptyView.setVisibility(View.GONE);
             showData(response.data.data);
        }else{
            // On failure the spinner is hidden, which re-enables tap-to-retry on the empty page,
            // and the error text is shown.
            emptyView.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
            errorTipTextView.setText(response.error);
        }
    }
    /**
     * Set only by showData or the saved-state restore; every show method and click handler reads
     * it.
     */
    BeanProjectDetail detail;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a detail exists, matching the containsKey("data") check in
        // onViewCreated.
        if(detail!=null){
            outState.putString("data",new Gson().toJson(detail));
        }
    }
    void showData(BeanProjectDetail data){
        if(data!=null) {
            // Must be assigned before the show methods run, because they all read this field
            // rather than the parameter.
            this.detail =data;
            // The title is set only while attached, using the host's title view.
            if(getActivity()!=null){
                ((ProjectActivity)getActivity()).mTitleView.setTitle(data.address);
            }
            showProjectBaseInfo();
            showInComes();
            showTotalMoney();
            showPlan();
            showPeople();
            //去除焦点
            name.setFocusable(true);
            name.setFocusableInTouchMode(true);
            name.requestFocus();
        }
    }

    void showProjectBaseInfo(){
        name.setText(new StringBuffer().append("业主：").append(detail.name));
        phone.setText(new StringBuffer().append("手机:").append(detail.phone));
        area.setText(new StringBuffer().append("面积：").append(NumberUtils.formatNumber(detail.buildingarea, 2)).append("㎡"));
        houseType.setText(new StringBuffer().append("户型：").append(detail.housestructure));
        address.setText(detail.address);
    }
    void showInComes(){
        // A null or empty income array hides the list's parent container. Otherwise three column
        // headings are set with the rows and bound to the list.
        if(detail.incomeactivity==null||detail.incomeactivity.length==0){
            ((View)noScrollRecylerveiw.getParent()).setVisibility(View.GONE);
        }else {
            processRecylerView.setTitleData(new String[]{"交易内容", "交易金额(元)", "交易时间"},detail.incomeactivity);
            processRecylerView.processRecylerView(noScrollRecylerveiw);
        }
    }
    void showTotalMoney(){
        // Groups thousands and keeps two decimals in the default locale, e.g. 1234567.5 becomes
        // "1,234,567.50" where the grouping separator is a comma.
        projectTotalMoneyView.setText(String.format("%,.2f",detail.projecttotalmoney));
        projectMoneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("enterprise.ProjectMoneyActivity");
                // App type 1 selects the producer action; any other value keeps the enterprise
                // action.
                if(UserCompat.getUserCompat().getAppType()==1){
                    intent = new Intent("producer.ProjectMoneyActivity");
                }
                Bundle bundle = new Bundle();
                // Both actions open ProjectMoneyActivity, which reads the detail under these keys.
                bundle.putSerializable(ProjectMoneyActivity.PROJECT_DETAIL, detail);
                intent.putExtra(ProjectMoneyActivity.BUNDLE, bundle);
                 startActivity(intent);
            }
        });
    }
    void showPlan(){
        // The plan shows only for progressid 1 to 6; values such as 0 or 7 hide it.
        if(detail.progressid<=6&&detail.progressid>=1){
            projectPlanView.setVisibility(View.VISIBLE);
            startTimeView.setText("开工时间：" + Tools.parseDateTime(detail.projectstarttime, 0));
            periodView.setText("预计工期：" + detail.projectdays + "天");
            // A negative delay is clamped to zero in the detail itself, e.g. -3 is shown as "0天",
            // and the clamped value is what gets saved to the instance state.
            if(detail.projectdelaydays<0){
                detail.projectdelaydays = 0;
            }
            periodDelayView.setText("延期时间：" + detail.projectdelaydays + "天");
            projectPlanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getContext(), SchedulesActivity.class);
                    // The schedule screen gets detail.id as a string, not the projectId field.
                    intent.putExtra(SchedulesActivity.PROJECT_ID, "" + detail.id);
                    startActivity(intent);
                }
            });
        }else{
            projectPlanView.setVisibility(View.GONE);
        }
    }
    String checkNull(String data){
        // Returns "" for null or empty input and otherwise returns the input unchanged.
        return data==null?"":(TextUtils.isEmpty(data)?"":data);
    }
    void showPeople(){
        // The binder and row callback are created once; later calls only replace the data. The
        // callback reads `detail` when each row is bound, so it always uses the latest detail.
        if(mPeopleBinder==null){
            mPeopleBinder = new BinderListView<String>(peopleListView,new EmptyFresh()).setIList(new BaseIList() {
                @Override
                public View BinderData(Object o, View convertView, LayoutInflater inflater, int position) {
                    if(convertView==null){
                        convertView = inflater.inflate(R.layout.layout_people_item,null);
                    }
                    final TextView name = (TextView) ViewHelpUtil.getViewByHolder(convertView,R.id.name);
                    final TextView phone = (TextView) ViewHelpUtil.getViewByHolder(convertView,R.id.phone);
                    // The phone view first shows the role label, and that label then picks which
                    // name and phone fill the row. A label with no matching case leaves the name
                    // text unchanged.
                    phone.setText(String.valueOf(o));
                    String type = String.valueOf(o);
                    switch (type){
                        case "业主":
                            name.setText(checkNull(detail.name));
                            phone.setTag(detail.phone);
                            break;
                        case "工长":
                            name.setText(checkNull(detail.corpname));
                            phone.setTag(detail.corpphone);
                            break;
                        case "设计师":
                            name.setText(checkNull(detail.designername));
                            phone.setTag(detail.designerphone);
                            break;
                        case "分站监理":
                            name.setText(checkNull(detail.supervisorname));//分站监理
                            phone.setTag(detail.supervisorphone);
                            break;
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dialing happens only when the row's role stored a phone in the tag.
                            if(phone.getTag()!=null){
                                CallDialog.callPhone(v.getContext(),String.valueOf(phone.getTag()));
                            }
                        }
                    });
                    return convertView;
                }
            });


        }
        // The supervisor row appears only when a supervisor name exists, e.g. giving owner,
        // designer, supervisor, foreman; otherwise three rows are shown.
        if(TextUtils.isEmpty(detail.supervisorname)){
            mPeopleBinder.setData(Arrays.asList("业主","设计师","工长"));
        }else{
            mPeopleBinder.setData(Arrays.asList("业主","设计师","分站监理","工长"));
        }
    }

    void initView(){
        // Every lookup is relative to getView(), so this can only run after onCreateView has
        // returned.
        emptyView = ViewHelpUtil.getView(getView(),R.id.emptyPage);
        progressWheel =(ProgressWheel) ViewHelpUtil.getView(getView(),R.id.progressBar);
        errorTipTextView=(TextView) ViewHelpUtil.getView(getView(),R.id.Tips);
        name =  (TextView)ViewHelpUtil.getView(getView(),R.id.name);
        phone =  (TextView)ViewHelpUtil.getView(getView(),R.id.phone);
        area =  (TextView)ViewHelpUtil.getView(getView(),R.id.area);
        houseType =  (TextView)ViewHelpUtil.getView(getView(),R.id.houseType);
        progressWheel =(ProgressWheel) ViewHelpUtil.getView(getView(),R.id.progressBar);
        address = (TextView)ViewHelpUtil.getView(getView(),R.id.address);

        noScrollRecylerveiw = (NoScrollRecylerveiw)ViewHelpUtil.getView(getView(),R.id.noScrollRecylerveiw);

        projectTotalMoneyView=(TextView) ViewHelpUtil.getView(getView(),R.id.projectTotalMoney);
        projectMoneyView=ViewHelpUtil.getView(getView(),R.id.projectMoney);

        startTimeView = (TextView)ViewHelpUtil.getView(getView(),R.id.startTime) ;
        periodView =(TextView)ViewHelpUtil.getView(getView(),R.id.period) ;
        periodDelayView =(TextView)ViewHelpUtil.getView(getView(),R.id.periodDelay);
        projectPlanView = ViewHelpUtil.getView(getView(),R.id.projectPlan);
        peopleListView = (ListView) ViewHelpUtil.getView(getView(),R.id.listView);

    }

}
