/*
 * Tests a project's period screens through Robolectric against a local test server whose JSON
 * state the tests read and edit through server.state(). Each test first picks an account with
 * signIn, then builds PeriodPlanActivity or ApplyPeriodDelayActivity from an Intent and waits
 * until the server's answer has filled the views. It then clicks views, fills EditTexts and
 * presses dialog buttons, and checks both what the screen shows and what the server saved. The
 * period and applications helpers read the saved state back, and reopening a screen shows that the
 * saved data is loaded again.
 */
package com.bramero.android.aijiazhusou.module.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.utils.DateUtil;
import com.bramero.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A project's period (project row button 工期安排/工期查看): arranging the plan, the delay view
 * with its applications, and applying for a delay. Tall screen, so that the lists make all rows.
 */
@Config(qualifiers = "w411dp-h1400dp")
public class PeriodJobsTest extends AppTest {

    /**
     * Searches the server's "periods" array in order and returns the first entry whose "projectid"
     * matches, as the live object, so the tests see what the server saved.
     */
    private JsonObject period(int projectId) {
        for (JsonElement p : server.state().getAsJsonArray("periods")) {
            if (p.getAsJsonObject().get("projectid").getAsInt() == projectId) {
                return p.getAsJsonObject();
            }
        }
        // A project with no period fails the test at once with its id as the message, instead of
        // handing back null.
        throw new IllegalArgumentException("" + projectId);
    }

    private JsonArray applications(int projectId, int stage) {
        // Stages are numbered from 1 here, so stage 3 reads index 2 of duration.delay, and its
        // "delaylist" holds that stage's applications.
        JsonArray stages = period(projectId).getAsJsonObject("duration").getAsJsonArray("delay");
        return stages.get(stage - 1).getAsJsonObject().getAsJsonArray("delaylist");
    }

    /** The screen as the project row's button opens it, once the period has loaded. */
    private PeriodPlanActivity open(String projectId) throws Exception {
        // The id goes in as a String extra, while the apply screen below takes projectId as a
        // long.
        Intent intent = new Intent(context(), PeriodPlanActivity.class).putExtra("id", projectId);
        final PeriodPlanActivity plan = Robolectric.buildActivity(PeriodPlanActivity.class, intent).setup().get();
        // Six rows is the stage count of every period these tests open, and the tall @Config
        // screen keeps all six laid out as children, so getChildAt(0..5) can reach each row.
        waitFor(() -> plan.listView.getChildCount() == 6);
        return plan;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads a stage's day label, for example "默认5天" while the plan is unsaved and "5天" once it has
     * been submitted.
     */
    private static String days(PeriodPlanActivity plan, int row) {
        return text(plan.listView.getChildAt(row), R.id.progressDay);
    }

    private static void pickStartDate(PeriodPlanActivity plan) {
        // The start view opens a popup, and confirming it without moving the picker keeps today's
        // date, which the tests compare with DateUtil.getDateToDay(now).
        plan.startTimeView.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.confirm).performClick();
    }

    private static void setDays(PeriodPlanActivity plan, int row, String days) {
        // Tapping a row's content opens the days dialog, and sure applies the typed value or
        // rejects it with a toast.
        plan.listView.getChildAt(row).findViewById(R.id.content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.planDay)).setText(days);
        dialog.findViewById(R.id.sure).performClick();
        // Runs the work the dialog posted to the main looper, so the row's label has been updated
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertLocked(PeriodPlanActivity plan) {
        assertEquals(View.GONE, plan.submitButton.getVisibility());
        assertFalse(plan.startTimeView.isEnabled());
        // Only the first row is checked for a missing click listener, standing for every row.
        View content = plan.listView.getChildAt(0).findViewById(R.id.content);
        assertFalse(content.hasOnClickListeners());
    }

