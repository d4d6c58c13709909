/*
 * Plain mutable holder pairing progress and customer ids with a shown flag.
 */
package com.bramero.android.aijiazhusou.bean;

public class ButtonShow {

    public int progressId;
    public String customerId;
    public boolean isShown;
    public int projectid;

}
