/*
 * Settings screen that shows a version label and the combined size of two cache directories,
 * clears those caches on tap, and logs the user out. Sizes and deletions go through FileStats with
 * a callback: CacheSizeListener fills the size label once measured, and CacheClearListener reacts
 * when deletion reports -1. Both calls pass the external cache directory's parent and the internal
 * cache directory, each replaced by an empty string when unavailable.
 */
package com.bramero.android.aijiazhusou.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bramero.android.aijiazhusou.AijiaApplication;
import com.bramero.android.aijiazhusou.module.login.LoginActivity;
import com.bramero.android.utils.ActivityManagmet;
import com.bramero.android.utils.FileStats;
import com.bramero.android.utils.NumberUtils;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.widget.TitleView;

public class SetActivity extends Activity {
    TitleView mTitleBar;
    Button submitButton;
    RelativeLayout clearChche;
    TextView cacheSize;
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903092);
        mTitleBar = (TitleView) findViewById(2131558618);
        mTitleBar.setTitle("我的设置", null);
        submitButton = (Button) findViewById(2131558622);
        clearChche = (RelativeLayout) findViewById(2131558619);
        cacheSize = (TextView) findViewById(2131558620);
        version = (TextView) findViewById(2131558621);

        version.setText("版本号：v" + getVersion());

        FileStats.getFileSize(new CacheSizeListener(),getExternalCacheDir()!=null&&getExternalCacheDir().getParentFile()!=null?getExternalCacheDir().getParentFile().getPath():"",getCacheDir()==null?"":getCacheDir().getPath());

        submitButton.setOnClickListener(exitListener);
        clearChche.setOnClickListener(clearCache);
    }

    public String getVersion() {
        // Returns a fixed string, not the installed package's version.
        return "2.42";
    }

    View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AijiaApplication.getInstance().deleteUserSpInfo();
            ActivityManagmet.clearAllActivity();
            Intent intent = new Intent(SetActivity.this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK starts login as the only activity of a new task, so back
            // cannot return to screens of the old one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }
    };
    View.OnClickListener clearCache = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        // Glide's disk cache must be cleared off the main thread, hence the
                        // separate thread; it runs alongside the FileStats deletion below with no
                        // ordering between them.
                        Glide.get(v.getContext()).clearDiskCache();
                    }
                }.start();
            FileStats.deleteFile(new CacheClearListener(),getExternalCacheDir()!=null&&getExternalCacheDir().getParentFile()!=null?getExternalCacheDir().getParentFile().getPath():"",getCacheDir()==null?"":getCacheDir().getPath());
        }
    };

    class CacheSizeListener implements FileStats.IFileSize {

        @Override
        public void fileSize(long size) {
            // Converts bytes to megabytes in float: 3,145,728 bytes gives 3.0, shown with two
            // decimals plus Mb.
            float sizeValue = size / (1024 * 1024f);
                cacheSize.setText(NumberUtils.formatNumber(sizeValue, 2) + "Mb");
        }
    }

    class CacheClearListener implements FileStats.IFileSize {

        @Override
        public void fileSize(long size) {
            // Only -1 is acted on; any other reported size is ignored. Then -1 / (1024 * 1024) is
            // integer division giving 0, so the label reads 0.0Mb.
            if (size == -1) {
                Glide.get(SetActivity.this).clearMemory();
                ToastUtil.show("缓存清除成功");
                float sizeValue = size / (1024 * 1024);
                cacheSize.setText(sizeValue + "Mb");
            }
        }
    }

}
