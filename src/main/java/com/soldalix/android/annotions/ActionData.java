/*
 * Generic result of an action: success flag, error text, payload, the posted arguments and any
 * thrown exception.
 */
package com.soldalix.android.annotions;

/**
 * 数据返回封装类
 */
public class ActionData<T> {

    /**
     * 是否成功
     */
    public boolean isSuccess;
    /**
     * 错误原因
     */
    public String error;
    /***
     * 对象
     */
    public T data;

    public Object[] postData;

    public Throwable e;


}
