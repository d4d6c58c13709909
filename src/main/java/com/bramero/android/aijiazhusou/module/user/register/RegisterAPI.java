/*
 * Retrofit declarations for the two register calls: the foreman application posts an already-built
 * JSON string as the body, and the verify-code call puts the phone number into the URL path.
 */
package com.bramero.android.aijiazhusou.module.user.register;

import com.bramero.android.aijiazhusou.bean.BaseBean;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface RegisterAPI {


  /**
   * 工长申请接口
   */
  @POST("/common/passportapi/v1.0/passport.foremanapply") Observable<BaseBean> foremanApply(
      @Body String body);

  /**
   * 发送验证码
   */
  @POST("/common/passportapi/v1.0/passport.sendverifycode/{PHONE}?source=android")
  Observable<BaseBean> sendVerifyCode(@Path("PHONE") String phone);
}
