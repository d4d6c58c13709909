/*
 * Gson model for one check record as the server returns it: company, person and supervisor names,
 * creation time, sign address, stage, type, and a nested score breakdown. The nesting runs from
 * the record to score types (a name and a total), then to questions (title, remark, score), then
 * to pictures (original and thumbnail URLs).
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanCheckHistory {

    /**
     * corpname : string
     * realname : string
     * supervisorname : string
     * createtime : string
     * signaddress : string
     * stageid : 0
     * type : 0
     * scoretype : [{"typename":"string","allscore":0,"question":[{"title":"string","remark":"string","score":0,"pics":[{"originpic":"string","thumbnailspic":"string"}]}]}]
     */

    @SerializedName("corpname")
    public String corpname;
    @SerializedName("realname")
    public String realname;
    @SerializedName("supervisorname")
    public String supervisorname;
    @SerializedName("createtime")
    public String createtime;
    @SerializedName("signaddress")
    public String signaddress;
    @SerializedName("stageid")
    public int stageid;
    @SerializedName("type")
    public int type;
    /**
     * Stays null rather than empty when the JSON omits scoretype, because Gson leaves fields that
     * are absent from the JSON at their default.
     */
    @SerializedName("scoretype")
    public List<ScoretypeBean> scoretype;

    /**
     * One scoring category; allscore is the integer total as sent, and nothing here computes it
     * from the questions.
     */
    public static class ScoretypeBean {
        /**
         * typename : string
         * allscore : 0
         * question : [{"title":"string","remark":"string","score":0,"pics":[{"originpic":"string","thumbnailspic":"string"}]}]
         */

        @SerializedName("typename")
        public String typename;
        @SerializedName("allscore")
        public int allscore;
        @SerializedName("question")
        public List<QuestionBean> question;

        /**
         * Declared static, so Gson can create it without an enclosing ScoretypeBean instance.
         */
        public static class QuestionBean {
            /**
             * title : string
             * remark : string
             * score : 0
             * pics : [{"originpic":"string","thumbnailspic":"string"}]
             */

            @SerializedName("title")
            public String title;
            @SerializedName("remark")
            public String remark;
            @SerializedName("score")
            public int score;
            @SerializedName("pics")
            public List<PicsBean> pics;

            /**
             * Holds just two URL strings per picture, with no size or dimensions, unlike
             * BeanBluePrint.
             */
            public static class PicsBean {
                /**
                 * originpic : string
                 * thumbnailspic : string
                 */

                @SerializedName("originpic")
                public String originpic;
                @SerializedName("thumbnailspic")
                public String thumbnailspic;
            }
        }
    }
}
