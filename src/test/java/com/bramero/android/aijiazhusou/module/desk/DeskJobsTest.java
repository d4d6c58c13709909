/*
 * Robolectric tests of the home screen of this package's MainActivity after signing in as foreman:
 * tab switching that hides and keeps fragments, the three desk tiles and the activities they open,
 * and the storage permission request and version check made on resume. openHome and tab are the
 * steps the tests share.
 */
package com.bramero.android.aijiazhusou.module.desk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.module.desk.ui.DeskGrid;
import com.bramero.android.aijiazhusou.module.login.flux.HYLoginApicheckVersion;
import com.bramero.android.aijiazhusou.module.rectification.activity.RectificationNotificationListActivity;
import com.bramero.android.aijiazhusou.module.user.persioncenter.fragmnet.MineFragmnet;
import com.bramero.android.aijiazhusou.module.workbench.activity.WorkBenchActivity;
import com.bramero.android.aijiazhusou.module.workproject.activity.WorkProjectActivity;
import com.bramero.testing.AppTest;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import hy.appmiddleware.Dispatcher;

/**
 * The home screen after a login (module/desk/MainActivity): its three tabs, the desk tiles and the
 * version check.
 */
public class DeskJobsTest extends AppTest {

    /**
     * Signs in first, then builds the screen from an explicit intent and runs it to resumed.
     */
    private ActivityController<MainActivity> openHome() {
        signIn("foreman");
        return Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)).setup();
    }

    private static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // The click commits a fragment transaction; idling the main looper applies it before the
        // test checks visibility.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTabsShowTheirFragmentsAndKeepThemWhenSwitchingBack() {
        MainActivity main = openHome().get();
        Fragment desk = main.curFragment;
        assertTrue(desk instanceof DeskFragment);
        assertTrue(desk.isVisible());

        tab(main, R.id.tab_msg);
        assertSame(main.newsFragment, main.curFragment);
        assertTrue(main.newsFragment.isVisible());
        // Switching tabs hides the previous fragment rather than removing it.
        assertTrue(desk.isHidden());

        tab(main, R.id.tab_mine);
        Fragment mine = main.curFragment;
        assertTrue(mine instanceof MineFragmnet);
        assertTrue(main.newsFragment.isHidden());

        tab(main, R.id.tab_desk);
        // Switching back shows the same DeskFragment instance, not a new one, and hides the tab
        // left.
        assertSame(desk, main.curFragment);
        assertTrue(desk.isVisible());
        assertTrue(mine.isHidden());
    }

    @Test
    public void theDeskTilesOpenProjectsRectificationsAndNotices() {
        MainActivity main = openHome().get();
        DeskGrid grid = (DeskGrid) main.curFragment.getView().findViewById(R.id.desk_grid);
        assertEquals(3, grid.getChildCount());
        // The second tile grid exists in the layout but must not be visible.
        assertFalse(main.curFragment.getView().findViewById(R.id.desk_grid2).isShown());

        String[] titles = {"施工项目", "整改问题", "施工通知"};
        Class<?>[] screens = {WorkProjectActivity.class, RectificationNotificationListActivity.class, WorkBenchActivity.class};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString());
            grid.getChildAt(i).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only its own tile's launch.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Sees the version answers that reach the screens. */
    public static class VersionAnswers {
        /**
         * Answers are kept in arrival order, so the test can count how many version checks ran.
         */
        final List<HYLoginApicheckVersion> answers = new ArrayList<>();

        @Subscribe
        public void onAnswer(HYLoginApicheckVersion answer) {
            answers.add(answer);
        }
    }

    @Test
    public void onResumeAsksForStorageAndOffersTheUpdateOnlyWhenTheServerHasANewerVersion() throws Exception {
        VersionAnswers seen = new VersionAnswers();
        // Registered before the screen opens so the first resume's answer is not missed.
        Dispatcher.getInstance().register(seen);
        ActivityController<MainActivity> home = openHome();
        MainActivity main = home.get();
        // Opening the screen asks for write access to external storage.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        waitFor(() -> seen.answers.size() == 1);
        assertTrue(seen.answers.get(0).isSuccess);
        // With no newer version on the server the first answer succeeds and no dialog appears.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Raising the server's latest version and cycling pause and resume makes the next check
        // offer an update.
        server.state().addProperty("_latestversion", "2.43");
        home.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否现在去更新？", ((TextView) update.findViewById(R.id.utils_dialog_message)).getText().toString());
        TextView sure = (TextView) update.findViewById(R.id.utils_dialog_left);
        assertEquals("确定", sure.getText().toString());
        // Confirming opens the store page for this package with ACTION_VIEW and closes the dialog.
        sure.performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
        assertFalse(update.isShowing());
    }
}
