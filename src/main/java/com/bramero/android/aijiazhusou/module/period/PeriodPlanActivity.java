/*
 * Shows a project's schedule plan and reloads it each time the screen resumes. The load goes
 * through the IPeriodController from Controller, and its Subscription is kept so a newer load,
 * onStop or a retry can cancel it. The two @Subscribe handlers receive the load and save results
 * on the main thread while the activity is registered with Dispatcher between onStart and onStop.
 * A loaded bean picks a port, either PeriodPlanPort or PeriodPlanDelayPort by its status, which
 * becomes the list binder's data source and also gets first say on back presses.
 */
package com.bramero.android.aijiazhusou.module.period;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.common.ui.EmptyViewUtil;
import com.bramero.android.aijiazhusou.module.period.flux.HYPeriodAPIgetProjectPeriod;
import com.bramero.android.aijiazhusou.module.period.flux.HYPeriodAPIsaveProjectPeriod;
import com.bramero.android.aijiazhusou.module.period.flux.IPeriodController;
import com.bramero.android.aijiazhusou.module.period.port.BasePeriodPort;
import com.bramero.android.aijiazhusou.module.period.port.PeriodPlanDelayPort;
import com.bramero.android.aijiazhusou.module.period.port.PeriodPlanPort;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.list.BinderListView;
import com.bramero.android.widget.list.fresh.EmptyFresh;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.comproducer.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * 文 件 名:PeriodPlanActivity
 */
public class PeriodPlanActivity extends BaseActivity {

    public TextView startTimeView;
    public TextView submitButton;
    public TextView periodTextView;
    /**
     * The getProjectPeriod request started last; at most one is kept, and every new start cancels
     * the previous one first.
     */
    Subscription subscription;
    View emptyView;
    View emptyProgressBar;
    public ListView listView;
    BinderListView binder;
    /**
     * Null until the first load that returns plan data, so onBackPressed and
     * onSaveProjectPeriodResponse depend on that load having succeeded.
     */
    BasePeriodPort port;

    String projectId;

    /**
     * The latest loaded plan; onSaveProjectPeriodResponse edits it in place rather than fetching
     * again.
     */
    IPeriodController.PeriodBean periodBean;

    /**
     * String.valueOf turns a null id into the text "null", so onCreate always reads a non-null
     * "id" extra.
     */
    public static void startActivity(String projectId, Context ctx) {
        Intent intent = new Intent(ctx, PeriodPlanActivity.class);
        intent.putExtra("id", String.valueOf(projectId));
        ctx.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The handlers below are registered only from here until onStop.
        Dispatcher.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Dispatcher.getInstance().unregister(this);
        // Cancelling here stops a load begun in onResume from running after the screen is no
        // longer visible.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_period_plan);
        emptyView = ViewHelpUtil.getView(this, R.id.emptyView);
        listView = ViewHelpUtil.getView(this, R.id.listView);
        submitButton = ViewHelpUtil.getView(this, R.id.submit);
        startTimeView = ViewHelpUtil.getView(this, R.id.startTime);
        periodTextView = ViewHelpUtil.getView(this, R.id.period);


        projectId = getIntent().getStringExtra("id");

        // The empty view's progress bar starts visible and doubles as the in-flight flag for the
        // retry tap below.
        emptyProgressBar = emptyView.findViewById(R.id.progressBar);
        emptyProgressBar.setVisibility(View.VISIBLE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only while the bar is hidden, which onProjectPeriodResponse does
                // on every result, so taps during a load do not stack requests.
                if (!emptyProgressBar.isShown()) {
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                    subscription = Controller.getController(IPeriodController.class).getProjectPeriod(projectId).subscription;
                    emptyProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts with no data source; onProjectPeriodResponse supplies one through setIList.
        binder = new BinderListView(listView, new EmptyFresh());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the progress bar with this id is not visible, for example after data or an error tip
        // was already shown, a loading dialog shows progress instead.
        if (ViewHelpUtil.getView(this, R.id.progressBar).getVisibility() != View.VISIBLE) {
            showLoadingDialog();
        }
        // Reloads on every resume, which refreshes the plan after returning from another screen. A
        // load still running from before is cancelled first.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = Controller.getController(IPeriodController.class).getProjectPeriod(projectId).subscription;
    }


    /**
     * Either result ends the loading state. Plan data shows if duration or disduration is present.
     * Status 1 picks PeriodPlanDelayPort, and any other value, such as 0, picks PeriodPlanPort.
     * Each result builds a new port that replaces the previous one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectPeriodResponse(HYPeriodAPIgetProjectPeriod msg) {
        dismissDialog();
        emptyProgressBar.setVisibility(View.GONE);
        if (msg.isSuccess) {
            // With both parts null there is nothing to list, so the error tip is shown even though
            // the call succeeded.
            if (msg.data.data.disduration != null || msg.data.data.duration != null) {
                emptyView.setVisibility(View.GONE);
                periodBean = msg.data.data;
                if (periodBean.status != 1) {
                    port = new PeriodPlanPort(binder, this);
                } else {
                    port = new PeriodPlanDelayPort(binder, this);
                }
                // The port is attached to the binder before it gets its data.
                binder.setIList(port);
                port.setData(periodBean);
            } else {
                EmptyViewUtil.freshEmptyViewTip(emptyView, msg.error);
            }
        } else {
            EmptyViewUtil.freshEmptyViewTip(emptyView, msg.error);
        }
    }

    /**
     * On success the submitted plan is copied back from postData[0], where PeriodAPI_Creator
     * stores the saveProjectPeriod argument. Status becomes 0, the value that selects
     * PeriodPlanPort on the next load, and the existing port is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveProjectPeriodResponse(HYPeriodAPIsaveProjectPeriod msg) {
        dismissDialog();
        if (msg.isSuccess) {
            periodBean.disduration = (IPeriodController.PeriodBean.DisdurationBean) msg.postData[0];
            periodBean.status = 0;
            port.setData(periodBean);
        } else {
            ToastUtil.show(msg.error);
        }
    }

    @Override
    public void onBackPressed() {
        // A port returning true consumes the press; with no port yet, the activity closes as
        // usual.
        if (port == null || !port.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
