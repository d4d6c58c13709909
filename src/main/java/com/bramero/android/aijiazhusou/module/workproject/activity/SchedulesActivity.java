/*
 * Shows one project's schedule. The string project id comes from the "projectId" extra, the
 * schedules controller is asked for it, and the schedule in the response is handed to the schedule
 * view.
 */
package com.bramero.android.aijiazhusou.module.workproject.activity;

import android.os.Bundle;

import com.bramero.android.aijiazhusou.bean.BeanSchedules;
import com.bramero.android.aijiazhusou.module.workproject.UI.SchedulesView;
import com.bramero.android.aijiazhusou.module.workproject.flux.HYISchedulesApigetSchedule;
import com.bramero.android.aijiazhusou.module.workproject.flux.ISchedulesController;
import com.bramero.android.base.activity.BaseFragmentActivity;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.widget.TitleView;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.comproducer.R;

import org.greenrobot.eventbus.Subscribe;

public class SchedulesActivity extends BaseFragmentActivity {
    public static final String PROJECT_ID = "projectId";
    SchedulesView mSchedulesView;
    TitleView mTitleBar;

    private ISchedulesController controller;

    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy rather than across start and stop, and before the
        // request is sent, so a response is applied even if it arrives while the activity is in
        // the background.
        Dispatcher.getInstance().register(this);
        controller = Controller.getController(ISchedulesController.class);
        setContentView(R.layout.activity_schedules);
        mTitleBar = (TitleView) findViewById(R.id.titleBar_schedules);
        mSchedulesView = (SchedulesView) findViewById(R.id.schedulesView);
        mTitleBar.setTitle("项目计划表", null);
        projectId = getIntent().getStringExtra(PROJECT_ID);
        getProjectSchedules();
    }

    private void getProjectSchedules() {
        // Without an id nothing is requested and the view stays empty.
        if (projectId == null) {
            return;
        }
        controller.getSchedule(projectId);
    }

    @Subscribe
    public void receiver(HYISchedulesApigetSchedule beanData) {
        // A successful response with no schedule leaves the view as it was; a failed one only
        // shows the error.
        if (beanData.isSuccess) {
            BeanSchedules schedules = beanData.data.data;
            if (schedules != null) {
                mSchedulesView.setSchedulesDatas(schedules);
            }
        } else {
            ToastUtil.show(beanData.error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dispatcher.getInstance().unregister(this);
    }
}
