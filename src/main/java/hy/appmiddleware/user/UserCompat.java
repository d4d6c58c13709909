/*
 * Holds one process-wide IUser: registerUser stores it under a lock, and getUserCompat returns it
 * or throws IllegalAccessError if none is registered yet. UserCompat instances forward every IUser
 * method to that stored user.
 */
package hy.appmiddleware.user;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UserCompat implements IUser {

    /**
     * Volatile, so forwarding methods that read it without the lock still see the latest
     * registration.
     */
    private static volatile IUser compat;
    private static Lock lock = new ReentrantLock();


    public static final void registerUser(IUser user)
    {
        lock.lock();
        compat = user;
        lock.unlock();
    }


    public synchronized static IUser getUserCompat(){

         lock.lock();

          IUser registered = compat;

          lock.unlock();

        if (registered != null){

            return registered;
        }else{
            throw new IllegalAccessError(" you must call  registerUser(IUser user) first ");
        }
    }


    @Override
    public String getUserId() {
        // No null check here: calling any forwarding method before registerUser throws
        // NullPointerException.
        return compat.getUserId();
    }

    @Override
    public BaseUser getUser() {
        return compat.getUser();
    }

    @Override
    public String getCityId() {
        return compat.getCityId();
    }

    @Override
    public void reload() {
        compat.reload();
    }

    @Override
    public int getAppType() {
        return compat.getAppType();
    }

    @Override
    public boolean checkPermission(String permission) {
        return compat.checkPermission(permission);
    }

    @Override
    public String getRealName() {
        return compat.getRealName();
    }
}
