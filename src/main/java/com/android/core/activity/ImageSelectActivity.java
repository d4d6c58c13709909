/*
 * Abstract screen base for adding a picture from the camera or the gallery. showMenu opens a
 * SelectPicPopupWindow whose buttons lead to takePhoto or pickPhoto. Each of these starts another
 * activity for a result, and onActivityResult turns that result into a file path passed to
 * savePath. takePhoto may first ask for the camera permission and is run again from
 * onRequestPermissionsResult once it is granted. cameraPath carries the camera's target file from
 * takePhoto to onActivityResult.
 */
package com.android.core.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.android.core.lib.R;
import com.android.core.widget.SelectPicPopupWindow;
import com.bramero.android.base.activity.BaseFragmentActivity;
import com.bramero.android.utils.FilesCommon;
import com.bramero.android.utils.GetImagePath;
import com.bramero.android.utils.ToastUtil;

import java.io.File;

/**
 * A screen that lets the user add a picture: showMenu() offers camera or gallery, and the chosen
 * picture's file path is handed to savePath.
 */
public abstract class ImageSelectActivity extends BaseFragmentActivity {

    /**
     * REQUEST_TAKE_PHOTO also serves as the permission request code, so onRequestPermissionsResult
     * can recognise the camera permission answer.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x1101;
    private static final int REQUEST_PICK_PHOTO = 0x1102;

    /**
     * Created on the first showMenu call and reused afterwards.
     */
    SelectPicPopupWindow menuWindow;
    /**
     * File the camera writes into; set when the camera is started.
     */
    String cameraPath;

    /**
     * The view the chooser pops up over. A view that is not attached to a window falls back to
     * the whole screen.
     */
    public abstract View getImageView();

    /**
     * Start of a camera photo's file name; null means none.
     */
    protected abstract String getImagePrefix();

    /**
     * Receives the file path of the picture taken or picked.
     */
    public abstract void savePath(String path);

    public void showMenu() {
        if (menuWindow == null) {
            menuWindow = new SelectPicPopupWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before any button is handled, so cancel, or any other id,
                    // only closes it.
                    menuWindow.dismiss();
                    if (v.getId() == R.id.btn_take_photo) {
                        takePhoto();
                    } else if (v.getId() == R.id.btn_pick_photo) {
                        pickPhoto();
                    }
                }
            });
        }
        View anchor = getImageView();
        if (anchor == null || anchor.getWindowToken() == null) {
            anchor = getWindow().getDecorView();
        }
        // Bottom gravity with zero offsets places the popup along the bottom edge, centred
        // horizontally.
        menuWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    void takePhoto() {
        // The manifest declares CAMERA, so from Android 6 the capture intent needs it granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Returns without starting the camera; the answer arrives in
            // onRequestPermissionsResult under the same code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO);
            return;
        }
        String prefix = getImagePrefix();
        // The name is the prefix followed by the current milliseconds, e.g. prefix "img_" at
        // 1500000000000 gives img_1500000000000.jpg; a null prefix counts as empty.
        File file = new File(FilesCommon.getImageDir(), (prefix == null ? "" : prefix) + System.currentTimeMillis() + ".jpg");
        // Stored before launching because the result check in onActivityResult reads the path from
        // this field, not from the returned intent.
        cameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FilesCommon.cameraUri(this, file));
        // The grant flags let the camera app read and write the URI given as EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            // Without an app that handles the capture intent, startActivityForResult throws; a
            // toast is shown instead.
            ToastUtil.show("没有可用的相机");
        }
    }

    void pickPhoto() {
        // Picks from the shared external image store; the returned data URI is resolved to a path
        // in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可用的图库");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // An empty result array, as happens when the request is interrupted, counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                ToastUtil.show("没有相机权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result, for either request, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // Success is judged by the file existing at cameraPath, not by the returned intent,
            // which may be null when EXTRA_OUTPUT is set.
            if (!TextUtils.isEmpty(cameraPath) && new File(cameraPath).exists()) {
                savePath(cameraPath);
            }
        } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            // GetImagePath turns the returned URI into a file path; an empty path gets a toast and
            // savePath is not called.
            String path = GetImagePath.getPath(this, data.getData());
            if (TextUtils.isEmpty(path)) {
                ToastUtil.show("获取图片失败");
            } else {
                savePath(path);
            }
        }
    }
}
