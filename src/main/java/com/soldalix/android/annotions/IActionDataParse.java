/*
 * Hook that turns one ActionData into another of the same type.
 */
package com.soldalix.android.annotions;

/**
 * 数据解析接口：请求返回后对封装的数据进行处理
 */
public interface IActionDataParse<T> {

    ActionData<T> parse(ActionData<T> data);
}
