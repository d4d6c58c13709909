/*
 * Shows a confirmation dialog for a phone number and starts the call through ACTION_CALL when the
 * dialog's call button is tapped. The permission check runs twice: once before the dialog is shown
 * and again inside the click handler, just before the call intent is sent.
 */
package com.bramero.android.aijiazhusou.common.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bramero.android.utils.DialogUtils;

public class CallDialog {

    public static final void callPhone(final Context ctx, final String phone) {
        if (checkAndRequireCallPhonePermission(ctx)) {
            DialogUtils.ShowDialog("", phone, "取消", null, "呼叫", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查是否获得了权限（Android6.0运行时权限）
                    if (checkAndRequireCallPhonePermission(ctx)) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        v.getContext().startActivity(intent);
                    }

                }

            }, ctx);
        }
    }

    /**
     * Returns true when CALL_PHONE is held or the platform is below API 23; otherwise it starts a
     * permission request and returns false, so the caller skips this attempt. In that case ctx
     * must be an Activity or the cast fails.
     */
    private static final boolean checkAndRequireCallPhonePermission(Context ctx) {
        boolean ret = true;

        if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) && (ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions((Activity)ctx, new String[]{Manifest.permission.CALL_PHONE}, 0);
            ret = false;
        }
        return ret;
    }
}
