/*
 * Event dispatch contract: publish an object and register or unregister subscribers.
 */
package hy.appmiddleware;

/**
 *  事件分发器
 */
public interface IDispatcher {

    void post(Object object);

    void register(Object object);

    void unregister(Object object);


}
