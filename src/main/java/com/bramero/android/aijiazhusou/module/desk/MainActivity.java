/*
 * The main screen, with a bottom RadioGroup that switches between the desk, message and mine
 * fragments in one container. Each fragment is created and added the first time its tab is chosen;
 * after that it is shown, and the fragment shown before is hidden. Each resume asks for the
 * storage permission when needed and starts a version check; a successful result that reports a
 * newer version opens a dialog leading to the store page. A "index" extra on a new intent can
 * select a tab.
 */
package com.bramero.android.aijiazhusou.module.desk;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bramero.android.aijiazhusou.bean.BeanResult;
import com.bramero.android.aijiazhusou.module.login.flux.HYLoginApicheckVersion;
import com.bramero.android.aijiazhusou.module.login.flux.LoginStore;
import com.bramero.android.aijiazhusou.module.news.NewsFragment;
import com.bramero.android.aijiazhusou.module.user.persioncenter.fragmnet.MineFragmnet;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.utils.DialogUtils;
import com.bramero.android.widget.TitleView;

import hy.appmiddleware.Dispatcher;
import hy.appuikits.R;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    public Fragment deskFragment;
    /**
     * The fragment now shown, kept so the next tab switch can hide it.
     */
    public Fragment curFragment;
    public TitleView mTitleBar;
    Fragment mineFragment;
    NewsFragment newsFragment;
    RadioButton deskRadioButton;
    RadioButton mineRadioButton;
    RadioGroup mTabGroup;
    private RadioButton message;
    /**
     * commitAllowingStateLoss lets the switch commit even after the state has been saved, because
     * the tab can also change from onNewIntent.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (curFragment != null) {
                ft.hide(curFragment);
            }
            switch (checkedId) {
                case R.id.tab_desk:
                    if (deskFragment == null) {
                        deskFragment = new DeskFragment();
                        ft.add(R.id.container, deskFragment);
                    } else {
                        ft.show(deskFragment);
                    }
                    curFragment = deskFragment;
                    break;

                case R.id.tab_msg:
                    if (newsFragment == null) {
                        newsFragment = new NewsFragment();
                        ft.add(R.id.container, newsFragment);
                    } else {
                        ft.show(newsFragment);
                    }
                    // Runs on every selection of the message tab, the first one included, before
                    // the transaction is committed.
                    newsFragment.loading();
                    curFragment = newsFragment;
                    break;

                case R.id.tab_mine:
                    if (mineFragment == null) {
                        mineFragment = new MineFragmnet();
                        ft.add(R.id.container, mineFragment);
                    } else {
                        ft.show(mineFragment);
                    }
                    curFragment = mineFragment;
                    break;
            }
            // The title bar is hidden on every tab switch.
            setTitleBarVisibility(View.GONE);
            ft.commitAllowingStateLoss();
        }
    };

    @Override
    public void onBackPressed() {
        // After the default back handling, System.exit ends the whole process.
        super.onBackPressed();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTitleBar = (TitleView) findViewById(R.id.title);
        message = (RadioButton) findViewById(R.id.tab_msg);

        deskRadioButton = (RadioButton) findViewById(R.id.tab_desk);
        mineRadioButton = (RadioButton) findViewById(R.id.tab_mine);
        mTabGroup = ((RadioGroup) findViewById(R.id.tab));
        mTabGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        initData();
    }

    private void initData() {
        // Checking the button fires onCheckedChangeListener, which creates the desk fragment, so
        // the listener has to be set first, as onCreate does.
        deskRadioButton.setChecked(true);
    }

    /**
     * The runtime request applies only above API 22 when the write permission is missing. It
     * returns false when a request was made with code 0, and true otherwise. ctx must be an
     * Activity because of the cast.
     */
    private static final boolean checkAndRequireSDCardPermission(Context ctx) {
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                && (ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions((Activity) ctx,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a missing permission is asked for again each time the screen
        // comes back.
        checkAndRequireSDCardPermission(this);
        // The result arrives as a HYLoginApicheckVersion event and is handled by checkVersion
        // below.
        new LoginStore().checkVersion("2.42");
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onDestroy, so events can reach this activity while
        // it is stopped.
        Dispatcher.getInstance().register(this);
    }

    @Subscribe
    public void checkVersion(HYLoginApicheckVersion event) {
        // data.result being true means a newer version exists. Confirming opens the market page
        // for this package, and cancel has no handler.
        if (event.isSuccess) {
            BeanResult data = event.data.data;
            if (data.result) {
                DialogUtils.ShowDialog("", "发现新版本，是否现在去更新？", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                        startActivity(intent);
                    }
                }, "取消", null, this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dispatcher.getInstance().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 2 selects the desk tab and 3 selects the mine tab, each by firing the tab listener. Any
        // other value, including the -1 default, leaves the tab unchanged.
        int index = intent.getIntExtra("index", -1);
        switch (index) {
            case 2:
                deskRadioButton.setChecked(true);
                break;

            case 3:
                mineRadioButton.setChecked(true);
                break;
        }
    }

    public void setTitleBarVisibility(int visibility) {
        mTitleBar.setVisibility(visibility);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
