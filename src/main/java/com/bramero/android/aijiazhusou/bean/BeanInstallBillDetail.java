/*
 * Gson model for an install bill's detail: the project code, the customer's name, phone and
 * address, the company and its phone, and a list of install entries. Each entry records who did
 * the install (code, name, mobile), the install type and time, an audit state name, and its
 * photos. The photos reuse BeanBluePrint, so they carry id, URLs, dimensions and size.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanInstallBillDetail {

    /**
     * procode : string
     * name : string
     * phone : string
     * address : string
     * corpname : string
     * corpphone : string
     * list : [{"installcode":"string","installname":"string","installmobile":"string","installtype":"string","installtime":"string","auditingstatename":"string","piclist":[{"id":1,"original":"string","thumbnail":"string","width":0,"height":0,"size":0}]}]
     */

    @SerializedName("procode")
    public String procode;
    @SerializedName("name")
    public String name;
    @SerializedName("phone")
    public String phone;
    @SerializedName("address")
    public String address;
    @SerializedName("corpname")
    public String corpname;
    @SerializedName("corpphone")
    public String corpphone;
    /**
     * Null when the JSON has no list key, so callers should check before iterating.
     */
    @SerializedName("list")
    public List<ListBean> list;

    public static class ListBean {
        /**
         * installcode : string
         * installname : string
         * installmobile : string
         * installtype : string
         * installtime : string
         * auditingstatename : string
         * piclist : [{"id":1,"original":"string","thumbnail":"string","width":0,"height":0,"size":0}]
         */

        @SerializedName("installcode")
        public String installcode;
        @SerializedName("installname")
        public String installname;
        @SerializedName("installmobile")
        public String installmobile;
        @SerializedName("installtype")
        public String installtype;
        @SerializedName("installtime")
        public String installtime;
        /**
         * Arrives as display text, not as a numeric state code.
         */
        @SerializedName("auditingstatename")
        public String auditingstatename;
        /**
         * Reuses BeanBluePrint, so each photo's display URL comes from getUrl(), which prefers the
         * thumbnail and falls back to the original.
         */
        @SerializedName("piclist")
        public List<BeanBluePrint> piclist;
    }
}
