/*
 * Request body for saving duration info: who created it, which project it belongs to, and which
 * picture file goes with each item.
 */
package com.bramero.android.aijiazhusou.module.duationdata.flux;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BodyDuationData {

    public BodyDuationData(String creatorid, String projectid, List<BodyDuationData.PicsBean> pics) {
        this.creatorid = creatorid;
        this.projectid = projectid;
        this.pics = pics;
    }

    @SerializedName("creatorid")
    public String creatorid;
    @SerializedName("projectid")
    public String projectid;
    @SerializedName("pics")
    public List<PicsBean> pics;


    public static class PicsBean {

        /**
         * The no-argument constructor lets Gson build instances during deserialisation; the
         * two-argument form is for building bodies in code.
         */
        public PicsBean() {
        }

        /**
         * itemid ties the picture to an item id from the fetch response.
         */
        public PicsBean(int itemid, String picname) {
            this.itemid = itemid;
            this.picname = picname;
        }

        @SerializedName("itemid")
        public int itemid;
        @SerializedName("picname")
        public String picname;


    }
}