    @Test
    public void planIsArrangedSubmittedAndShownLocked() throws Exception {
        signIn("planner");
        PeriodPlanActivity plan = open("1001");
        // The contract runs June 30 days, July 31 and August 29, so counting both end dates gives
        // 90.
        assertEquals("合同工期：2018-06-01 ~ 2018-08-29  共90天", plan.periodTextView.getText().toString());
        assertEquals(View.VISIBLE, plan.submitButton.getVisibility());
        assertEquals("默认5天", days(plan, 0));

        pickStartDate(plan);
        String today = DateUtil.getDateToDay(System.currentTimeMillis());
        assertEquals(today, plan.startTimeView.getText().toString());
        setDays(plan, 1, "18");
        assertEquals("18天", days(plan, 1));
        // Submitting does not send at once: it first opens a confirm dialog, and its right button
        // goes on with the submission.
        plan.submitButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("提交后工期将不能修改，是否确认提交？", text(confirm.getWindow().getDecorView(), R.id.utils_dialog_message));
        confirm.findViewById(R.id.utils_dialog_right).performClick();

        // The submit button hides only after the server has answered, so this wait orders the
        // reads of the server state below.
        waitFor(() -> plan.submitButton.getVisibility() == View.GONE);
        // Status becomes 0 once a plan is submitted, while a refused submission leaves it at 2, as
        // the contract check test shows.
        assertEquals(0, period(1001).get("status").getAsInt());
        JsonObject saved = period(1001).getAsJsonObject("disduration");
        assertEquals(1001, saved.get("projectid").getAsInt());
        assertEquals(today, saved.get("begindate").getAsString());
        JsonArray stages = saved.getAsJsonArray("duration");
        // Stage 1 was never edited, so its default 5 days is what gets submitted.
        assertEquals(5, stages.get(0).getAsJsonObject().get("days").getAsInt());
        assertEquals(18, stages.get(1).getAsJsonObject().get("days").getAsInt());
        assertLocked(plan);
        assertEquals("18天", days(plan, 1));

        // A second screen built from the same id shows that the saved plan is loaded again, with
        // no "默认" prefix and still locked.
        PeriodPlanActivity again = open("1001");
        assertEquals(today, again.startTimeView.getText().toString());
        assertEquals("5天", days(again, 0));
        assertEquals("18天", days(again, 1));
        assertLocked(again);
    }

    @Test
    public void planIsEditableOnlyUnsubmittedByAppType2Without0718() throws Exception {
        signIn("planner");
        // Project 1002 was submitted before the test starts, so it opens locked with its saved
        // date and days.
        PeriodPlanActivity submitted = open("1002");
        assertLocked(submitted);
        assertEquals("2018-06-10", submitted.startTimeView.getText().toString());
        assertEquals("18天", days(submitted, 1));

        signIn("foreman");
        assertLocked(open("1001"));

        signIn("supervisor");
        // Other accounts see even the unsubmitted plan 1001 as read only.
        PeriodPlanActivity viewer = open("1001");
        assertLocked(viewer);
        assertEquals("5天", days(viewer, 0));
    }

    @Test
    public void planChecksStartDateDaysContractAndUnsavedChanges() throws Exception {
        signIn("planner");
        PeriodPlanActivity plan = open("1001");
        // Submitting before a start date is picked stops at the first check, so the days are never
        // looked at.
        plan.submitButton.performClick();
        assertEquals("请选择开工时间", ShadowToast.getTextOfLatestToast());

        // Zero days is refused in the dialog, and the row keeps its default.
        setDays(plan, 0, "0");
        assertEquals("工期天数必须大于0", ShadowToast.getTextOfLatestToast());
        assertEquals("默认5天", days(plan, 0));

        pickStartDate(plan);
        // Sixty days in one stage, together with the other stages, runs past the 90-day contract,
        // so the submission is refused on the screen.
        setDays(plan, 2, "60");
        plan.submitButton.performClick();
        assertEquals("不能超过合同工期", ShadowToast.getTextOfLatestToast());
        assertEquals(2, period(1001).get("status").getAsInt());

        // leaving with unsaved changes asks first; 取消 drops them
        plan.onBackPressed();
        assertFalse(plan.isFinishing());
        // The left button (取消) drops the unsaved changes and lets the screen finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_left).performClick();
        assertTrue(plan.isFinishing());
    }

