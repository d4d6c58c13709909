/*
 * Contract between the login screen and its store: login starts a request, updateRegisterationId
 * uploads the push id, and LoginResult is the event type a login outcome is posted as.
 */
package com.bramero.android.aijiazhusou.module.login.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.soldalix.android.annotions.ActionData;

public interface ILogin {

    LoginResult login(LoginPost loginPost);
    void updateRegisterationId();

    class LoginResult extends ActionData<BaseBean<BeanUserInfo>> {
        public LoginResult(){

        }

        /**
         * Copies each field of the given action data by reference, turning a generic result into
         * the LoginResult type that loginResponse subscribes to.
         */
        public LoginResult(ActionData<BaseBean<BeanUserInfo>> actionData) {
            this.e = actionData.e;
            this.data = actionData.data;
            this.isSuccess = actionData.isSuccess;
            this.error = actionData.error;
            this.postData = actionData.postData;
        }
    }

}
