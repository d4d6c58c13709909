/*
 * Runs the login screen, which offers either account-and-password or phone-and-SMS-code login and
 * switches between them by showing and hiding fields. The login button and the Enter key on the
 * password or code field both lead to userLoginRequest. It validates the trimmed input, shows a
 * loading dialog and hands a LoginPost to the ILogin store. The result comes back as an
 * ILogin.LoginResult event on loginResponse, registered with the Dispatcher from onStart to
 * onStop. A text watcher enables the get-code button for a valid phone number, and a view tag set
 * during the RxJava countdown from 60s makes the watcher leave the button alone.
 */
package com.bramero.android.aijiazhusou.module.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.R;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.bramero.android.aijiazhusou.module.desk.MainActivity;
import com.bramero.android.aijiazhusou.module.login.flux.HYLoginApisendVerifyCode;
import com.bramero.android.aijiazhusou.module.login.flux.ILogin;
import com.bramero.android.aijiazhusou.module.login.flux.LoginPost;
import com.bramero.android.aijiazhusou.module.login.flux.LoginStore;
import com.bramero.android.aijiazhusou.module.user.register.RegisterActivity;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.utils.SharedPreferencesUtils;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.Tools;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.user.UserCompat;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * 用户登陆
 */
public class LoginActivity extends BaseActivity {
    /**
     * View references filled once by initView from activity_login_account and used by the
     * listeners below.
     */
    EditText account;
    EditText password;
    Button loginButton;
    EditText phoneNumber;
    LinearLayout securityCodeArea;
    EditText setSecurityCode;
    TextView getSecurityCode;
    TextView applyAccount;

    /**
     * 登陆方式切换，用于登陆方式判断
     */
    private static final int TYPE_LOGIN_ACCOUNT = 0;
    private static final int TYPE_LOGIN_PHONE = 1;
    /**
     * Static, so the chosen login mode outlives this activity instance: reopening the screen in
     * the same process starts in the mode last picked, not necessarily account mode.
     */
    private static int TYPE_LOGIN = TYPE_LOGIN_ACCOUNT;

