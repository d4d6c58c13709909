/*
 * Version check that starts in its constructor. It moves a URL on the app's own server onto the
 * currently configured base URL, queues a string request, and serves as both its success and its
 * error listener. When the parsed response has code "200" and a true result, a dialog appears
 * whose confirm button opens the market page for this package. Errors are ignored.
 */
package com.android.core.net;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bramero.android.aijiazhusou.AijiaApplication;
import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanResult;
import com.bramero.android.aijiazhusou.common.staticfield.StaticStringField;
import com.bramero.android.net.NetUtils;
import com.bramero.android.rebuild.net.core.ProducerHttpConfig;
import com.bramero.android.utils.DialogUtils;
import com.google.gson.reflect.TypeToken;

/**
 * The older main screen's version check: asks the given checkupgrade URL and, when the server
 * knows a newer version, offers the market's page of the app.
 */
public class VersionUpdateRequest implements Response.Listener<String>, Response.ErrorListener {

    private final Activity activity;

    public VersionUpdateRequest(String url, Activity activity) {
        this.activity = activity;
        // The app's server setting decides where a URL on the app's own server goes.
        String host = StaticStringField.BASE_URL + "/";
        if (url.startsWith(host)) {
            // Example: with BASE_URL "B" and a configured base "C/", the URL "B/x" gives host "B/"
            // of length 2; substring(1) keeps "/x" with its slash, and trailing slashes are
            // trimmed from the base, giving "C/x".
            url = ProducerHttpConfig.baseUrl().replaceAll("/+$", "") + url.substring(host.length() - 1);
        }
        AijiaApplication.getInstance().runVolleyRequest(new StringRequest(url, this, this));
    }

    @Override
    public void onResponse(String response) {
        BaseBean<BeanResult> bean = NetUtils.getResponseBean(new TypeToken<BaseBean<BeanResult>>() {
        }.getType(), response);
        // A null bean, a null data, any other code or a false result shows nothing; isFinishing
        // keeps the dialog off a screen that is closing.
        if (bean != null && "200".equals(bean.code) && bean.data != null && bean.data.result && !activity.isFinishing()) {
            DialogUtils.ShowDialog("", "发现新版本，是否现在去更新？", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The market URI is built from this app's own package name.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    activity.startActivity(intent);
                }
            }, "取消", null, activity);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
