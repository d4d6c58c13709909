/*
 * Retrofit description of the user-information call: customerid goes into the path, foremanid and
 * needcache into the query, and the reply arrives as an Observable.
 */
package com.bramero.android.aijiazhusou.module.user.persioncenter.fragmnet;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface UserAPI {
    @GET("/common/passportapi/v1.0/passport.userinformation/{customerid}")
    Observable<BaseBean<BeanUserInfo>> getUserInformation(@Path("customerid") String customerid, @Query("foremanid") String foremanid, @Query("needcache") int needcache);
}
