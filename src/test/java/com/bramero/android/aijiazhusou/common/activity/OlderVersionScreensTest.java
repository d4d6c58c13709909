/*
 * Robolectric tests that open the older screens directly: the old login by password and by SMS
 * code, the old main screen's tabs, its recreation and its update prompt, the project-money
 * breakdown, the big-photo viewer's deletion and the inspect-record detail layout. Each screen is
 * built with Robolectric.buildActivity(...).setup(), which runs it up to resumed; signIn, type,
 * waitFor, laidOut and server come from the AppTest base class.
 */
package com.bramero.android.aijiazhusou.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.core.activity.BigPhotoActivity;
import com.android.core.widget.SimpleGallery;
import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.AijiaApplication;
import com.bramero.android.aijiazhusou.bean.BeanProjectDetail;
import com.bramero.android.aijiazhusou.module.inspectrecord.activity.InspectRecordDetailActivity;
import com.bramero.android.aijiazhusou.module.user.login.LoginActivity;
import com.bramero.android.aijiazhusou.module.user.persioncenter.fragmnet.MineFragmnet;
import com.bramero.android.aijiazhusou.module.workbench.fragment.WorkBenchFragment;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectMoneyActivity;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.WorkProjectFragment;
import com.bramero.testing.AppTest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the older version, opened by explicit intents.
 */
public class OlderVersionScreensTest extends AppTest {

    @Test
    public void oldLoginSignsInByPasswordOrSmsCodeAndOpensTheOldMainScreen() throws Exception {
        // A wrong password must leave the screen open and show the login-error toast.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account, "foreman");
        type(login, R.id.password, "654321");
        login.findViewById(R.id.loginButton).performClick();
        // Polls until the toast appears instead of asserting right after the click.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.password, "123456");
        login.findViewById(R.id.loginButton).performClick();
        waitFor(() -> login.isFinishing());
        // MainActivity here is the class in this test's own package, the older main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The account's foreman id is stored on the application after a successful sign-in.
        assertEquals("20001", AijiaApplication.getInstance().getUserInfo().foremanid);

        // A new screen is built for the SMS path; the change-way text switches it from password
        // entry to phone-number entry.
        final LoginActivity byPhone = Robolectric.buildActivity(LoginActivity.class).setup().get();
        byPhone.findViewById(R.id.chanageWay_textview).performClick();
        type(byPhone, R.id.phoneNumber, "13800000002");
        byPhone.findViewById(R.id.getSecurityCode).performClick();
        // The code is read back from server once it has recorded one for that number, so the test
        // types whatever code was issued.
        waitFor(() -> server.lastCode("13800000002") != null);
        type(byPhone, R.id.setSecurityCode, server.lastCode("13800000002"));
        byPhone.findViewById(R.id.loginButton).performClick();
        waitFor(() -> byPhone.isFinishing());
        // The second number signs in as a different foreman, so the stored user info is replaced.
        assertEquals("20002", AijiaApplication.getInstance().getUserInfo().foremanid);
    }

    @Test
    public void oldMainScreenSwitchesItsTabsAndOffersANewerVersion() throws Exception {
        signIn("foreman");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.curFragment instanceof WorkBenchFragment);

        main.findViewById(R.id.workproject).performClick();
        assertTrue(main.curFragment instanceof WorkProjectFragment);
        main.findViewById(R.id.mine).performClick();
        // The mine tab uses the framework fragment manager; idling the main looper runs its
        // pending transaction before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.mine_container) instanceof MineFragmnet);

