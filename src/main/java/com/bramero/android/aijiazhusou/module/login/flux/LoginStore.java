package com.bramero.android.aijiazhusou.module.login.flux;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.user.UserCompat;

public class LoginStore implements ILogin {


    /**
     * Re-posts every login outcome, success or failure, as a LoginResult event for the activity.
     */
    IActionDataParse<BaseBean<BeanUserInfo>> loginParse = new IActionDataParse<BaseBean<BeanUserInfo>>() {
        @Override
        public ActionData<BaseBean<BeanUserInfo>> parse(ActionData<BaseBean<BeanUserInfo>> data) {
            Dispatcher.getInstance().post(new ILogin.LoginResult(data));
            return data;
        }
    };

    /**
     * 没有短信验证码时按账号密码登陆，否则按手机验证码登陆
     *
     * @param info
     */
    @Override
    public ILogin.LoginResult login(LoginPost info) {
        if (TextUtils.isEmpty(info.smscode)) {
            LoginApi_Creator.login(info, loginParse);
        } else {
            LoginApi_Creator.loginPhone(info, loginParse);
        }
        return new ILogin.LoginResult();
    }


    public HYLoginApisendVerifyCode getVerifyCode(String phoneNumber) {
        return LoginApi_Creator.sendVerifyCode(phoneNumber, null);
    }

    public HYLoginApicheckVersion checkVersion(String version) {
        return LoginApi_Creator.checkVersion(version,null);
    }

    /**
     * Failed uploads of the registration id in a row; after three retries the id waits for the
     * next login.
     */
    private int registerationRetries;

    @Override
    public void updateRegisterationId() {
        //获取userId,registerationId

        LoginApi_Creator.updateRegisterationId(UserCompat.getUserCompat().getUserId(), JPushInterface.getRegistrationID(Controller.getApplication()), new IActionDataParse<BaseBean>() {
            @Override
            public ActionData<BaseBean> parse(ActionData<BaseBean> data) {
                // On failure the upload is issued again from inside this callback, reading the
                // user id and registration id anew, at most three times in a row.
                if (!data.isSuccess && registerationRetries++ < 3) {
                    updateRegisterationId();
                } else {
                    registerationRetries = 0;
                }
                return data;
            }
        });
    }
}
