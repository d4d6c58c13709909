/*
 * Checks the settings screen under Robolectric. It shows the version, reports the cache size, and
 * clears the cache with a toast. Logout opens the login screen as a fresh task, finishes the home
 * and settings screens, and forgets the signed-in user.
 */
package com.bramero.android.aijiazhusou.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.AijiaApplication;
import com.bramero.android.aijiazhusou.module.desk.MainActivity;
import com.bramero.android.aijiazhusou.module.login.LoginActivity;
import com.bramero.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * The settings screen (设置 on the mine tab): version, cache size and clearing, logout.
 */
public class SetJobsTest extends AppTest {

    private SetActivity openSettings() {
        return Robolectric.buildActivity(SetActivity.class, new Intent(context(), SetActivity.class)).setup().get();
    }

    @Test
    public void showsTheVersionAndTheCacheSizeAndClearsTheCache() throws Exception {
        File cached = new File(context().getCacheDir(), "picture.png");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // setLength makes a 3,145,728-byte file, which is 3 × 1024 × 1024, and the screen
            // reports it as 3.00Mb.
            file.setLength(3 * 1024 * 1024);
        }
        SetActivity settings = openSettings();
        assertEquals("版本号：v2.42", settings.version.getText().toString());
        // The size appears only after the screen has opened, so it is polled.
        waitFor(() -> "3.00Mb".equals(settings.cacheSize.getText().toString()));

        settings.findViewById(R.id.set_clear_cache).performClick();
        waitFor(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // An empty cache is shown as 0.0Mb, with one decimal place instead of two.
        assertEquals("0.0Mb", settings.cacheSize.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void logoutForgetsTheUserClosesTheHomeScreenAndOpensTheLogin() {
        signIn("foreman");
        // The home screen is opened first so the test can check that logout finishes it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)).setup().get();
        SetActivity settings = openSettings();

        settings.findViewById(R.id.set_exit).performClick();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Compares the whole flag set, so any extra flag would fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
        assertNull(AijiaApplication.getInstance().getUserInfo());
    }
}
