/*
 * Plain mutable holder for a device number plus screen width, height and density values.
 */
package com.bramero.android.aijiazhusou.bean;

public class DevideParams {
    /**
     * 设备号
     */
    public String devideNumber;
    /**
     * 屏幕宽度
     */
    public int widthScreen;
    /**
     * 屏幕高度
     */
    public int heightScreen;
    /**
     * 屏幕密度
     */
    public float desienty;
}
