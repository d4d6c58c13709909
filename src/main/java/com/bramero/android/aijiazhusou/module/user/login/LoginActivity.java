/*
 * Login screen for foreman accounts, with two modes: account plus password, or phone number plus
 * SMS code. Each request is queued on the application-wide Volley queue with this activity as the
 * success listener, so every reply arrives at one onResponse that routes it by netRequestSign, the
 * tag of the most recent request. A successful login with a non-empty foremanid queues a push
 * registration-id update, stores the user info and the login state in shared preferences, and
 * opens the main screen. The login mode lives in a static field, so it is shared by all instances
 * of the screen and kept while the process lives.
 */
package com.bramero.android.aijiazhusou.module.user.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramero.android.utils.ToastUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.AijiaApplication;
import com.bramero.android.aijiazhusou.base.activity.BaseFragmentActivity_BrameRo;
import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanSendverifycode;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.bramero.android.aijiazhusou.common.activity.MainActivity;
import com.bramero.android.aijiazhusou.module.user.register.RegisterActivity;
import com.bramero.android.net.BaseStringRequset;
import com.bramero.android.net.NetUtils;
import com.bramero.android.utils.AnimationUtils;
import com.bramero.android.utils.L;
import com.bramero.android.utils.SharedPreferencesUtils;
import com.bramero.android.utils.Tools;
import com.bramero.android.utils.VolleyErrorUtils;

import java.lang.reflect.Type;

import org.json.JSONStringer;

public class LoginActivity extends BaseFragmentActivity_BrameRo implements Response.Listener<String>{