    @Test
    public void failedLoadShowsTheReason() throws Exception {
        signIn("planner");
        // Two failing loads: an unknown project, and a project without a period. Each one shows
        // the server's reason in Tips above the empty view.
        for (String[] c : new String[][]{{"9999", "项目不存在"}, {"1005", "该项目暂无工期信息"}}) {
            Intent intent = new Intent(context(), PeriodPlanActivity.class).putExtra("id", c[0]);
            final PeriodPlanActivity plan = Robolectric.buildActivity(PeriodPlanActivity.class, intent).setup().get();
            final TextView tips = (TextView) plan.findViewById(R.id.Tips);
            // The wait is for any text at all, because Tips stays empty until the answer arrives.
            waitFor(() -> tips.getText().length() > 0);
            assertEquals(c[1], tips.getText().toString());
            assertEquals(View.VISIBLE, plan.findViewById(R.id.emptyView).getVisibility());
        }
    }

    @Test
    public void delayViewShowsActualPeriodAndApplications() throws Exception {
        signIn("foreman");
        PeriodPlanActivity plan = open("1003");
        assertEquals(View.GONE, plan.submitButton.getVisibility());
        // The actual-period label is the first child of the start view's parent. March 1 to May 6,
        // counting both ends, is 31 + 30 + 6 = 67 days.
        TextView actual = (TextView) ((ViewGroup) plan.startTimeView.getParent()).getChildAt(0);
        assertEquals("实际工期：2018-03-01 ~ 2018-05-06  共67天", actual.getText().toString());

        View stage2 = plan.listView.getChildAt(1);
        assertEquals("水电阶段  15天", text(stage2, R.id.progressName));
        View application = ((ListView) stage2.findViewById(R.id.listView)).getChildAt(0);
        assertEquals("审核中", text(application, R.id.status));
        assertEquals("延期原因：业主原因（业主要求变更）,业主增加两个插座点位", text(application, R.id.content2));
        // A stage with an application under review cannot be applied for again.
        assertFalse(stage2.findViewById(R.id.delayButton).isEnabled());

        View stage3 = plan.listView.getChildAt(2);
        // Stage 3 has no applications, so its inner list is hidden and its button opens the apply
        // screen.
        assertEquals(View.GONE, stage3.findViewById(R.id.listView).getVisibility());
        stage3.findViewById(R.id.delayButton).performClick();
        Intent next = shadowOf(plan).getNextStartedActivity();
        assertEquals(ApplyPeriodDelayActivity.class.getName(), next.getComponent().getClassName());
        // The stage id given to the apply screen is 3, one more than the row's index of 2.
        assertEquals(1003L, next.getLongExtra("projectId", 0));
        assertEquals(3, next.getIntExtra("stageId", 0));
    }

