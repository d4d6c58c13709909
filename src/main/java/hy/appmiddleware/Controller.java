/*
 * Service locator keyed by interface class: registerObj records one implementation class per
 * interface, and getController builds a new instance of it with newInstance on every call. It also
 * holds one Application reference.
 */
package hy.appmiddleware;

import android.app.Application;

import java.util.Hashtable;

/**
 *  业务统一管理类
 */
public class Controller {

    /**
     * Hashtable rejects null keys and values, so registering or looking up with null throws
     * NullPointerException.
     */
    static Hashtable<Class,Class> hashtable = new Hashtable<Class,Class>();


    private static Application application;


    public final static  synchronized<T> T  getController(Class<T> tClass){


        T obj =null;
        try {
           // An unregistered tClass makes get return null and this line throw
           // NullPointerException; instantiation errors are printed and null is returned.
           obj  = (T)hashtable.get(tClass).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

       return obj;

    }

    public final static  synchronized void  registerObj(Class interfaceClass,Class implClass){

        // A second implementation for the same interface is refused and the first stays in place.
        if(hashtable.get(interfaceClass)!=null){
                throw new IllegalAccessError("同一个接口只能注册一个实现类");
        }

        hashtable.put(interfaceClass,implClass);

    }

    public static final Application getApplication() {
        return application;
    }

    public static final void registerApplication(Application app) {
          Controller.application = app;
    }


}
