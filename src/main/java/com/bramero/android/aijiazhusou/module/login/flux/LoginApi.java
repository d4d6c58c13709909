/*
 * Retrofit service declaring the five login-module endpoints, each returning an RxJava Observable
 * of the response bean. Both login calls send a LoginPost as the request body; the other three put
 * their arguments into the URL path.
 */
package com.bramero.android.aijiazhusou.module.login.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanResult;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface LoginApi {
    @POST("/common/passportapi/v1.0/passport.login")
    Observable<BaseBean<BeanUserInfo>> login(@Body LoginPost post );

    @POST("/common/passportapi/v1.0/passport.loginphone")
    Observable<BaseBean<BeanUserInfo>> loginPhone(@Body LoginPost post);

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * while the others resolve from the host root.
     */
    @GET("app/comapi/v1.0/com.checkupgrade/android/zhushou/{version}")
    Observable<BaseBean<BeanResult>> checkVersion(@Path("version") String version);

    @POST("/common/passportapi/v1.0/passport.sendverifycode/{phone}")
    Observable<BaseBean> sendVerifyCode(@Path("phone") String phone);

    @GET("/common/passportapi/v1.0/passport.updateregisterationid/{customerid}/{registerationid}")
    Observable<BaseBean> updateRegisterationId(@Path("customerid") String customerId, @Path("registerationid") String registerationid);
}
