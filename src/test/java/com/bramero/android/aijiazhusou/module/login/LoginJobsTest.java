/*
 * Robolectric tests drive the launcher login screen against the test server: a password sign-in
 * that stores the foreman and opens the desk, refusals that leave the screen open, the
 * phone-and-code way with its countdown, the retry of the push-id upload, and the link to the
 * application screen. openLogin records each opened screen in the login field so the @After hook
 * can reach it after the test. Tests that switch to the phone way depend on that hook, since the
 * chosen way outlives the activity. The countdown test assigns the field itself for the same
 * reason.
 */
package com.bramero.android.aijiazhusou.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.AijiaApplication;
import com.bramero.android.aijiazhusou.module.desk.DeskFragment;
import com.bramero.android.aijiazhusou.module.desk.MainActivity;
import com.bramero.android.aijiazhusou.module.login.flux.HYLoginApiupdateRegisterationId;
import com.bramero.android.aijiazhusou.module.login.flux.ILogin;
import com.bramero.android.aijiazhusou.module.user.register.RegisterActivity;
import com.bramero.testing.AppTest;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.user.UserCompat;

/**
 * Signing in on module/login/LoginActivity (the launcher): by account and password, by phone and
 * SMS code, and the way to the foreman application.
 */
public class LoginJobsTest extends AppTest {

    /**
     * The screen the current test opened, read by backToAccountWay after the test; the hook skips
     * it while it is null.
     */
    private LoginActivity login;

