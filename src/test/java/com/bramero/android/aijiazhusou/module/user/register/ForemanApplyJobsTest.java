/*
 * Robolectric tests of the foreman application screen, RegisterActivity. openApplication first
 * requests an SMS code for the fixed number PHONE and waits until the fake server has issued it.
 * The tests then fill the name and code fields and submit, checking toasts, the result dialog and
 * what the server stored under foremanapplies. The code request has to come first because the
 * tests type back the code read from server.lastCode.
 */
package com.bramero.android.aijiazhusou.module.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The foreman application (申请账号 on the login screen): name, phone and SMS code, sent to
 * passport.foremanapply.
 */
public class ForemanApplyJobsTest extends AppTest {

    private static final String PHONE = "13900000009";

    private RegisterActivity openApplication() throws Exception {
        RegisterActivity apply = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(context(), RegisterActivity.class)).setup().get();
        type(apply, R.id.phone_number, PHONE);
        // performClick returns false when no click listener is set, so with this ten-digit number
        // the code button has no listener; retyping the eleven-digit PHONE gives it one and starts
        // a 60-second countdown that leaves the button unclickable.
        type(apply, R.id.phone_number, "1390000000");
        assertFalse(apply.getSecurityCode.performClick());
        type(apply, R.id.phone_number, PHONE);
        assertTrue(apply.getSecurityCode.performClick());
        assertEquals("60s", apply.getSecurityCode.getText().toString());
        assertFalse(apply.getSecurityCode.isClickable());
        // A non-null lastCode means the server has issued a code for PHONE; the tests type that
        // code back to pass the check.
        waitFor(() -> server.lastCode(PHONE) != null);
        return apply;
    }

    @Test
    public void anApplicationWithTheSmsCodeIsStoredAndConfirmed() throws Exception {
        RegisterActivity apply = openApplication();
        type(apply, R.id.account, "王五");
        type(apply, R.id.set_security_code, server.lastCode(PHONE));
        apply.summitButton.performClick();
        // The loading dialog shows first, then the message dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_message) != null);

        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.utils_dialog_message)).getText().toString());
        JsonArray applies = server.state().getAsJsonArray("foremanapplies");
        // The newest application is the last element of the array.
        JsonObject stored = applies.get(applies.size() - 1).getAsJsonObject();
        assertEquals("王五", stored.get("username").getAsString());
        assertEquals(PHONE, stored.get("phone").getAsString());
        assertEquals("android", stored.get("source").getAsString());
        // The screen stays open while the dialog shows and finishes only when its right button is
        // pressed.
        assertFalse(apply.isFinishing());
        done.findViewById(R.id.utils_dialog_right).performClick();
        assertTrue(apply.isFinishing());
    }

    @Test
    public void theApplicationChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        RegisterActivity apply = openApplication();
        apply.summitButton.performClick();
        // With the name empty, submit stops at the first check and sends nothing.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.account, "Li Ming");
        // The name is checked while it is typed: "Li Ming" is refused here, and "LiMing" further
        // down passes, so the space is the rejected character.
        assertEquals("姓名中有不合法字符", ShadowToast.getTextOfLatestToast());
        apply.summitButton.performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // The code typed always differs from the one the server issued, so the server must refuse
        // it: 111111 if the issued code happens to be 000000, otherwise 000000.
        type(apply, R.id.set_security_code, "000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        // The toast is reset so that the next assertion sees a toast raised by this submit, not
        // the one left over from typing the name.
        ShadowToast.reset();
        apply.summitButton.performClick();
        // The invalid name still blocks the submit once a code is present, so the request is not
        // sent.
        assertEquals("姓名中有不合法字符", ShadowToast.getTextOfLatestToast());

        type(apply, R.id.account, "LiMing");
        apply.summitButton.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the issued code in place and no application stored.
        assertNotNull(server.lastCode(PHONE));
        assertEquals(0, server.state().getAsJsonArray("foremanapplies").size());
    }
}