    @Test
    public void delayViewShowsAuditResultsAndNoApplyButtonWithout0717() throws Exception {
        signIn("supervisor");
        PeriodPlanActivity plan = open("1004");
        // For this account the apply button is INVISIBLE, not GONE, on all six rows.
        for (int row = 0; row < 6; row++) {
            assertEquals(View.INVISIBLE, plan.listView.getChildAt(row).findViewById(R.id.delayButton).getVisibility());
        }
        View approved = ((ListView) plan.listView.getChildAt(1).findViewById(R.id.listView)).getChildAt(0);
        // An approved application shows the granted days after its status.
        assertEquals("审核通过   延期3天", text(approved, R.id.status));
        View rejected = ((ListView) plan.listView.getChildAt(2).findViewById(R.id.listView)).getChildAt(0);
        assertEquals("审核不通过", text(rejected, R.id.status));
        // A rejected application shows the reason it was turned down in content1, and its picture
        // view is shown.
        assertEquals("驳回原因：降雨天数不符", text(rejected, R.id.content1));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.pic).getVisibility());
    }

    /** The apply screen as stage 3's 申请延期 opens it, once the reasons have loaded. */
    private ActivityController<ApplyPeriodDelayActivity> openApply() throws Exception {
        // These are the same extras that stage 3's button put in the Intent checked above.
        Intent intent = new Intent(context(), ApplyPeriodDelayActivity.class)
                .putExtra("projectId", 1003L).putExtra("stageId", 3);
        ActivityController<ApplyPeriodDelayActivity> controller =
                Robolectric.buildActivity(ApplyPeriodDelayActivity.class, intent).setup();
        final ViewGroup root = (ViewGroup) controller.get().findViewById(R.id.root);
        // Four children in root mean that the loaded reasons have been added to the screen.
        waitFor(() -> root.getChildCount() == 4);
        return controller;
    }

    /** Submits and waits until the screen closes; it stays registered for answers until destroyed. */
    private static void submitAndClose(ActivityController<ApplyPeriodDelayActivity> controller) throws Exception {
        final ApplyPeriodDelayActivity apply = controller.get();
        apply.findViewById(R.id.submit).performClick();
        waitFor(apply::isFinishing);
        // Destroying the screen after it finishes stops it from taking server answers meant for
        // screens that later tests open.
        controller.pause().stop().destroy();
    }

    @Test
    public void delayApplicationIsSavedAndShownUnderReview() throws Exception {
        signIn("foreman");
        ActivityController<ApplyPeriodDelayActivity> controller = openApply();
        ApplyPeriodDelayActivity apply = controller.get();
        ViewGroup root = (ViewGroup) apply.findViewById(R.id.root);
        assertEquals("业主原因", ((TextView) root.getChildAt(0)).getText().toString());
        // Selecting 业主原因 opens its tag panel with two tags, and leaves the picture field hidden.
        root.getChildAt(0).performClick();
        ViewGroup tags = (ViewGroup) apply.findViewById(R.id.tags);
        assertEquals(2, tags.getChildCount());
        assertEquals(View.GONE, apply.findViewById(R.id.picRoot).getVisibility());
        tags.getChildAt(1).performClick();
        ((EditText) apply.findViewById(R.id.days)).setText("4");
        ((EditText) apply.findViewById(R.id.remark)).setText("业主付款晚");
        submitAndClose(controller);

        JsonObject saved = applications(1003, 3).get(0).getAsJsonObject();
        // The saved name joins the reason and the chosen tag in parentheses.
        assertEquals("业主原因（业主未按时付款）", saved.get("delayreasonname").getAsString());
        assertEquals(4, saved.get("_delaydays").getAsInt());
        // The type id is saved as the string "12", and the creator id comes from the signed-in
        // foreman.
        assertEquals("12", saved.get("_delaytypeid").getAsString());
        assertEquals("10001", saved.get("_creatorid").getAsString());

        // Reopening the plan shows the new application under stage 3 and disables that stage's
        // button.
        View stage3 = open("1003").listView.getChildAt(2);
        View application = ((ListView) stage3.findViewById(R.id.listView)).getChildAt(0);
        assertEquals("审核中", text(application, R.id.status));
        assertEquals("延期原因：业主原因（业主未按时付款）,业主付款晚", text(application, R.id.content2));
        assertFalse(stage3.findViewById(R.id.delayButton).isEnabled());
    }

    @Test
    public void delayApplicationChecksItsFieldsAndUploadsThePhoto() throws Exception {
        signIn("foreman");
        ActivityController<ApplyPeriodDelayActivity> controller = openApply();
        ApplyPeriodDelayActivity apply = controller.get();
        ViewGroup root = (ViewGroup) apply.findViewById(R.id.root);
        View submit = apply.findViewById(R.id.submit);
        root.getChildAt(0).performClick();
        // The checks run in order: days first, then the type, so a missing type is reported only
        // after days have been entered.
        submit.performClick();
        assertEquals("请输入延期天数", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.days)).setText("2");
        submit.performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());

        root.getChildAt(2).performClick(); // 天气原因, below the panel; the panel moves under it
        // The panel moved below the tapped reason, so index 2 still holds a DelayReasonView.
        assertTrue(root.getChildAt(2) instanceof DelayReasonView);
        // 天气原因 has no types but needs a picture, so the type panel hides and the picture field
        // shows.
        assertEquals(View.GONE, apply.findViewById(R.id.typeRoot).getVisibility());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.picRoot).getVisibility());
        ((EditText) apply.findViewById(R.id.days)).setText("2");
        submit.performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        File photo = new File(context().getCacheDir(), "rain.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands over the file path as the picture, as a photo picked on the device would be.
        apply.savePath(photo.getAbsolutePath());
        submitAndClose(controller);

        JsonObject saved = applications(1003, 3).get(0).getAsJsonObject();
        assertEquals("天气原因", saved.get("delayreasonname").getAsString());
        // The saved picture is a URL of the file that the server stored, not the local path.
        assertTrue(saved.get("pics").getAsString().startsWith(server.baseUrl() + "files/resource_"));
    }

    @Test
    public void aDeselectedReasonSendsNothingAndTappedAgainIsSelected() throws Exception {
        signIn("foreman");
        ApplyPeriodDelayActivity apply = openApply().get();
        ViewGroup root = (ViewGroup) apply.findViewById(R.id.root);
        View owner = root.getChildAt(0);
        owner.performClick();
        ((ViewGroup) apply.findViewById(R.id.tags)).getChildAt(1).performClick();
        ((EditText) apply.findViewById(R.id.days)).setText("4");
        // A second tap deselects the reason and hides its panel, and a submit then sends nothing,
        // so no loading dialog is shown.
        owner.performClick();
        assertFalse(owner.isSelected());
        assertEquals(View.GONE, root.getChildAt(1).getVisibility());
        apply.findViewById(R.id.submit).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading == null || !loading.isShowing());

        // A third tap selects the reason again and brings its panel back.
        owner.performClick();
        assertTrue(owner.isSelected());
        assertEquals(View.VISIBLE, root.getChildAt(1).getVisibility());
    }

    @Test
    public void reasonsCancelledByLeavingTheAppLoadOnReturn() throws Exception {
        signIn("foreman");
        Intent intent = new Intent(context(), ApplyPeriodDelayActivity.class)
                .putExtra("projectId", 1003L).putExtra("stageId", 3);
        ActivityController<ApplyPeriodDelayActivity> controller =
                Robolectric.buildActivity(ApplyPeriodDelayActivity.class, intent).create().start().resume();
        // Stopping cancels the reasons request, and restarting the screen must send it again for
        // the four children to appear.
        controller.pause().stop();
        controller.restart().resume();
        final ViewGroup root = (ViewGroup) controller.get().findViewById(R.id.root);
        waitFor(() -> root.getChildCount() == 4);
    }

    @Test
    public void delayApplicationSentJustBeforeLeavingTheAppIsSavedAndClosesTheScreen() throws Exception {
        signIn("foreman");
        ActivityController<ApplyPeriodDelayActivity> controller = openApply();
        ApplyPeriodDelayActivity apply = controller.get();
        ((ViewGroup) apply.findViewById(R.id.root)).getChildAt(1).performClick(); // 天气原因, with a photo
        ((EditText) apply.findViewById(R.id.days)).setText("2");
        File photo = new File(context().getCacheDir(), "storm.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        apply.savePath(photo.getAbsolutePath());
        apply.findViewById(R.id.submit).performClick();
        controller.pause().stop(); // left while the photo uploads
        // Even though the screen is stopped, the upload and the save still finish, the loading
        // dialog closes, and the screen finishes.
        waitFor(apply::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("天气原因", applications(1003, 3).get(0).getAsJsonObject().get("delayreasonname").getAsString());
        controller.destroy();
    }

    @Test
    public void aLoadedPeriodCanBePutIntoABundle() throws Exception {
        // the delay view's actual period, and a submitted plan's stages
        for (String[] c : new String[][]{{"foreman", "1003"}, {"planner", "1002"}}) {
            signIn(c[0]);
            Intent intent = new Intent(context(), PeriodPlanActivity.class).putExtra("id", c[1]);
            ActivityController<PeriodPlanActivity> controller = Robolectric.buildActivity(PeriodPlanActivity.class, intent).setup();
            waitFor(() -> controller.get().listView.getChildCount() == 6);
            Bundle bundle = new Bundle();
            // The period that was loaded goes into the Bundle as a Serializable, so writing the
            // Bundle to a Parcel serializes it and fails the test if any part cannot be
            // serialized.
            bundle.putSerializable("period", controller.get().periodBean);
            Parcel parcel = Parcel.obtain();
            bundle.writeToParcel(parcel, 0);
            // The parcel is only written, never read back, and recycle returns it to the pool.
            parcel.recycle();
            controller.pause().stop().destroy();
        }
    }
}
