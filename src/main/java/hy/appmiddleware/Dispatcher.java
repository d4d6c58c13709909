/*
 * Singleton front for event dispatch that forwards post, register and unregister to an IDispatcher
 * installed with register(IDispatcher); each forwarding call throws IllegalAccessError until one
 * is installed.
 */
package hy.appmiddleware;

import android.util.Log;

public class Dispatcher implements IDispatcher {


    static   Dispatcher dispatcher = new Dispatcher();


    public final static  synchronized Dispatcher getInstance(){

            return dispatcher;

    }




    IDispatcher impl;

    /**
     * Replaces any earlier implementation; installing null makes the forwarding calls throw again.
     */
    public void register(IDispatcher dispatcher){

        impl = dispatcher;

    }

    @Override
    public void post(Object object) {

        if (impl == null){

            throw new IllegalAccessError( "you must call this method after register(IDispatcher dispatcher) ");

        }

        // A null event is logged and dropped, not forwarded.
        if (object == null){
            Log.e("Error","eventbus can't post null object");
            return;
        }

        impl.post(object);


    }

    @Override
    public void register(Object object) {

        if (impl == null){

            throw new IllegalAccessError( "you must call this method after register(IDispatcher dispatcher) ");

        }

        impl.register(object);

    }

    @Override
    public void unregister(Object object) {

        if (impl == null){

            throw new IllegalAccessError( "you must call this method after register(IDispatcher dispatcher) ");

        }
        // Any exception from the backing unregister is printed and swallowed.
        try {
            impl.unregister(object);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
