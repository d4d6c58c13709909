/*
 * Plain mutable holder for one notice: message, type, project and stage.
 */
package com.bramero.android.aijiazhusou.bean;

public class BeanNotice {

    public String msg;
    public int type;
    public int projectid;
    public int stageid;
    public String createtime;
    public String stagename;

}
