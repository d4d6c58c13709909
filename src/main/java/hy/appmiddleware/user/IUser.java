/*
 * Contract for the current user's id, profile, city, real name, app type and permission checks,
 * plus a reload operation.
 */
package hy.appmiddleware.user;

/**
 *   业务处理类 主要用于兼容登录业务
 */



public interface IUser {

    String getUserId();

    BaseUser getUser();

    String getCityId();

    void reload();

    int getAppType();

    boolean checkPermission(String permission);

    String getRealName();
}
