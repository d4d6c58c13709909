/*
 * Decodes the audit detail for a rectification order as a list of questions, each holding its
 * score, pictures and any reform replies. Gson fills the nested lists from the JSON arrays shown
 * in the examples; a missing array leaves its field null.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 整改单审核详情 实体类
 */

public class BeanRectificationAuditDetail {

    @SerializedName("question")
    public List<QuestionBean> question;

    public static class QuestionBean {
        /**
         * title : 二手房
         * scoreid : 123456
         * score : 2
         * pics : [{"originpic":"http://xxx/1","thumbnailspic":"http://xxx/2"},{"originpic":"http://xxx/3","thumbnailspic":"http://xxx/4"}]
         * reform : [{"questionid":"123456","reformremark":"请尽快解决","pics":[{"originpic":"http://xxx/1","thumbnailspic":"http://xxx/2"},{"originpic":"http://xxx/3","thumbnailspic":"http://xxx/4"}]}]
         */

        //0:未通过 1：已通过
        @SerializedName("auditingstate")
        public int auditingstate;
        @SerializedName("title")
        public String title;
        /**
         * scoreid is a String while score is an int, so a missing score reads 0.
         */
        @SerializedName("scoreid")
        public String scoreid;
        @SerializedName("score")
        public int score;
        @SerializedName("pics")
        public List<PicsBean> pics;
        /**
         * Each Reform reuses PicsBean for its own pictures, so the example decodes to a question
         * whose pics has size 2 and whose reform.get(0).pics also has size 2.
         */
        @SerializedName("reform")
        public List<Reform> reform;

        public static class Reform {
            /**
             * questionid : 123456
             * reformremark : 请尽快解决
             * pics : [{"originpic":"http://xxx/1","thumbnailspic":"http://xxx/2"},{"originpic":"http://xxx/3","thumbnailspic":"http://xxx/4"}]
             */

            @SerializedName("questionid")
            public String questionid;
            @SerializedName("reformremark")
            public String reformremark;
            @SerializedName("pics")
            public List<PicsBean> pics;
        }

        /**
         * Pairs a full-size picture url with its thumbnail url; neither is checked or rewritten
         * here.
         */
        public static class PicsBean {
            /**
             * originpic : http://xxx/1
             * thumbnailspic : http://xxx/2
             */

            @SerializedName("originpic")
            public String originpic;
            @SerializedName("thumbnailspic")
            public String thumbnailspic;
        }
    }
}
