/*
 * Generic envelope for parsed responses; T is chosen by the TypeToken the caller passes to the
 * parser.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回的统一外层：code 为 "200" 表示成功，msg 为提示信息，data 为数据
 */
public class BaseBean<T> {

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;
}
