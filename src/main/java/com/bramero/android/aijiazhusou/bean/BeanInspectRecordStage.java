/*
 * Gson model holding a list of progress stages. Each stage has an id, a name, an integer
 * needUpfiles flag and two booleans, selected and passinfopics.
 */
package com.bramero.android.aijiazhusou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanInspectRecordStage {

    @SerializedName("progress")
    public List<Progress> progress;

    public class Progress {
        @SerializedName("stageid")
        public int stageid;
        @SerializedName("name")
        public String name;
        @SerializedName("needUpfiles")
        public int needUpfiles;
        @SerializedName("selected")
        public boolean selected;
        @SerializedName("passinfopics")
        public boolean passinfopics;
    }
}
