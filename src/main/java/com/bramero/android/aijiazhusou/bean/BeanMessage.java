/*
 * Gson model pairing an unread message count with one page of bulletin messages.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

public class BeanMessage {

    @SerializedName("noreadcnt")
    public int noreadcnt;
    /**
     * The JSON key bulletinlist maps to the field messages, which is a BeanPage of PagedataBean
     * entries.
     */
    @SerializedName("bulletinlist")
    public BeanPage<PagedataBean> messages;

    public static class PagedataBean {
        /**
         * id : 1
         * title : string
         * releasetime :
         * readman : string项目经理
         */

        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        /**
         * Typed as Object, so Gson fills it with whatever JSON value arrives there, whether a
         * string or null.
         */
        @SerializedName("releasetime")
        public Object releasetime;
        @SerializedName("readman")
        public String readman;
    }
}