        // The update prompt is looked for among open dialogs by its message text.
        waitFor(() -> messageOfShownDialogs().contains("发现新版本，是否现在去更新？"));
    }

    @Test
    public void oldMainScreenMadeAgainKeepsOneSetOfTabsAndTheWorkbenchPages() throws Exception {
        signIn("foreman");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate() destroys and rebuilds the activity, restoring saved fragments, after the mine
        // tab had been opened.
        MainActivity main = controller.recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Fragment> tabs = new ArrayList<>();
        // Only fragments placed in the tab container count, so a restored copy plus a newly added
        // one would make two.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.container) {
                tabs.add(fragment);
            }
        }
        assertEquals(1, tabs.size());
        assertTrue(tabs.get(0) instanceof WorkBenchFragment);
        // The rebuilt screen shows the workbench again and leaves nothing in the mine container.
        assertEquals(null, main.getFragmentManager().findFragmentById(R.id.mine_container));

        // The workbench's view made anew shows its pages again.
        main.getSupportFragmentManager().beginTransaction().detach(tabs.get(0)).commitNow();
        // Detaching and then attaching destroys and recreates the fragment's view; commitNow
        // applies each step at once.
        main.getSupportFragmentManager().beginTransaction().attach(tabs.get(0)).commitNow();
        ViewPager pages = (ViewPager) tabs.get(0).getView().findViewById(R.id.viewPager);
        // The pager must hold pages again once its rebuilt view is laid out.
        waitFor(() -> laidOut(pages).getChildCount() > 0);
    }

    /**
     * Collects message texts of dialogs still showing; dialogs closed since, or lacking the
     * message view, are skipped.
     */
    private static List<String> messageOfShownDialogs() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.utils_dialog_message);
            if (dialog.isShowing() && message != null) {
                messages.add(message.getText().toString());
            }
        }
        return messages;
    }

    @Test
    public void oldProjectMoneyShowsTheBreakdownOfTheDetailItIsGiven() {
        BeanProjectDetail detail = new BeanProjectDetail();
        detail.projecttotalmoney = 88000;
        detail.pcmaterialmoney = 100.5;
        detail.totalmoney = 20.25;
        detail.personalexmaterialmoney = 300;
        detail.personalexprojectmoney = 200;
        // The detail travels as a Serializable inside a Bundle stored under BUNDLE in the intent.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ProjectMoneyActivity.PROJECT_DETAIL, detail);
        Intent intent = new Intent(context(), ProjectMoneyActivity.class).putExtra(ProjectMoneyActivity.BUNDLE, bundle);

        Activity money = Robolectric.buildActivity(ProjectMoneyActivity.class, intent).setup().get();
        assertEquals("88000", ((TextView) money.findViewById(R.id.projecttotalmoney)).getText().toString());
        // Material money is pcmaterialmoney plus totalmoney, 100.5 + 20.25 = 120.75; personal
        // money is 300 + 200 = 500, shown without decimals.
        assertEquals("¥120.75", ((TextView) money.findViewById(R.id.materialMoney)).getText().toString());
        assertEquals("¥500", ((TextView) money.findViewById(R.id.personalmoney)).getText().toString());
    }

    @Test
    public void bigPhotoDeletesPicturesAndReturnsTheDeletedOnes() {
        // Three pictures under server's img path; index 1 opens the viewer on b.
        List<SimpleGallery.PicInfo> pictures = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            SimpleGallery.PicInfo info = new SimpleGallery.PicInfo();
            info.uri = server.baseUrl() + "img/" + name + ".png";
            pictures.add(info);
        }
        Intent intent = new Intent(context(), BigPhotoActivity.class)
                .putExtra(BigPhotoActivity.PARAM_PHOTO_URLS, new Gson().toJson(pictures))
                .putExtra(BigPhotoActivity.PARAM_PHOTO_INDEX, 1)
                .putExtra(BigPhotoActivity.PARAM_ENABLE_DEL, true);
        BigPhotoActivity photos = Robolectric.buildActivity(BigPhotoActivity.class, intent).setup().get();

        // Delete removes the picture being shown, b, and back then returns the result.
        photos.findViewById(R.id.delete).performClick();
        photos.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        // The result carries only the deleted pictures, as JSON under the same key used for the
        // input list.
        List<SimpleGallery.PicInfo> deleted = new Gson().fromJson(shadowOf(photos).getResultIntent().getStringExtra(BigPhotoActivity.PARAM_PHOTO_URLS),
                new TypeToken<List<SimpleGallery.PicInfo>>() {
                }.getType());
        assertEquals(1, deleted.size());
        assertTrue(deleted.get(0).uri.endsWith("img/b.png"));
    }

    @Test
    public void inspectRecordDetailOpensItsLayout() {
        Activity detail = Robolectric.buildActivity(InspectRecordDetailActivity.class).setup().get();
        // The content frame having a child means the activity's layout was set.
        assertNotNull(detail.getWindow().getDecorView().findViewById(android.R.id.content));
        assertTrue(((android.view.ViewGroup) detail.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
