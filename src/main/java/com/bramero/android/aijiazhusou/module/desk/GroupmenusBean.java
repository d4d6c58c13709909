/*
 * A Gson-mapped menu entry with a badge, code and name, where two entries are equal when their
 * codes are equal.
 */
package com.bramero.android.aijiazhusou.module.desk;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupmenusBean implements Serializable {

    public GroupmenusBean() {
    }

    public GroupmenusBean(String badge, String code, String name) {
        this.badge = badge;
        this.code = code;
        this.name = name;
    }

    public GroupmenusBean(String code) {
        this.code = code;
    }

    @SerializedName("badge")
    public String badge;
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;

    /**
     * Only an all-digit badge is parsed, so "12" gives 12 while "", "-3" or "a" give 0; a digit
     * string beyond int range makes parseInt throw.
     */
    public int getBadge() {
        if (!TextUtils.isEmpty(badge) && badge.matches("[0-9]{1,}")) {
            return Integer.parseInt(badge);
        }
        return 0;
    }

    /**
     * Compares code only, and two null codes count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof GroupmenusBean) {
            GroupmenusBean bean = (GroupmenusBean) o;
            return code == null ? bean.code == null : code.equals(bean.code);
        }
        return false;
    }
}
