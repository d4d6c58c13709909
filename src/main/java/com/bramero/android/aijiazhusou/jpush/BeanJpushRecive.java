/*
 * Serializable holder for the four string identifiers a received push message carries: message,
 * project, type and stage ids.
 */
package com.bramero.android.aijiazhusou.jpush;

import java.io.Serializable;

public class BeanJpushRecive implements Serializable{
    
    /**
     * 推送下来的消息bodyId
     */
    public String msgid ; 
    /** 
     * 推送下来的消息projectId
     */
    public String projectid ;   
    /**
     * 推送下来的消息typeId
     */
    public String typeid ;  
    
    /**
     * 推送下来的消息 stageId
     */
    public String stageid ; 
}
