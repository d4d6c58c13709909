package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 返回操作结果bean
 */

public class BeanResult implements Serializable{

    /**
     * result : true
     */

    @SerializedName("result")
    public boolean result;
}
