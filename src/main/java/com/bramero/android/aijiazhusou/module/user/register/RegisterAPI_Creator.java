/*
 * Starts each register request on one shared Retrofit proxy and returns a result holder. The
 * holder's postData records the call's arguments, and its subscription can cancel the call. The
 * same holder is handed to HYSubscriber with the caller's parser, so the response is reported
 * against this object.
 */
package com.bramero.android.aijiazhusou.module.user.register;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.rebuild.net.core.HYSubscriber;
import com.bramero.android.rebuild.net.core.ProducerHttpConfig;
import com.soldalix.android.annotions.IActionDataParse;

public class RegisterAPI_Creator {

  /**
   * Created once when the class loads, so every request reuses this proxy built from
   * ProducerHttpConfig's Retrofit instance.
   */
  static RegisterAPI api = ProducerHttpConfig.retrofit().create(RegisterAPI.class);

  public static HYRegisterAPIsendVerifyCode sendVerifyCode(String phone,
      IActionDataParse<BaseBean> iActionDataParse) {
    HYRegisterAPIsendVerifyCode data = new HYRegisterAPIsendVerifyCode();
    data.postData = new Object[] { phone };
    // The request starts when subscribe runs inside this call, and it runs on whatever scheduler
    // ProducerHttpConfig.subscribeOn applies.
    data.subscription =
        ProducerHttpConfig.subscribeOn(api.sendVerifyCode(phone))
            .subscribe(new HYSubscriber(data, iActionDataParse));
    return data;
  }

  public static HYRegisterAPIforemanApply foremanApply(String json,
      IActionDataParse<BaseBean> iActionDataParse) {
    HYRegisterAPIforemanApply data = new HYRegisterAPIforemanApply();
    data.postData = new Object[] { json };
    data.subscription =
        ProducerHttpConfig.subscribeOn(api.foremanApply(json))
            .subscribe(new HYSubscriber(data, iActionDataParse));
    return data;
  }
}