    TextView changeWay;
    /**
     * Login store obtained from Controller in onCreate; only login and updateRegisterationId are
     * called through it.
     */
    ILogin loginStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_account);
        // Fetched before the listeners are attached, so any click that reaches userLoginRequest
        // finds the store set.
        loginStore = Controller.getController(ILogin.class);
        initView();
        loginButton.setOnClickListener(listener);
        changeWay.setOnClickListener(listener);
        applyAccount.setOnClickListener(listener);
    }

    private void initView() {
        account = (EditText) findViewById(R.id.login_account_username);
        phoneNumber = (EditText) findViewById(R.id.login_account_phone_number);
        password = (EditText) findViewById(R.id.login_account_account_password);
        securityCodeArea = (LinearLayout) findViewById(R.id.login_area_security_code);
        setSecurityCode = (EditText) findViewById(R.id.login_account_security_code);
        getSecurityCode = (TextView) findViewById(R.id.login_get_security_code);
        loginButton = (Button) findViewById(R.id.login_account_button);
        changeWay = (TextView) findViewById(R.id.login_account_change_way);
        applyAccount = (TextView) findViewById(R.id.login_account_application);
        // Applies the remembered static mode so field visibility matches TYPE_LOGIN from the
        // start.
        setTypeLogin(TYPE_LOGIN);
        phoneNumber.addTextChangedListener(textWatcher);
        // The get-code button starts unclickable and with no click listener; the text watcher
        // attaches the listener only once the phone number passes Tools.isPhone.
        getSecurityCode.setClickable(false);
        // Enter on either the password or the code field submits, whichever mode is showing.
        password.setOnKeyListener(keyListener);
        setSecurityCode.setOnKeyListener(keyListener);

    }

    /**
     * Only the key-down of Enter triggers a login, so one press submits once; returning true
     * consumes that key-down event, and every other key is passed on.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isHandle = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER&&event.getAction()== KeyEvent.ACTION_DOWN){
                //实现键盘hide需要得到宿主IMM
                InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);    //强制隐藏键盘
                }
                userLoginRequest();
                isHandle = true;
            }
            return isHandle;
        }
    };

    /**
     * Switches only visibility and the toggle label, so text already typed in the hidden fields is
     * kept; a value other than the two constants changes nothing.
     */
    private void setTypeLogin(int typeLogin) {
        if (typeLogin == TYPE_LOGIN_ACCOUNT) {
            setLoginWayToAccount();
        } else if (typeLogin == TYPE_LOGIN_PHONE) {
            setLoginWayToPhone();
        }
    }

    private void setLoginWayToAccount() {
        account.setVisibility(View.VISIBLE);
        password.setVisibility(View.VISIBLE);
        phoneNumber.setVisibility(View.GONE);
        securityCodeArea.setVisibility(View.GONE);
        changeWay.setText(getResources().getString(R.string.login_account_loginway_account));
    }

    private void setLoginWayToPhone() {
        account.setVisibility(View.GONE);
        password.setVisibility(View.GONE);
        phoneNumber.setVisibility(View.VISIBLE);
        securityCodeArea.setVisibility(View.VISIBLE);
        changeWay.setText(getResources().getString(R.string.login_account_loginway_phone));
    }

    /**
     * Dispatches on the static TYPE_LOGIN rather than on which fields are visible, so the two must
     * be kept in step through setTypeLogin.
     */
    private void userLoginRequest() {
        if (TYPE_LOGIN == TYPE_LOGIN_ACCOUNT) {
            userLoginRequestByAccount();
        } else if (TYPE_LOGIN == TYPE_LOGIN_PHONE) {
            userLoginRequestByPhone();
        }
    }

    /**
     * Checks run in order, so with both fields blank only the user-name toast appears; the loading
     * dialog opens only when a request is actually sent and is closed in loginResponse.
     */
    private void userLoginRequestByAccount() {
        String accountString = account.getText().toString().trim(), passworString = password.getText().toString().trim();
        if (TextUtils.isEmpty(accountString)) {
            ToastUtil.show("用户名不能为空");
        } else if (TextUtils.isEmpty(passworString)) {
            ToastUtil.show("密码不能为空");
        } else {
            showLoadingDialog();
            loginStore.login(new LoginPost(accountString, passworString));
        }
    }

    /**
     * Builds a LoginPost with the phone as loginname plus the SMS code; the non-empty smscode is
     * what makes LoginStore.login pick the phone endpoint instead of the password one.
     */
    private void userLoginRequestByPhone() {
        String phoneString = phoneNumber.getText().toString().trim(), securityCode = setSecurityCode.getText().toString().trim();
        if (TextUtils.isEmpty(phoneString)) {
            ToastUtil.show("电话不能为空");
        } else if (TextUtils.isEmpty(securityCode)) {
            ToastUtil.show("验证码不能为空");
        } else {
            showLoadingDialog();
            loginStore.login(new LoginPost(phoneString).setSmscode(securityCode));
        }
    }

    /**
     * login response
     *
     * @param result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginResponse(ILogin.LoginResult result) {
        // Runs on the main thread and closes the dialog opened by either login path, whatever the
        // outcome.
        dismissDialog();
        if (result.isSuccess) {
            BeanUserInfo userInfo = result.data.data;//保存一些必要信息到SP中
            // An account without a foreman id is rejected here: nothing is saved, the screen stays
            // open and no registration id is uploaded.
            if (TextUtils.isEmpty(userInfo.foremanid)) {
                //非工长
                ToastUtil.show("非工长账号不能登录");
                return;
            } else {
                //保存用户信息
                if (SharedPreferencesUtils.saveInSharedPreferences(getApplicationContext(), userInfo, "userInfo")) {
                    // The login flag, the start of MainActivity, the UserCompat reload and finish
                    // all run only after the user info is stored; if saving fails the screen stays
                    // open, while the registration-id upload below runs in both cases.
                    SharedPreferencesUtils.saveUserLoginState(getApplicationContext(), true);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    /**
                     * 获取user id，准备初始化 retrofit
                     */
                    UserCompat.getUserCompat().reload();
                    LoginActivity.this.finish();
                }
                //通知服务器更新推送注册id
                loginStore.updateRegisterationId();
            }
        } else {
            // On failure the error text carried by the result is shown as it is.
            ToastUtil.show(result.error);
        }

    }

    /**
     * Shared by the login button, the mode toggle, the register link and, once the text watcher
     * attaches it, the get-code button; it dispatches on view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_get_security_code:
                    getSecurityCode();
                    break;
                case R.id.login_account_change_way:
                    // Flips between the two modes; with only two constants the else branch always
                    // lands on account mode.
                    if (TYPE_LOGIN == TYPE_LOGIN_ACCOUNT) {
                        TYPE_LOGIN = TYPE_LOGIN_PHONE;
                    } else {
                        TYPE_LOGIN = TYPE_LOGIN_ACCOUNT;
                    }
                    setTypeLogin(TYPE_LOGIN);
                    break;
                case R.id.login_account_button:
                    userLoginRequest();
                    break;
                case R.id.login_account_application:
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);

                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * 这里的getSecurityCode的tag
     * 主要用于确定倒计时状态，如果在倒计时的情况下，需要
     * 保持enable false状态；对于输入框文字改变而触发的enable状态切换给予拦截
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (getSecurityCode.getTag() == null) {
                // Example: once the text passes Tools.isPhone the button turns red and clickable;
                // removing a digit turns it gray and resets its label. Each valid change attaches
                // the same listener instance again.
                if (Tools.isPhone(s.toString())) {
                    setSecurityCode(true);
                    getSecurityCode.setOnClickListener(listener);
                } else {
                    setSecurityCode(false);
                    //恢复到原始状态
                    getSecurityCode.setText(R.string.login_account_get_security_code);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 获取验证码
     */
    private void getSecurityCode() {
        String phone = phoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("电话号码不能为空");
        } else {//发送异步请求
            // The countdown starts before the request, so the button is disabled at once and
            // cannot send a second code while the first is pending.
            exeCountDown();
            showLoadingDialog();
            // A separate LoginStore is created here because getVerifyCode is not part of the
            // ILogin interface held in loginStore.
            new LoginStore().getVerifyCode(phone);
        }
    }

    @Subscribe
    public void onSecurityCodeResponse(HYLoginApisendVerifyCode data) {
        // Closes the loading dialog opened by getSecurityCode; the countdown keeps running even
        // when sending failed.
        dismissDialog();
        if (data.isSuccess) {
            ToastUtil.show("发送验证码成功");
        } else {
            ToastUtil.show(data.error);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so both @Subscribe handlers are registered only
        // while the screen is started.
        Dispatcher.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Dispatcher.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so no ticks reach the views after the screen is gone; while
        // the screen is only stopped it runs on, and the button comes back when it ends.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    /**
     * Handle to the running countdown, replaced on each exeCountDown and cancelled in onDestroy.
     */
    Subscription subscription;

    /**
     * 开始倒计时
     */
    private void exeCountDown() {
        // Tick n (0, 1, 2, ...) maps to 59 - n and take(59) stops after the value 1, so the label
        // reads 60s at subscribe, 59s after one second, and 1s after 59 seconds, when onCompleted
        // at once restores the button.
        subscription = Observable.interval(1, TimeUnit.SECONDS) //每隔一秒发送一条数据
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return 60 - 1 - aLong;
                    }
                })
                .take(59)//控制次数，这边是59
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on subscribe, before the first tick, so the button shows 60s and is
                        // disabled right away.
                        getSecurityCode.setText("60s");
                        //模拟倒计时开始
                        setSecurityCode(false);
                    }
                })
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // Clearing the tag first hands control back to the text watcher; the
                        // button is then enabled only if the current phone text is still valid,
                        // e.g. it stays disabled if the number was edited to something invalid
                        // during the countdown.
                        getSecurityCode.setTag(null);
                        //恢復狀態
                        getSecurityCode.setText(R.string.login_account_get_security_code);
                        setSecurityCode(Tools.isPhone(phoneNumber.getText().toString()));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The watcher only tests for non-null, so the remaining seconds serve as
                        // the mark, e.g. 42 on the tick that shows 42s.
                        getSecurityCode.setTag(aLong);//此状态下保存标识
                        getSecurityCode.setText(aLong + "s");

                    }
                });
    }

    /**
     * 设置验证码倒计时button
     *
     * @param enable
     */
    private void setSecurityCode(boolean enable) {
        // Single place that styles the get-code button, used by both the watcher and the
        // countdown: enabled gets the red arc background with white text, disabled the gray arc
        // background with its fixed text color.
        getSecurityCode.setEnabled(enable);
        if (enable) {
            getSecurityCode.setBackgroundResource(hy.appuikits.R.drawable.shape_button_red_arc_bg);
            getSecurityCode.setTextColor(Color.WHITE);
        } else {
            getSecurityCode.setBackgroundResource(hy.appuikits.R.drawable.shape_button_gray_arc_bg);
            getSecurityCode.setTextColor(0xff999999);
        }

    }

}
