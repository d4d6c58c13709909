/*
 * Gson model for a measure bill's detail: the project code, the customer's name, phone and
 * address, the company and its phone, and a list of measured product lines. Each line holds the
 * model, SKU, name, unit, measured count, brand, standard and color.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanMeasureBillDetail {

    /**
     * procode : string
     * name : string
     * phone : string
     * address : string
     * corpname : string
     * corpphone : string
     * list : [{"model":"string","sku":"string","name":"string","unit":"string","mecount":0,"brandname":"string","standard":"string","color":"string"}]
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
     * Null when the JSON omits list; no empty default is set.
     */
    @SerializedName("list")
    public List<ListBean> list;

    public static class ListBean {
        /**
         * model : string
         * sku : string
         * name : string
         * unit : string
         * mecount : 0
         * brandname : string
         * standard : string
         * color : string
         */

        @SerializedName("model")
        public String model;
        @SerializedName("sku")
        public String sku;
        @SerializedName("name")
        public String name;
        @SerializedName("unit")
        public String unit;
        /**
         * A float rather than an int, so a measured count can be fractional, such as 2.5 units.
         */
        @SerializedName("mecount")
        public float mecount;
        @SerializedName("brandname")
        public String brandname;
        @SerializedName("standard")
        public String standard;
        @SerializedName("color")
        public String color;
    }
}
