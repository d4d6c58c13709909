/*
 * Gson body for saving a check result: the creator id, the project and stage ids, the address, and
 * a list of per-category scores. Each category holds its questions with their score, remark,
 * display order and picture URLs.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanInspectStoreSave {
    @SerializedName("creatorid")
    public String creatorid;
    @SerializedName("projectid")
    public int projectid;
    @SerializedName("stageid")
    public int stageid;
    @SerializedName("address")
    public String address;
    @SerializedName("score")
    public List<ScoreBean> score;

    public static class ScoreBean {
        @SerializedName("typename")
        public String typename;
        @SerializedName("typeid")
        public int typeid;
        /**
         * A double here, while each question's score is an int, so a category total can carry a
         * fractional value.
         */
        @SerializedName("allscore")
        public double allscore;
        @SerializedName("question")
        public List<QuestionBean> question;

        /**
         * Each question carries typeid and typename as well as its enclosing category, so those
         * values appear twice in the serialized body.
         */
        public static class QuestionBean {
            @SerializedName("itemid")
            public int itemid;
            @SerializedName("typeid")
            public int typeid;
            @SerializedName("typename")
            public String typename;
            @SerializedName("title")
            public String title;
            @SerializedName("score")
            public int score;
            @SerializedName("remark")
            public String remark;
            @SerializedName("displayorder")
            public int displayorder;
            /**
             * Plain URL strings, unlike the original and thumbnail pairs used by the other picture
             * models.
             */
            @SerializedName("picurl")
            public List<String> picurl;
        }
    }
}