    /**
     * Each action name is both the last URL part of its request and the key onResponse uses to
     * pick a parser.
     */
    private static final String NETREQUESTSIGN_SIGN_PASSPORT_lOGIN = "passport.login";
    private static final String NETREQUESTSIGN_SIGN_PASSPORT_lOGINPHONE = "passport.loginphone";
    private static final String NETREQUESTSIGN_SIGN_PASSPORT_SENDVERIFYCODE = "passport.sendverifycode";
    private static final String NETREQUESTSIGN_SIGN_PASSPORT_VERIFYSMSCODE = "passport.verifysmscode";
    private static final String NETREQUESTSIGN_SIGN_PASSPORT_UPDATEREGISTERATIONID = "passport.updateregisterationid";
    private static final int TYPE_LOGIN_ACCOUNT = 0;
    private static final int TYPE_LOGIN_PHONE = 1;
    /**
     * Static, so a mode switch outlives this activity; initView applies whatever value is current.
     */
    private static int TYPE_LOGIN = TYPE_LOGIN_ACCOUNT;
    /**
     * Holds only the tag of the request sent last, so any reply is parsed as that request's reply;
     * for example, tapping login right after asking for a code makes the code reply go through the
     * login parser.
     */
    private String netRequestSign;  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached only after initView has looked up the views; the code button gets
        // its listener from textWatcher instead.
        setContentView(R.layout.activity_login);
        initView();
        loginButton.setOnClickListener(listener);
        changeWay.setOnClickListener(listener);
        applyAccount.setOnClickListener(listener);
    }

    EditText account;
    EditText phoneNumber;
    EditText password;
    LinearLayout securityCodeArea;
    EditText setSecurityCode;
    TextView getSecurityCode;
    Button loginButton;
    TextView changeWay;
    TextView applyAccount;

    private void initView(){
        account = (EditText) findViewById(R.id.account);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        password = (EditText) findViewById(R.id.password);
        securityCodeArea = (LinearLayout) findViewById(R.id.SecurityCodeArea);
        setSecurityCode = (EditText) findViewById(R.id.setSecurityCode);
        getSecurityCode = (TextView) findViewById(R.id.getSecurityCode);
        loginButton = (Button) findViewById(R.id.loginButton); 
        changeWay = (TextView) findViewById(R.id.chanageWay_textview);
        applyAccount = (TextView) findViewById(R.id.applyAccount_textview);
        // The phone field and code area are hidden or shown to match the static mode before the
        // watcher is attached.
        setTypeLogin(TYPE_LOGIN);
        phoneNumber.addTextChangedListener(textWatcher);
        // The code button starts inert until textWatcher sees a valid phone number.
        getSecurityCode.setClickable(false);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.getSecurityCode:getSecurityCode();break;
            // Flips between the two modes and then redraws the form; any other value of the mode
            // would be left unchanged.
            case R.id.chanageWay_textview:
                if (TYPE_LOGIN == TYPE_LOGIN_ACCOUNT){
                    TYPE_LOGIN = TYPE_LOGIN_PHONE ;
                }else {
                    TYPE_LOGIN = TYPE_LOGIN_ACCOUNT ;
                }
                setTypeLogin(TYPE_LOGIN);
                break;
            case R.id.loginButton: userLoginRequest();break;
            case R.id.applyAccount_textview :jumpToRegisterActivity(); break;
            default:
                break;
            }
        }
    };
    
    /**
     * Every failed request ends here, which closes the loading dialog and shows the error; the
     * registration-id retry loop does not continue from a network error.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        
        @Override
        public void onErrorResponse(VolleyError error) {
            AijiaApplication.getInstance().dismissLoadingDialog();
            VolleyErrorUtils.showError(error);
        }
    };

    /**
     * Values other than the two mode constants leave the form as it is.
     */
    private void setTypeLogin(int type) {
        if (type == TYPE_LOGIN_ACCOUNT) {
            setLoginWayToAccount();
        } else if (type == TYPE_LOGIN_PHONE) {
            setLoginWayToPhone();
        }
    }

    private void setLoginWayToAccount() {
        account.setVisibility(View.VISIBLE);
        password.setVisibility(View.VISIBLE);
        phoneNumber.setVisibility(View.GONE);
        securityCodeArea.setVisibility(View.GONE);
        // The link text names the other mode, the one a tap switches to.
        changeWay.setText(getResources().getString(R.string.typeLoginPhone));
    }

    private void setLoginWayToPhone() {
        account.setVisibility(View.GONE);
        password.setVisibility(View.GONE);
        phoneNumber.setVisibility(View.VISIBLE);
        securityCodeArea.setVisibility(View.VISIBLE);
        changeWay.setText(getResources().getString(R.string.typeLoginAccount));
  
    }

    private void jumpToRegisterActivity(){
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
    }

    private void userLoginRequest() {
        if (TYPE_LOGIN == TYPE_LOGIN_ACCOUNT) {
            userLoginRequestByAccount();
        } else if (TYPE_LOGIN == TYPE_LOGIN_PHONE) {
            userLoginRequestByPhone();
        }
    }

    /**
     * Both fields are trimmed, so input made only of spaces counts as empty; the account is
     * checked first, and only one toast is shown.
     */
    private void userLoginRequestByAccount() {
        String accountString = account.getText().toString().trim();
        String passworString = password.getText().toString().trim();
        if (TextUtils.isEmpty(accountString)) {
            ToastUtil.show("用户名不能为空");
        } else if (TextUtils.isEmpty(passworString)) {
            ToastUtil.show("密码不能为空");
        } else {
            netRequestSign = NETREQUESTSIGN_SIGN_PASSPORT_lOGIN;
            String[] urlParams = { "common/passportapi", "v1.0", netRequestSign };
            JSONStringer jsonStringer = new JSONStringer();
            // Sends an empty smscode, just as phone login sends an empty password, so both logins
            // post the same four keys.
            try {
                jsonStringer.object().key("loginname").value(accountString).key("password").value(passworString)
                        .key("smscode").value("").key("source").value("android").endObject();
            } catch (Exception e) {
            }
            // Passing this activity as the listener routes the reply to onResponse, where
            // netRequestSign decides how it is read.
            BaseStringRequset requset = BaseStringRequset.requsetByPost(jsonStringer.toString(), null,
                    LoginActivity.this, errorListener, urlParams);
            requset.addHeaders();
            AijiaApplication.getInstance().runVolleyRequest(requset);
            // The dialog opens after the request is queued and is closed by onResponse or
            // errorListener.
            AijiaApplication.getInstance().showLoadingDialog(this);
        }
    }
    
    private void jumpToMainActivity(){
        Intent intent = new Intent(LoginActivity.this, MainActivity.class); 
        startActivity(intent);
        // finish removes the login screen, so Back from the main screen does not return here.
        finish();
    }

    private void userLoginRequestByPhone() {
        String phoneString = phoneNumber.getText().toString().trim();
        String securityCode = setSecurityCode.getText().toString().trim();
        if (TextUtils.isEmpty(phoneString)) {
            ToastUtil.show("电话不能为空");
        } else if (TextUtils.isEmpty(securityCode)) {
            ToastUtil.show("验证码不能为空");
        } else {
            netRequestSign = NETREQUESTSIGN_SIGN_PASSPORT_lOGINPHONE;
            String[] urlParams = { "common/passportapi", "v1.0", netRequestSign };
            JSONStringer jsonStringer = new JSONStringer();
            try {
                jsonStringer.object().key("loginname").value(phoneString).key("password").value("").key("smscode")
                        .value(securityCode).key("source").value("android").endObject();
            } catch (Exception e) {
            }
            BaseStringRequset requset = BaseStringRequset.requsetByPost(jsonStringer.toString(), null,
                    LoginActivity.this, errorListener, urlParams);
            requset.addHeaders();
            AijiaApplication.getInstance().runVolleyRequest(requset);
            AijiaApplication.getInstance().showLoadingDialog(this);
        }
    }

    /**
     * Only a number that passes Tools.isPhone is sent, carried as an extra URL part with no body;
     * the countdown animation starts before the request is queued.
     */
    private void getSecurityCode() {
        String phoneNumberString = phoneNumber.getText().toString().trim();
        if (Tools.isPhone(phoneNumberString)) {
            exeCountDown();
            netRequestSign = NETREQUESTSIGN_SIGN_PASSPORT_SENDVERIFYCODE;
            String[] urlParams = { "common/passportapi", "v1.0", netRequestSign,
                    phoneNumberString };
            BaseStringRequset requset = BaseStringRequset.requsetByPost(null, null, LoginActivity.this, errorListener,
                    urlParams);
            requset.addHeaders();
            AijiaApplication.getInstance().runVolleyRequest(requset);
            AijiaApplication.getInstance().showLoadingDialog(this);
        } else {
            ToastUtil.show("手机号码格式不对");
        }
    }

    private void exeCountDown() {
        AnimationUtils.runAnimation(getSecurityCode);
    }

