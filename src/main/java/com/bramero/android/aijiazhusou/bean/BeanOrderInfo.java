/*
 * Maps one order response from JSON through Gson: the outer object holds four single sub-objects
 * and two arrays, each bound by @SerializedName to its exact JSON key, so a key spelled
 * differently on the wire (for example "orderiofo") must be matched here letter for letter. Every
 * class implements Serializable because Java serialization of the outer bean also writes each
 * nested bean and list element reached from it. A key missing from the response leaves its object
 * field null and its int field 0, so nested fields need a null check before use.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 获取订单信息 实体类
 */

public class BeanOrderInfo implements Serializable {
    @SerializedName("orderbasemodel")
    public OrderbasemodelBean orderbasemodel;
    @SerializedName("orderbusinessmodel")
    public OrderbusinessmodelBean orderbusinessmodel;
    @SerializedName("orderiofo")
    public OrderiofoBean orderiofo;
    @SerializedName("orderdeliverymodel")
    public OrderdeliverymodelBean orderdeliverymodel;
    /**
     * Both lists decode to Gson's default List implementation, but an absent array leaves the
     * field null rather than empty, so iterate only after a null check.
     */
    @SerializedName("merchandisemodels")
    public List<MerchandisemodelsBean> merchandisemodels;
    @SerializedName("merchandisedeliverymodels")
    public List<MerchandisedeliverymodelsBean> merchandisedeliverymodels;

    /**
     * Holds the order's identifiers and state; status is an int, so a missing value reads as 0
     * rather than null.
     */
    public static class OrderbasemodelBean implements Serializable{
        @SerializedName("orderid")
        public String orderid;
        @SerializedName("orderno")
        public String orderno;
        @SerializedName("createtime")
        public String createtime;
        @SerializedName("ordertype")
        public String ordertype;
        @SerializedName("status")
        public int status;
        @SerializedName("presendgoodstime")
        public String presendgoodstime;
    }

    /**
     * Carries projectid, procode, customername and customerphone under the same keys as
     * OrderiofoBean; the two are decoded independently from separate JSON objects, so nothing here
     * keeps their values in step.
     */
    public static class OrderbusinessmodelBean implements Serializable{
        @SerializedName("projectid")
        public String projectid;
        @SerializedName("procode")
        public String procode;
        @SerializedName("customername")
        public String customername;
        @SerializedName("customerphone")
        public String customerphone;
        @SerializedName("orderclerk")
        public String orderclerk;
        @SerializedName("provider")
        public String provider;
        @SerializedName("pgname")
        public String pgname;
    }

    public static class OrderiofoBean implements Serializable{
        @SerializedName("projectid")
        public String projectid;
        @SerializedName("procode")
        public String procode;
        @SerializedName("customername")
        public String customername;
        @SerializedName("customerphone")
        public String customerphone;
        @SerializedName("typeid")
        public String typeid;
        @SerializedName("code")
        public String code;
        @SerializedName("corpname")
        public String corpname;
        @SerializedName("address")
        public String address;
        @SerializedName("id")
        public String id;
        @SerializedName("corpphone")
        public String corpphone;
    }

    public static class OrderdeliverymodelBean implements Serializable{
        @SerializedName("address")
        public String address;
        @SerializedName("linkname")
        public String linkname;
        @SerializedName("linkphone")
        public String linkphone;
        @SerializedName("city")
        public String city;
        @SerializedName("memo")
        public String memo;
    }

    /**
     * One line per merchandise entry; mecount is the only int, so a missing count decodes as 0
     * while every other field, including the ids and barcode, stays a null String.
     */
    public static class MerchandisemodelsBean implements Serializable{
        @SerializedName("orderid")
        public String orderid;
        @SerializedName("id")
        public String id;
        @SerializedName("brandname")
        public String brandname;
        @SerializedName("model")
        public String model;
        @SerializedName("color")
        public String color;
        @SerializedName("unit")
        public String unit;
        @SerializedName("mecount")
        public int mecount;
        @SerializedName("sku")
        public String sku;
        @SerializedName("name")
        public String name;
        @SerializedName("barcode")
        public String barcode;
        @SerializedName("bigsortname")
        public String bigsortname;
        @SerializedName("smallsortname")
        public String smallsortname;
        @SerializedName("standard")
        public String standard;
        @SerializedName("memo")
        public String memo;
        @SerializedName("merchandiseid")
        public String merchandiseid;
        @SerializedName("skuid")
        public String skuid;
    }

    /**
     * iscustomized is a String rather than a boolean, so it must be compared as text; the five
     * quantities are ints that each default to 0 when absent, e.g. a response carrying only
     * orderqty 5 gives purchasedqty, signqty, instockqty and outstockqty all 0.
     */
    public static class MerchandisedeliverymodelsBean implements Serializable {
        @SerializedName("iscustomized")
        public String iscustomized;
        @SerializedName("id")
        public String id;
        @SerializedName("barcode")
        public String barcode;
        @SerializedName("name")
        public String name;
        @SerializedName("unitname")
        public String unitname;
        @SerializedName("purchasedqty")
        public int purchasedqty;
        @SerializedName("signqty")
        public int signqty;
        @SerializedName("orderqty")
        public int orderqty;
        @SerializedName("instockqty")
        public int instockqty;
        @SerializedName("outstockqty")
        public int outstockqty;
    }
}
