/*
 * Starts each login-module request and returns a holder for it. Each method creates the matching
 * action-data object and records its arguments in postData. It then subscribes the LoginApi
 * Observable through ProducerHttpConfig.subscribeOn, with an HYSubscriber bound to that holder and
 * the given parser, and stores the Subscription on the holder. The request is already running when
 * the method returns, so the holder is a handle rather than a result, and the outcome is handled
 * by the HYSubscriber and the parser.
 */
package com.bramero.android.aijiazhusou.module.login.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanResult;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.bramero.android.rebuild.net.core.HYSubscriber;
import com.bramero.android.rebuild.net.core.ProducerHttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

public class LoginApi_Creator {

    /**
     * Built once when the class loads, from the Retrofit instance ProducerHttpConfig returns, and
     * shared by every method.
     */
    static LoginApi api = ProducerHttpConfig.retrofit().create(LoginApi.class);

    public static HYLoginApiupdateRegisterationId updateRegisterationId(String userId, String registerationId, IActionDataParse<BaseBean> dataParse) {
        HYLoginApiupdateRegisterationId hyLoginApiupdateRegisterationId = new HYLoginApiupdateRegisterationId();
        // postData keeps the arguments in call order, here user id then registration id.
        hyLoginApiupdateRegisterationId.postData = new Object[]{userId,registerationId};
        hyLoginApiupdateRegisterationId.subscription = ProducerHttpConfig.subscribeOn(api.updateRegisterationId(userId,registerationId)).subscribe(new HYSubscriber<>(hyLoginApiupdateRegisterationId,dataParse));
        return hyLoginApiupdateRegisterationId;

    }

    /**
     * 版本检测
     */
    public static HYLoginApicheckVersion checkVersion(String version, IActionDataParse<BaseBean<BeanResult>> dataParse){
        HYLoginApicheckVersion hyLoginApicheckVersion = new HYLoginApicheckVersion();
        hyLoginApicheckVersion.postData = new Object[]{version};
        hyLoginApicheckVersion.subscription = ProducerHttpConfig.subscribeOn(api.checkVersion(version)).subscribe(new HYSubscriber<BaseBean<BeanResult>>(hyLoginApicheckVersion,dataParse));
        return hyLoginApicheckVersion;
    }

    /**
     * LoginStore picks this or loginPhone according to whether the post's smscode is empty.
     */
    public static HYLoginApilogin login(LoginPost loginPost, IActionDataParse<BaseBean<BeanUserInfo>> dataParse) {
        HYLoginApilogin hyLoginApilogin = new HYLoginApilogin();
        hyLoginApilogin.postData = new Object[]{loginPost};
        hyLoginApilogin.subscription = ProducerHttpConfig.subscribeOn(api.login(loginPost)).subscribe(new HYSubscriber<>(hyLoginApilogin, dataParse));
        return hyLoginApilogin;
    }

    public static HYLoginApiloginPhone loginPhone(LoginPost loginPost, IActionDataParse<BaseBean<BeanUserInfo>> dataParse) {
        HYLoginApiloginPhone hyLoginApiloginPhone = new HYLoginApiloginPhone();
        hyLoginApiloginPhone.postData = new Object[]{loginPost};
        hyLoginApiloginPhone.subscription = ProducerHttpConfig.subscribeOn(api.loginPhone(loginPost)).subscribe(new HYSubscriber<>(hyLoginApiloginPhone,dataParse));
        return hyLoginApiloginPhone;
    }
    
    /**
     * LoginStore calls this with a null parser.
     */
    public static HYLoginApisendVerifyCode sendVerifyCode(String phoneNumber, IActionDataParse<BaseBean> dataParse){
        HYLoginApisendVerifyCode hyLoginApisendVerifyCode = new HYLoginApisendVerifyCode();
        hyLoginApisendVerifyCode.postData = new Object[]{phoneNumber};
        hyLoginApisendVerifyCode.subscription = ProducerHttpConfig.subscribeOn(api.sendVerifyCode(phoneNumber)).subscribe(new HYSubscriber<>(hyLoginApisendVerifyCode,dataParse));
        return hyLoginApisendVerifyCode;
    }

}
