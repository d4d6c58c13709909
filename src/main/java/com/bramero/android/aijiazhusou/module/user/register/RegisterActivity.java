/*
 * Screen where a user applies as a foreman by entering a name, a phone number and an SMS code. The
 * inputs are checked locally, then sent as JSON through RegisterAPI_Creator. Results are handled
 * by the @Subscribe methods, which take the two result holder types. The activity is registered
 * with Dispatcher only between onStart and onStop. The get-code button is enabled only while the
 * phone field holds a number that Tools.isPhone accepts.
 */
package com.bramero.android.aijiazhusou.module.user.register;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.utils.AnimationUtils;
import com.bramero.android.utils.DialogUtils;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.Tools;

import hy.appmiddleware.Dispatcher;
import hy.appuikits.R;

import org.greenrobot.eventbus.Subscribe;

public class RegisterActivity extends BaseActivity {

  EditText account;
  EditText phoneNumber;
  EditText setSecurityCode;
  TextView getSecurityCode;
  Button summitButton;
  TextView customerServicePhone;
  /**
   * Accepts one or more Latin letters or CJK ideographs in the range U+4E00 to U+9FA5, and nothing
   * else, so "Li Ming" fails because of its space.
   */
  String regex = "^[a-zA-Z\u4e00-\u9fa5]+$";

  /**
   * Shared by three views; get_security_code only gets this listener once the phone watcher sees a
   * valid number.
   */
  View.OnClickListener listener = new View.OnClickListener() {

    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.get_security_code:
          getSecurityCode();
          break;
        case R.id.summit_button:
          summitApplyRequest();
          break;
        case R.id.customer_service_phone:
          dialCustomerServicePhone();
          break;
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_registe);
    initview();
    // The code button's listener is not set here, because the phone watcher adds and removes it.
    summitButton.setOnClickListener(listener);
    customerServicePhone.setOnClickListener(listener);
  }

  TextWatcher accountTextWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Warns on every edit while the text holds a bad character but does not block the input;
      // submitting checks the name again.
      if (!TextUtils.isEmpty(s) && !s.toString().matches(regex)) {
        ToastUtil.show("姓名中有不合法字符");
      }
    }

    @Override public void afterTextChanged(Editable s) {
    }
  };

  TextWatcher textWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Runs on every edit, so deleting one digit from a valid number at once greys out the button
      // and resets its label.
      if (Tools.isPhone(s.toString())) {
        getSecurityCode.setClickable(true);
        getSecurityCode.setBackgroundResource(R.drawable.shape_button_red_arc_bg);
        getSecurityCode.setTextColor(Color.WHITE);
        getSecurityCode.setOnClickListener(listener);
      } else {

        getSecurityCode.setClickable(false);
        getSecurityCode.setBackgroundResource(R.drawable.shape_button_gray_arc_bg);
        getSecurityCode.setTextColor(0XFF999999);
        getSecurityCode.setText(R.string.str_getSecurityCode);
        getSecurityCode.setOnClickListener(null);
      }
    }

    @Override public void afterTextChanged(Editable s) {
    }
  };

  private void initview() {
    account = (EditText) findViewById(R.id.account);
    phoneNumber = (EditText) findViewById(R.id.phone_number);
    setSecurityCode = (EditText) findViewById(R.id.set_security_code);
    getSecurityCode = (TextView) findViewById(R.id.get_security_code);
    summitButton = (Button) findViewById(R.id.summit_button);
    customerServicePhone = (TextView) findViewById(R.id.customer_service_phone);

    account.addTextChangedListener(accountTextWatcher);
    phoneNumber.addTextChangedListener(textWatcher);
    // Starts disabled because the watcher has not fired yet for the empty field.
    getSecurityCode.setClickable(false);
  }

  @Override public void onStart() {
    super.onStart();
    // Pairs with onStop, so this activity only receives dispatched results while it is started.
    Dispatcher.getInstance().register(this);
  }

  @Override public void onStop() {
    super.onStop();
    Dispatcher.getInstance().unregister(this);
  }

  private void dialCustomerServicePhone() {
    Tools.callPhone(getBaseContext(), "4000000000");

  }

  private void summitApplyRequest() {
    String accountString = account.getText().toString().trim();
    String phoneString = phoneNumber.getText().toString().trim();
    String codeString = setSecurityCode.getText().toString().trim();
    // Checks run in order and stop at the first failure: empty name, empty phone, empty code, then
    // bad name characters; the phone format is not checked again here.
    if (TextUtils.isEmpty(accountString)) {
      ToastUtil.show("姓名不能为空");
      return;
    }
    if (TextUtils.isEmpty(phoneString)) {
      ToastUtil.show("电话号码不能为空");
      return;
    }
    if (TextUtils.isEmpty(codeString)) {
      ToastUtil.show("验证码不能为空");
      return;
    }
    if (!accountString.matches(regex)) {
      ToastUtil.show("姓名中有不合法字符");
      return;
    }
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("username", accountString);
    jsonObject.addProperty("phone", phoneString);
    jsonObject.addProperty("smscode", codeString);
    jsonObject.addProperty("source", "android");
    // The loading dialog is closed only in onNetForemanApply.
    showLoadingDialog();
    // No parser is passed, and the returned holder is dropped, so this request cannot be cancelled
    // from here.
    RegisterAPI_Creator.foremanApply(new Gson().toJson(jsonObject), null);
  }

  @Subscribe public void onNetForemanApply(HYRegisterAPIforemanApply result) {
    dismissDialog();
    // On success, the dialog's confirm button closes the screen; on failure, the server's error
    // text is shown and the form stays as it is.
    if (result.isSuccess) {
      DialogUtils.ShowDialog("", "提交成功", false, "确定", new View.OnClickListener() {
        @Override public void onClick(View v) {
          finish();
        }
      }, this);
    } else {
      ToastUtil.show(result.error);
    }
  }

  private void getSecurityCode() {
    String phone = phoneNumber.getText().toString().trim();
    if (Tools.isPhone(phone)) {
      // Starts the button animation before the request, so it runs even if sending fails.
      exeCountDown();
      RegisterAPI_Creator.sendVerifyCode(phone, null);
    } else {
      ToastUtil.show("手机号码格式不对");
    }
  }

  @Subscribe public void onNetSendCode(HYRegisterAPIsendVerifyCode result) {
    // Only failures are reported; a successful send shows nothing.
    if (!result.isSuccess) {
      ToastUtil.show(result.error);
    }
  }

  private void exeCountDown() {
    AnimationUtils.runAnimation(getSecurityCode);
  }
}
