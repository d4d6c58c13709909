/*
 * Gives the middleware's IUser view of the signed-in user through one shared instance. The user is
 * loaded lazily from AijiaApplication.getUserInfo and cached, and reload replaces the cache. Each
 * getter returns null, 0 or false when no user is loaded.
 */
package com.bramero.android.rebuild.data;

import com.bramero.android.aijiazhusou.AijiaApplication;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;

import hy.appmiddleware.Controller;
import hy.appmiddleware.user.IUser;

/**
 * The signed-in user, as LoginActivity saved it under "userInfo".
 */
public class UserInfoCompat implements IUser {

    private static final UserInfoCompat instance = new UserInfoCompat();

    private BeanUserInfo user;

    public static UserInfoCompat getInstance() {
        return instance;
    }

    @Override
    public synchronized BeanUserInfo getUser() {
        // A null user is fetched again on each call until the application returns one.
        if (user == null) {
            reload();
        }
        return user;
    }

    @Override
    public synchronized void reload() {
        // Controller.getApplication() must be the AijiaApplication, or the cast fails.
        user = ((AijiaApplication) Controller.getApplication()).getUserInfo();
    }

    @Override
    public String getUserId() {
        return getUser() == null ? null : getUser().customerid;
    }

    @Override
    public String getCityId() {
        return getUser() == null ? null : getUser().cityid;
    }

    /**
     * 1 for a foreman or decoration company, 2 for a supervisor.
     */
    @Override
    public int getAppType() {
        return getUser() == null ? 0 : getUser().apptype;
    }

    @Override
    public boolean checkPermission(String permission) {
        return getUser() != null && getUser().permissions != null && getUser().permissions.contains(permission);
    }

    @Override
    public String getRealName() {
        return getUser() == null ? null : getUser().realname;
    }
}
