/*
 * Gson model for the duration-info fetch response: a code and message plus a list of items, each
 * with its pictures and their audit results.
 */
package com.bramero.android.aijiazhusou.module.duationdata.flux;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanDuationData {

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public List<DataBean> data;

    /**
     * One item in the response, carrying its own stage id and the pictures attached to it.
     */
    public static class DataBean {

        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("stageid")
        public int stageid;
        @SerializedName("pics")
        public List<PicsBean> pics;

        /**
         * A picture file name with its audit state and audit remark, both kept as raw strings from
         * the server.
         */
        public static class PicsBean {
            public PicsBean() {
            }

            @SerializedName("auditingremark")
            public String auditingremark;
            @SerializedName("filename")
            public String filename;
            @SerializedName("auditingstate")
            public String auditingstate;
        }
    }
}