//---------------------------------response------------------------------------------------------------
    @Override
    public void onResponse(String response) {
        // Dismissed for every reply, including the registration-id update, which never opened a
        // dialog.
        AijiaApplication.getInstance().dismissLoadingDialog();
        L.i("response == " + response);
        switch (netRequestSign) {
        case NETREQUESTSIGN_SIGN_PASSPORT_lOGIN:
             analyzeResponseLogin(response);
             break;
        case NETREQUESTSIGN_SIGN_PASSPORT_lOGINPHONE:
             analyzeResponseLogin(response);
             break;
        case NETREQUESTSIGN_SIGN_PASSPORT_SENDVERIFYCODE:
            analyzeResponseSendverifycode(response);
            break;
        case NETREQUESTSIGN_SIGN_PASSPORT_VERIFYSMSCODE: // do not use 
        	analyzeResponseVerifysmscode(response);
        	break;
        case NETREQUESTSIGN_SIGN_PASSPORT_UPDATEREGISTERATIONID:
        	analyzeResponseUpdateJpushRegisterId(response);
        	break;
		default:
			break;
        }
    }
    
	/**
	 * Any code other than "200" shows the server message; success and a null parse result both
	 * pass silently.
	 */
	private void analyzeResponseSendverifycode(String response) {
		 BaseBean<BeanSendverifycode> baseBean = new BaseBean<BeanSendverifycode>();
	        Type tp = new TypeToken<BaseBean<BeanSendverifycode>>(){}.getType();
	        baseBean = NetUtils.getResponseBean(tp, response);
	        if (baseBean != null){
	            if (!"200".equals(baseBean.code)){
	                ToastUtil.show(baseBean.msg);
	            }
	        } 
	}

	/**
	 * Success needs code "200" and a non-empty foremanid. The update request is queued, the user
	 * info is saved and the login state is set to true, in that order. Only the move to the main
	 * screen depends on the save result, so the login state is stored as true even when the save
	 * returns false.
	 */
	private void analyzeResponseLogin(String response) {
		BaseBean<BeanUserInfo> baseBean = new BaseBean<BeanUserInfo>();
		Type tp = new TypeToken<BaseBean<BeanUserInfo>>(){}.getType();
		baseBean = NetUtils.getResponseBean(tp, response);
		if (baseBean != null) {
		    if ("200".equals(baseBean.code)) {
		        BeanUserInfo userInfo = baseBean.data;
		        if (TextUtils.isEmpty(userInfo.foremanid)) {
		            ToastUtil.show("非工长账号不能登录");
		        } else {
		        	// Setting netRequestSign here happens before the main screen opens, so the
		        	// update's reply is routed as a registration-id reply.
		        	updateJpushRegisterId(userInfo.customerid);
		            boolean result = SharedPreferencesUtils.saveInSharedPreferences(getApplicationContext(), userInfo, "userInfo");
		            SharedPreferencesUtils.saveUserLoginState(getApplicationContext(), true);
		            if ( result){
		                jumpToMainActivity();
		            }
		        }
		    }else {
		        ToastUtil.show(baseBean.msg);
		    }
		}
	}


	/**
	 * Counted per activity instance. The check is count <= 5 and the increment comes after each
	 * send, so counts 0 through 5 each send one request: at most six attempts.
	 */
	private  int   updateJpushRegisterIdCount = 0;  //已尝试更新的次数
	private void updateJpushRegisterId(String customerId) {
		if (updateJpushRegisterIdCount <= 5) {
			String registerId = AijiaApplication.getInstance().getJPushRegisterId();
			// When the push registration id is not yet available, nothing is sent and the attempt
			// is not counted.
			if (!TextUtils.isEmpty(customerId) && !TextUtils.isEmpty(registerId)) {
				netRequestSign = NETREQUESTSIGN_SIGN_PASSPORT_UPDATEREGISTERATIONID;
				String[] urlParams = { "common", "passportapi", "v1.0",
						netRequestSign, customerId, registerId };
				// The customer id and registration id travel as URL parts of a GET request rather
				// than in a body.
				BaseStringRequset requset = BaseStringRequset
						.requsetByGet(null, LoginActivity.this, errorListener, urlParams);
				requset.addHeaders();
				AijiaApplication.getInstance().runVolleyRequest(requset);
				updateJpushRegisterIdCount++;
			}
		}
	}
	
    private void analyzeResponseVerifysmscode(String response) {
    	//do not use
	}
    
	/**
	 * A "200" reply is only logged. Any other code retries through updateJpushRegisterId until the
	 * counter limit is reached. A null parse result stops the loop.
	 */
	private void analyzeResponseUpdateJpushRegisterId(String response) {
		BaseBean baseBean = new BaseBean();
		Type tp = new TypeToken<BaseBean>(){}.getType();
		baseBean = NetUtils.getResponseBean(tp, response);
		if (baseBean != null) {
			if ("200".equals(baseBean.code)) {
				L.i(baseBean.msg);
			} else {
				// The retry reads the customer id from the application's user info, not from the
				// login reply.
				updateJpushRegisterId(AijiaApplication.getInstance().getUserInfo().customerid);
			}
		}
	}
//---------------------------------response------------------------------------------------------------
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit; a valid number enables the button, colors it red with white text
            // and attaches the shared click listener.
            if (Tools.isPhone(s.toString())) {
                getSecurityCode.setClickable(true);
                getSecurityCode.setBackgroundResource(R.drawable.shape_button_red_arc_bg);
                getSecurityCode.setTextColor(Color.WHITE);
                getSecurityCode.setOnClickListener(listener);
            } else {
                // An invalid number greys the button out, restores its default label and removes
                // the click listener.
                getSecurityCode.setClickable(false);
                getSecurityCode.setBackgroundResource(R.drawable.shape_button_gray_arc_bg);
                getSecurityCode.setTextColor(0xff999999);
                getSecurityCode.setText(R.string.getSecurityCode);
                getSecurityCode.setOnClickListener(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