    private LoginActivity openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return login;
    }

    /** The chosen way is kept in a static field: the next test starts at account and password. */
    @After
    public void backToAccountWay() {
        // A visible phone field means the phone way is active. One click on changeWay toggles the
        // way, so clicking while the account way shows would switch it to phone instead.
        if (login != null && login.phoneNumber.getVisibility() == View.VISIBLE) {
            login.changeWay.performClick();
        }
    }

    /**
     * The shadow hands out each started intent only once, so a second call returns the next
     * started screen, or null when none is left.
     */
    private String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void passwordLoginSavesTheForemanUploadsThePushIdAndOpensTheDesk() throws Exception {
        LoginActivity login = openLogin();
        // The switch link names the other way, so this label shows that the screen starts on
        // account and password.
        assertEquals("手机验证码登录", login.changeWay.getText().toString());
        type(login, R.id.login_account_username, "foreman");
        type(login, R.id.login_account_account_password, "123456");
        login.findViewById(R.id.login_account_button).performClick();
        // The sign-in is answered asynchronously; the login screen finishing is the sign that it
        // succeeded.
        waitFor(() -> login.isFinishing());

        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The application keeps the foreman profile and UserCompat keeps the user id, and the
        // sign-in fills both from the server's account.
        assertEquals("20001", AijiaApplication.getInstance().getUserInfo().foremanid);
        assertEquals("10001", UserCompat.getUserCompat().getUserId());
        // Building MainActivity from the same intent the login sent shows that the desk fragment
        // is its first page.
        assertTrue(Robolectric.buildActivity(MainActivity.class, home).setup().get().curFragment instanceof DeskFragment);
        // The push id is uploaded after the sign-in, so the test waits for the account's
        // _registrationid field and then compares it with the id the push library reports.
        String pushId = JPushInterface.getRegistrationID(context());
        waitFor(() -> account("foreman").has("_registrationid"));
        assertEquals(pushId, account("foreman").get("_registrationid").getAsString());
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAWrongPasswordAndANonForeman() throws Exception {
        LoginActivity login = openLogin();
        // A username of only spaces still counts as empty.
        type(login, R.id.login_account_username, "  ");
        type(login, R.id.login_account_account_password, "123456");
        login.findViewById(R.id.login_account_button).performClick();
        // These two checks toast at once with no wait, so they fail before any request is sent.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_account_username, "foreman");
        type(login, R.id.login_account_account_password, "");
        login.findViewById(R.id.login_account_button).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // A wrong password and a non-foreman account are refused by the server, hence the waits on
        // the toast text.
        type(login, R.id.login_account_account_password, "654321");
        login.findViewById(R.id.login_account_button).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.login_account_username, "designer");
        type(login, R.id.login_account_account_password, "123456");
        login.findViewById(R.id.login_account_button).performClick();
        waitFor(() -> "非工长账号不能登录".equals(ShadowToast.getTextOfLatestToast()));

        // No refusal may finish the screen, start another screen or leave a user stored.
        assertFalse(login.isFinishing());
        assertNull(opened(login));
        assertNull(AijiaApplication.getInstance().getUserInfo());
    }

    @Test
    public void phoneLoginAsksForACodeForAValidPhoneAndSignsInWithIt() throws Exception {
        LoginActivity login = openLogin();
        // In the phone way the account block is gone, the code area shows and the link names the
        // account way.
        login.changeWay.performClick();
        assertEquals("账号密码登录", login.changeWay.getText().toString());
        assertEquals(View.GONE, login.account.getVisibility());
        assertEquals(View.VISIBLE, login.securityCodeArea.getVisibility());

        TextView getCode = login.getSecurityCode;
        // Ten digits keep the code button disabled and eleven enable it: 1380000000 is refused,
        // 13800000001 is accepted.
        type(login, R.id.login_account_phone_number, "1380000000");
        assertFalse(getCode.isEnabled());
        type(login, R.id.login_account_phone_number, "13800000001");
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // The countdown shows on the button itself, starting at 60s, and the button stays disabled
        // until it ends.
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        waitFor(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code the server keeps for this number; a wrong code must be answered before the
        // right one is tried.
        String code = server.lastCode("13800000001");
        assertNotNull(code);

        // The wrong code has to differ from the real one, so 111111 is used when the real code
        // happens to be 000000.
        type(login, R.id.login_account_security_code, "000000".equals(code) ? "111111" : "000000");
        login.findViewById(R.id.login_account_button).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.login_account_security_code, code);
        login.findViewById(R.id.login_account_button).performClick();
        waitFor(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), opened(login));
        assertEquals("20001", AijiaApplication.getInstance().getUserInfo().foremanid);
    }

    @Test
    public void theCodeCountdownRunsOnWhileTheScreenIsAway() throws Exception {
        // Kept as a controller so the screen can be paused, stopped and resumed. It is also stored
        // in the field so the hook restores the account way.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        login.changeWay.performClick();
        type(login, R.id.login_account_phone_number, "13800000001");
        TextView getCode = login.getSecurityCode;
        getCode.performClick();
        // A non-null tag on the button is the sign the test waits for before it sends the screen
        // away.
        waitFor(() -> getCode.getTag() != null);

        // The text read while the screen is stopped must change after resume, which shows the
        // countdown kept running and the button stayed disabled.
        controller.pause().stop();
        String left = getCode.getText().toString();
        controller.start().resume();
        waitFor(() -> !left.equals(getCode.getText().toString()));
        assertFalse(getCode.isEnabled());
    }

    /**
     * Collects the push-id upload results posted on the dispatcher. The user id is read once, when
     * the collector is built, so it has to be created after the sign-in.
     */
    public static class PushIdAnswers {
        final List<HYLoginApiupdateRegisterationId> answers = new ArrayList<>();
        final String userId = UserCompat.getUserCompat().getUserId();

        /** Only this test's user: an upload of an earlier test may still be answered. */
        @Subscribe
        public void onAnswer(HYLoginApiupdateRegisterationId answer) {
            // The first post parameter is compared with the user id.
            if (userId.equals(answer.postData[0])) {
                answers.add(answer);
            }
        }
    }

    @Test
    public void aPushIdUploadThatKeepsFailingIsRetriedThreeTimes() throws Exception {
        signIn("supervisor");
        // This change to the server's account is what keeps this user's uploads failing.
        account("supervisor").addProperty("customerid", "0");
        PushIdAnswers seen = new PushIdAnswers();
        Dispatcher.getInstance().register(seen);
        Controller.getController(ILogin.class).updateRegisterationId();
        // One upload plus three retries gives four answers. After settle there must still be
        // exactly four, so no fifth attempt runs, and the last attempt reports failure.
        waitFor(() -> seen.answers.size() >= 4);
        settle();
        assertEquals(4, seen.answers.size());
        assertFalse(seen.answers.get(3).isSuccess);
    }

    @Test
    public void theApplicationTextOpensTheForemanApplication() {
        LoginActivity login = openLogin();
        // The application link starts the register screen.
        login.applyAccount.performClick();
        assertEquals(RegisterActivity.class.getName(), opened(login));
    }
}
