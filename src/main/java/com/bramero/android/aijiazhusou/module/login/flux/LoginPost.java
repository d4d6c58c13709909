/*
 * Request body for both login endpoints, serialized under the @SerializedName keys; source
 * defaults to "android", and the constructor chosen decides whether a password or, via setSmscode,
 * an SMS code is sent.
 */
package com.bramero.android.aijiazhusou.module.login.flux;

import com.google.gson.annotations.SerializedName;

public class LoginPost {
    @SerializedName("loginname")
    public String loginname;
    @SerializedName("password")
    public String password;
    @SerializedName("source")
    public String source = "android";
    @SerializedName("smscode")
    public String smscode;

    /**
     * 手机验证码登陆情况
     * @param phoneNumber
     */
    public LoginPost(String phoneNumber) {
        // Phone login leaves password null; the SMS code is added through setSmscode.
        this.loginname = phoneNumber;
    }

    public LoginPost(String loginname, String password) {
        this.loginname = loginname;
        this.password = password;
    }

    /**
     * Returns this so the code can be chained onto the phone constructor, as the login screen
     * does.
     */
    public LoginPost setSmscode(String smscode) {
        this.smscode = smscode;
        return this;
    }
}
