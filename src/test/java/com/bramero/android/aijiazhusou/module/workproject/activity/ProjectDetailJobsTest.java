/*
 * Robolectric tests of ProjectActivity and the screens it starts. They cover the tab and stage
 * chosen from the intent, the upload tab's stage pictures, the acceptance tab with its notices and
 * submit button, and the information tab with money, plan and people. The inspection history with
 * its detail and CaseActivity's sample photos are covered too. One activity is held in shown at a
 * time: open closes the previous one, and close, which also runs after each test, tears it down
 * and settles outstanding answers. Helpers read the fake server's pictures, stagestates and
 * notices collections to confirm what each action stored.
 */
package com.bramero.android.aijiazhusou.module.workproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBenchSequence;
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.bramero.android.aijiazhusou.bean.BeanProjectListItem;
import com.bramero.android.aijiazhusou.common.activity.ShowBigPitureActivity;
import com.bramero.android.aijiazhusou.common.ui.ViewContainer;
import com.bramero.android.aijiazhusou.module.workproject.ProjectMoneyActivity;
import com.bramero.android.aijiazhusou.module.workproject.UI.BadgeMaskImageView;
import com.bramero.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The project detail (ProjectActivity): the tab and stage it opens on, the stage pictures of the
 * upload tab, the acceptance tab, the project information, the inspection history and the sample
 * pictures of a stage.
 */
public class ProjectDetailJobsTest extends AppTest {

    /**
     * The controller of the activity opened by open; null when none is open. close uses it to run
     * the teardown.
     */
    private ActivityController<ProjectActivity> shown;

    /** Opens the screen; one opened before is closed first. */
    private ProjectActivity open(Intent intent) throws Exception {
        close();
        // setup() runs create, start, resume and visible, so the tabs and their fragments exist
        // when open returns.
        shown = Robolectric.buildActivity(ProjectActivity.class, intent).setup();
        return shown.get();
    }

    /**
     * Every screen hears every answer: the answers still under way for a screen closed here arrive
     * before the next one opens (or the next test starts).
     */
    @After
    public void close() throws Exception {
        if (shown != null) {
            shown.pause().stop().destroy();
            // shown is cleared before settle, so if settle throws, the next close finds null and
            // does not destroy the activity a second time.
            shown = null;
            settle();
        }
    }

    /** As a row of the project lists opens it: the row's item under "paramsBundle", the list's tag. */
    private static Intent fromRow(int projectId, int progressId) {
        // Only id and progressid are filled in. progressid picks the stage the upload tab opens
        // on: fromRow(1004, 3) opens on group 301 with mud_Wood checked, and fromRow(1003, 2)
        // opens on group 201.
        BeanProjectListItem item = new BeanProjectListItem();
        item.id = projectId;
        item.progressid = progressId;
        Bundle bundle = new Bundle();
        bundle.putSerializable("paramsBundle", item);
        return new Intent(context(), ProjectActivity.class).putExtra("Tag", ProjectActivity.tag_working).putExtras(bundle);
    }

    /** The stage list of the upload or the acceptance tab, laid out tall enough for all its rows. */
    private static ListView list(Fragment tab) {
        return laidOut((ListView) tab.getView().findViewById(R.id.listview_project_commen_fragment));
    }

    /** The stage item (e.g. 301) of the upload tab's first group; 0 while it has none. */
    private static int firstGroup(Fragment upload) {
        ListView list = list(upload);
        // A missing adapter and an empty one both read as 0, so a wait on a stage id keeps polling
        // until the list has data.
        return list.getAdapter() == null || list.getAdapter().getCount() == 0 ? 0
                : ((BeanProPicListItem) list.getAdapter().getItem(0)).stageid;
    }

    /** The pictures of a group of the upload tab, with the add cell at the end. */
    private static RecyclerView gallery(Fragment upload, int group) {
        // The gallery is laid out 2000 wide and 300 high so that every picture cell and the
        // trailing add cell are created.
        RecyclerView gallery = (RecyclerView) list(upload).getChildAt(group).findViewById(R.id.recyclerView);
        gallery.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 2000, 300);
        return gallery;
    }

    private static boolean checked(Fragment tab, int stageButton) {
        return ((RadioButton) tab.getView().findViewById(stageButton)).isChecked();
    }

    private static String text(Fragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    /**
     * Counts the server's pictures whose stageid matches, e.g. pictures(201) for the upload tab's
     * first group of project 1003.
     */
    private int pictures(int stageid) {
        int n = 0;
        for (JsonElement p : server.state().getAsJsonArray("pictures")) {
            n += p.getAsJsonObject().get("stageid").getAsInt() == stageid ? 1 : 0;
        }
        return n;
    }

    /**
     * A 20x20 PNG in the cache dir; its width is what the sample upload test checks after the
     * round trip through the server.
     */
    private static File photo(String name) throws Exception {
        File photo = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    private JsonObject stageState(int projectId, int stage) {
        for (JsonElement e : server.state().getAsJsonArray("stagestates")) {
            JsonObject st = e.getAsJsonObject();
            // The project id is stored as the text field _projectid, so the int is compared as a
            // string, while stageid is compared as an int; an unknown pair throws.
            if (st.get("_projectid").getAsString().equals("" + projectId) && st.get("stageid").getAsInt() == stage) {
                return st;
            }
        }
        throw new IllegalArgumentException(projectId + "/" + stage);
    }

    /** The samples screen of stage 201 (the upload tab's first group), with its two samples. */
    private static CaseActivity samplesOfTheFirstGroup(ProjectActivity a) throws Exception {
        Fragment upload = a.upLoadFragment;
        // Group 201 is the first group only for project 1003 on stage 2, which is how the callers
        // open the project.
        waitFor(() -> firstGroup(upload) == 201);
        list(upload).getChildAt(0).findViewById(R.id.casePic).performClick();
        ShadowActivity.IntentForResult samples = shadowOf(a).getNextStartedActivityForResult();
        // The samples screen is started for a result; Robolectric does not launch it, so the test
        // builds CaseActivity itself from the recorded intent.
        assertEquals(ProjectActivity.requestCode_caseActivity, samples.requestCode);
        CaseActivity screen = Robolectric.buildActivity(CaseActivity.class, samples.intent).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.listview_pic_case);
        // The two samples of stage 201 have loaded once the adapter counts 2.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        return screen;
    }

    private static ViewContainer notice(Fragment accept, int row) {
        // Each acceptance row holds its notice in a ViewContainer, whose header carries the
        // notice's title and button.
        return (ViewContainer) list(accept).getChildAt(row).findViewById(R.id.viewContainer);
    }

    /**
     * Returns the _isread flag of a notice by id; an unknown id throws.
     */
    private int isread(int notice) {
        for (JsonElement n : server.state().getAsJsonArray("notices")) {
            if (n.getAsJsonObject().get("id").getAsInt() == notice) {
                return n.getAsJsonObject().get("_isread").getAsInt();
            }
        }
        throw new IllegalArgumentException("" + notice);
    }

    @Test
    public void opensOnTheTabAndStageItsExtrasSay() throws Exception {
        signIn("foreman");
        // a project row: the upload tab on the project's stage
        ProjectActivity row = open(fromRow(1004, 3));
        // A project row opens the upload tab, and progressid 3 gives first group 301 with the
        // mud_Wood stage button checked.
        assertEquals(R.id.upload, row.getRadioGroup().getCheckedRadioButtonId());
        waitFor(() -> firstGroup(row.upLoadFragment) == 301);
        assertTrue(checked(row.upLoadFragment, R.id.mud_Wood));
        assertEquals("佛山市禅城区祖庙路88号保利花园5栋1602", row.mTitleView.getTitleTextView().getText().toString());

        // a construction notice of the workbench: the notice's stage
        BeanMessageWorkBenchSequence notice = new BeanMessageWorkBenchSequence();
        // A workbench notice passes its bean under paramsBundle with Tag 4; its stageid 1 gives
        // first group 101 and the workstart button.
        notice.Tag = 1;
        notice.projectid = 1003;
        notice.stageid = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("paramsBundle", notice);
        ProjectActivity workbench = open(new Intent(context(), ProjectActivity.class).putExtras(bundle).putExtra("Tag", 4));
        assertEquals(R.id.upload, workbench.getRadioGroup().getCheckedRadioButtonId());
        waitFor(() -> firstGroup(workbench.upLoadFragment) == 101);
        assertTrue(checked(workbench.upLoadFragment, R.id.workstart));

        // a rectification's project link: the information tab
        ProjectActivity.startActivity(context(), 1004, -1, 4);
        ProjectActivity info = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(R.id.project_message, info.getRadioGroup().getCheckedRadioButtonId());
        waitFor(() -> "业主：周女士".equals(((TextView) info.findViewById(R.id.name)).getText().toString()));
    }

    @Test
    public void uploadTabAddsAndDeletesStagePictures() throws Exception {
        signIn("foreman");
        ProjectActivity a = open(fromRow(1003, 2));
        Fragment upload = a.upLoadFragment;
        // Stage 2 of project 1003 has two groups, and the first is stage item 201.
        waitFor(() -> firstGroup(upload) == 201 && list(upload).getChildCount() == 2);
        assertTrue(checked(upload, R.id.hydropower));
        View water = list(upload).getChildAt(0);
        assertEquals("水路改造", ((TextView) water.findViewById(R.id.title)).getText().toString());
        assertEquals("示例图(2)", ((TextView) water.findViewById(R.id.casePic_name)).getText().toString());
        assertEquals(2, gallery(upload, 0).getChildCount()); // picture 4002 and the add cell

        // the add cell offers camera or gallery; the picture taken is uploaded into its stage
        RecyclerView pictures = gallery(upload, 0);
        // Child 1 is the add cell, which follows the one picture.
        pictures.getChildAt(1).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // savePath hands the activity a photo file as if the camera had returned it, and the
        // upload into group 201 follows.
        a.savePath(photo("stage.png").getAbsolutePath());
        waitFor(() -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server now holds 2 pictures for 201, and the gallery shows both plus the add cell.
        assertEquals(2, pictures(201));
        waitFor(() -> gallery(upload, 0).getChildCount() == 3);

        // 编辑 shows the delete marks; one deleted leaves the stage
        Button edit = (Button) list(upload).getChildAt(0).findViewById(R.id.buttonEdit);
        edit.performClick();
        // Edit mode shows the delete marks and turns the button into the finish button.
        assertEquals("完成", edit.getText().toString());
        gallery(upload, 0).getChildAt(0).findViewById(R.id.del).performClick();
        waitFor(() -> "删除图片成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, pictures(201));
        assertEquals(2, gallery(upload, 0).getChildCount());
    }

    @Test
    public void aFailedDeleteKeepsThePicture() throws Exception {
        signIn("foreman");
        ProjectActivity a = open(fromRow(1003, 2));
        Fragment upload = a.upLoadFragment;
        waitFor(() -> list(upload).getChildCount() == 2);
        settle(); // the tab asks twice on opening (RadioGroup.check tells its listener twice)
        JsonArray all = server.state().getAsJsonArray("pictures");
        for (int k = 0; k < all.size(); k++) {
            if (all.get(k).getAsJsonObject().get("id").getAsInt() == 4002) {
                all.remove(k); // deleted elsewhere meanwhile
                break;
            }
        }
        list(upload).getChildAt(0).findViewById(R.id.buttonEdit).performClick();
        gallery(upload, 0).getChildAt(0).findViewById(R.id.del).performClick();
        // The picture leaves the gallery at once, before the server answers. After the refusal it
        // is put back: the count goes from 1 to 2, and the adapter item again holds 4002 first.
        assertEquals(1, gallery(upload, 0).getChildCount());
        waitFor(() -> "删除图片失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, gallery(upload, 0).getChildCount());
        BeanProPicListItem water = (BeanProPicListItem) list(upload).getAdapter().getItem(0);
        assertEquals(4002, water.progresspiclist.get(0).id);
    }

    @Test
    public void finishButtonRequestsThePayoutOfTheStage() throws Exception {
        signIn("foreman");
        ProjectActivity a = open(fromRow(1003, 2));
        Fragment upload = a.upLoadFragment;
        Button submit = (Button) upload.getView().findViewById(R.id.submitButton);
        waitFor(() -> submit.getVisibility() == View.VISIBLE);
        assertEquals("完工请款", submit.getText().toString());
        // The amount shown for stage 2 of project 1003; it must still read the same after the
        // detour below.
        assertEquals("12000.00", text(upload, R.id.money));
        // a look at another stage on the acceptance tab leaves the upload tab's stage as it was
        a.findViewById(R.id.project_accept).performClick();
        Fragment accept = a.projectAcceptFragment;
        waitFor(() -> "施工中".equals(text(accept, R.id.state_project)));
        // The acceptance tab's opening requests finish before another stage is chosen there.
        settle();
        accept.getView().findViewById(R.id.workstart).performClick();
        waitFor(() -> "业主已评价".equals(text(accept, R.id.state_project)));
        a.findViewById(R.id.upload).performClick();
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals("12000.00", text(upload, R.id.money));
        submit.performClick();
        // The button hides right after the click. The server then records stage 2 of project 1003
        // with ischeck 1 and auditingstate 0.
        assertEquals(View.GONE, submit.getVisibility());
        waitFor(() -> stageState(1003, 2).get("ischeck").getAsInt() == 1);
        assertEquals(0, stageState(1003, 2).get("auditingstate").getAsInt());
    }

    @Test
    public void aStageNotReachedShowsItsEmptyPage() throws Exception {
        signIn("foreman");
        // no stage reached yet
        ProjectActivity unstarted = open(fromRow(1001, 0));
        Fragment upload = unstarted.upLoadFragment;
        waitFor(() -> upload.getView().findViewById(R.id.emptyPage).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, upload.getView().findViewById(R.id.workunstart).getVisibility());
        assertEquals(View.GONE, list(upload).getVisibility());

        // a later stage of a started project: pictures can't be added, its acceptance is empty
        ProjectActivity a = open(fromRow(1003, 2));
        Fragment later = a.upLoadFragment;
        waitFor(() -> firstGroup(later) == 201);
        settle(); // the tab asks twice on opening
        // The paint stage comes after stage 2 of this project, and it loads group 401. Tapping its
        // gallery only gives the toast, and nothing is uploaded.
        later.getView().findViewById(R.id.paint).performClick();
        waitFor(() -> firstGroup(later) == 401);
        gallery(later, 0).getChildAt(0).performClick();
        assertEquals("该阶段未开始，不能上传图片", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.project_accept).performClick();
        Fragment accept = a.projectAcceptFragment;
        waitFor(() -> "施工中".equals(text(accept, R.id.state_project)));
        settle();
        accept.getView().findViewById(R.id.paint).performClick();
        // On the acceptance tab the same later stage has an empty list and shows the
        // workunstart_state view.
        waitFor(() -> "施工未开始".equals(text(accept, R.id.state_project)));
        assertEquals(0, list(accept).getAdapter().getCount());
        assertEquals(View.VISIBLE, accept.getView().findViewById(R.id.workunstart_state).getVisibility());
    }

    @Test
    public void acceptanceShowsTheStageAndANoticeLeadsToUploadOnItsStage() throws Exception {
        signIn("foreman");
        ProjectActivity a = open(fromRow(1004, 3));
        Fragment upload = a.upLoadFragment;
        waitFor(() -> firstGroup(upload) == 301);
        settle();
        upload.getView().findViewById(R.id.workstart).performClick(); // the upload tab on stage 1
        waitFor(() -> firstGroup(upload) == 101);

        // The acceptance tab opens on the project's own stage (mud_Wood for progress 3), not on
        // workstart, the stage last chosen on the upload tab.
        a.findViewById(R.id.project_accept).performClick();
        Fragment accept = a.projectAcceptFragment;
        // Stage 3 of project 1004 has three notices, so the tab has loaded once the list shows 3
        // rows.
        waitFor(() -> list(accept).getChildCount() == 3);
        settle();
        assertTrue(checked(accept, R.id.mud_Wood));
        assertEquals("监理验收未通过，待整改", text(accept, R.id.state_project));
        assertEquals("2018-02-21", text(accept, R.id.time_projectStart));
        // newest first; a rectification notice offers to upload pictures
        assertEquals(3, list(accept).getChildCount());
        assertEquals("整改通知", notice(accept, 0).getTextview_headerArea().getText().toString());
        assertEquals("图片审核不通过", notice(accept, 1).getTextview_headerArea().getText().toString());
        assertEquals("完工通知", notice(accept, 2).getTextview_headerArea().getText().toString());
        assertEquals("", notice(accept, 2).getButton_headerArea().getText().toString());
        // refused, and no pictures since: the stage can't be handed in again
        Button submit = (Button) accept.getView().findViewById(R.id.submitButton);
        assertEquals("完工请款", submit.getText().toString());
        assertFalse(submit.isClickable());

        Button toUpload = notice(accept, 0).getButton_headerArea();
        assertEquals("去上传图片", toUpload.getText().toString());
        // The notice's button switches the radio group to the upload tab, moves that tab back to
        // the notice's stage 301, and marks notice 3002 read on the server.
        toUpload.performClick();
        assertEquals(R.id.upload, a.getRadioGroup().getCheckedRadioButtonId());
        waitFor(() -> firstGroup(upload) == 301);
        assertTrue(checked(upload, R.id.mud_Wood));
        waitFor(() -> isread(3002) == 1);
    }

    @Test
    public void aCommentRowOffersNoUploadOfANoticeShownBefore() throws Exception {
        signIn("foreman");
        // Project 1005 on stage 4 has two acceptance rows, and row 0 offers an upload. After
        // mud_Wood is chosen, row 0 is a single comment whose button is hidden, although the same
        // row position showed an upload button before.
        ProjectActivity a = open(fromRow(1005, 4));
        a.findViewById(R.id.project_accept).performClick();
        Fragment accept = a.projectAcceptFragment;
        waitFor(() -> list(accept).getChildCount() == 2);
        assertEquals("去上传图片", notice(accept, 0).getButton_headerArea().getText().toString());

        accept.getView().findViewById(R.id.mud_Wood).performClick();
        waitFor(() -> list(accept).getAdapter().getCount() == 1);
        ViewContainer comment = notice(accept, 0);
        assertEquals("泥木评价", comment.getTextview_headerArea().getText().toString());
        assertEquals(View.GONE, comment.getButton_headerArea().getVisibility());
    }

    @Test
    public void infoTabShowsTheProjectAndLeadsToMoneyPlanAndPeople() throws Exception {
        signIn("foreman");
        // CALL_PHONE is granted up front, so confirming the call dialog can start ACTION_CALL
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ProjectActivity a = open(fromRow(1003, 2));
        a.findViewById(R.id.project_message).performClick();
        Fragment info = a.projectMessage;
        waitFor(() -> info.getView() != null && "业主：黄先生".equals(text(info, R.id.name)));
        assertEquals("手机:13900000003", text(info, R.id.phone));
        assertEquals("面积：98.50㎡", text(info, R.id.area));
        assertEquals("户型：三室两厅", text(info, R.id.houseType));
        // The payment grid is measured with unbounded height so all its cells exist; cells 3 to 5
        // hold one payment's name, amount and date.
        RecyclerView payments = (RecyclerView) info.getView().findViewById(R.id.noScrollRecylerveiw);
        payments.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        payments.layout(0, 0, 720, payments.getMeasuredHeight());
        assertEquals(6, payments.getChildCount());
        assertEquals("开工款", ((TextView) payments.getChildAt(3)).getText().toString());
        assertEquals("48000.00", ((TextView) payments.getChildAt(4)).getText().toString());
        assertEquals("2018-03-01", ((TextView) payments.getChildAt(5)).getText().toString());
        // The total shows thousands separators here, while the money screen below shows the same
        // 160000 without them.
        assertEquals("160,000.00", text(info, R.id.projectTotalMoney));

        // the total opens the money details through the foreman's action
        info.getView().findViewById(R.id.projectMoney).performClick();
        Intent money = shadowOf(a).getNextStartedActivity();
        // The money screen is reached through an implicit action; resolveActivity checks that the
        // manifest maps it to ProjectMoneyActivity, and the screen is then built by class name
        // from a copy of that intent.
        assertEquals("producer.ProjectMoneyActivity", money.getAction());
        ResolveInfo details = context().getPackageManager().resolveActivity(money, 0);
        assertEquals(ProjectMoneyActivity.class.getName(), details.activityInfo.name);
        ProjectMoneyActivity moneyScreen = Robolectric.buildActivity(ProjectMoneyActivity.class,
                new Intent(money).setClassName(context(), details.activityInfo.name)).setup().get();
        assertEquals("160000", ((TextView) moneyScreen.findViewById(R.id.projecttotalmoney)).getText().toString());
        assertEquals("¥189000", ((TextView) moneyScreen.findViewById(R.id.materialMoney)).getText().toString());

        // the plan opens the stages of the project
        assertEquals("预计工期：65天", text(info, R.id.period));
        info.getView().findViewById(R.id.projectPlan).performClick();
        // The plan screen is built from the intent the plan row started; it has loaded once its
        // adapter lists six stages.
        SchedulesActivity plan = Robolectric.buildActivity(SchedulesActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView stages = (ListView) plan.findViewById(R.id.listview_schedules);
        waitFor(() -> stages.getAdapter() != null && stages.getAdapter().getCount() == 6);

        // a person's row asks to call them
        ListView people = (ListView) info.getView().findViewById(R.id.listView);
        people.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        people.layout(0, 0, 720, 2000);
        // Row 3 of the people list is the foreman. Tapping it opens a dialog showing the number,
        // and the dialog's right button starts the call with a tel: Uri.
        View foreman = people.getChildAt(3);
        assertEquals("工长", ((TextView) foreman.findViewById(R.id.phone)).getText().toString());
        assertEquals("张建国施工队", ((TextView) foreman.findViewById(R.id.name)).getText().toString());
        foreman.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("13800000001", ((TextView) ask.findViewById(R.id.utils_dialog_message)).getText().toString());
        ask.findViewById(R.id.utils_dialog_right).performClick(); // 呼叫
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
    }

    @Test
    public void inspectionHistoryListsTheRecordsWithTheirDeductions() throws Exception {
        signIn("foreman");
        ProjectActivity a = open(fromRow(1004, 3));
        a.findViewById(R.id.checkHistory).performClick();
        Fragment history = a.checkHistoryFragment;
        // The history fragment's view exists only after the tab is chosen, so the wait checks for
        // it before reading the adapter.
        waitFor(() -> history.getView() != null
                && ((ListView) history.getView().findViewById(R.id.listView)).getAdapter().getCount() == 3);
        ListView records = (ListView) history.getView().findViewById(R.id.listView);
        records.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        records.layout(0, 0, 720, 2000);
        View record = records.getChildAt(1); // between the list's header and footer
        assertEquals("巡检时间：2018-03-15", ((TextView) record.findViewById(R.id.title)).getText().toString());
        assertEquals("施工阶段：泥木阶段\n分站监理：李明", ((TextView) record.findViewById(R.id.textView1)).getText().toString());
        assertEquals("签到时间：14:00", ((TextView) record.findViewById(R.id.textView3)).getText().toString());
        assertEquals("工       长：张建国施工队\n施工工艺：2处问题，40分", ((TextView) record.findViewById(R.id.textView2)).getText().toString());

        record.findViewById(R.id.detail).performClick();
        // The detail screen is built from the intent the record's detail button started.
        CheckHistoryDetailActivity detail = Robolectric.buildActivity(CheckHistoryDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("施工阶段：泥木阶段", ((TextView) detail.findViewById(R.id.stage)).getText().toString());
        assertEquals("佛山市禅城区祖庙路88号保利花园", ((TextView) detail.findViewById(R.id.address)).getText().toString());
        View deduction = detail.findViewById(R.id.grade);
        // The deduction is shown as a signed number.
        assertEquals("-3", ((TextView) deduction).getText().toString());
        detail.findViewById(R.id.pic).performClick();
        Intent picture = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowBigPitureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(server.baseUrl() + "img/history-1004-1.png", picture.getStringArrayExtra("PICURL")[0]);
        ShowBigPitureActivity big = Robolectric.buildActivity(ShowBigPitureActivity.class, picture).setup().get();
        // A single picture URL gives a pager with one page.
        assertEquals(1, ((ViewPager) big.findViewById(R.id.viewPager_showbigpic)).getAdapter().getCount());
    }

    @Test
    public void samplesOfAStageTakeComparisonPhotosAndUploadThem() throws Exception {
        signIn("foreman");
        // Mounted storage lets the camera be opened; the unmounted case is covered by the next
        // test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProjectActivity a = open(fromRow(1003, 2));
        CaseActivity screen = samplesOfTheFirstGroup(a);
        ListView rows = (ListView) screen.findViewById(R.id.listview_pic_case);
        View pressure = laidOut(rows).getChildAt(1);
        assertEquals("打压测试示例", ((TextView) pressure.findViewById(R.id.title_picture)).getText().toString());
        assertEquals("打压0.8MPa保压30分钟无渗漏", ((TextView) pressure.findViewById(R.id.tip)).getText().toString());

        // its comparison slot offers camera or gallery; the camera writes the photo it is given
        pressure.findViewById(R.id.uploadPicture).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // a file:// Uri may not leave the app
        // The test plays the camera: it writes a PNG through the content Uri it was given and then
        // returns RESULT_OK to the screen.
        try (OutputStream out = context().getContentResolver().openOutputStream(output)) {
            Files.copy(photo("shot.png").toPath(), out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

        screen.findViewById(R.id.titleBar_pic_case).findViewById(R.id.titleRightText).performClick(); // 上传
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The upload adds a second picture to stage 201 on the server.
        assertEquals(2, pictures(201));
        JsonArray all = server.state().getAsJsonArray("pictures");
        File stored = new File(context().getCacheDir(), "stored.png");
        // The newest stored picture is the last array element; its picurl is read back through its
        // URL and saved to compare the image width.
        try (InputStream in = new URL(all.get(all.size() - 1).getAsJsonObject().get("picurl").getAsString()).openStream()) {
            Files.copy(in, stored.toPath());
        }
        assertEquals(20, ImageIO.read(stored).getWidth()); // the photo taken, as the upload compressed it
    }

    @Test
    public void samplesEndTheirRefreshAndTakeNoPhotoWithoutStorage() throws Exception {
        signIn("foreman");
        // Unmounted storage makes the screen refuse to take a photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ProjectActivity a = open(fromRow(1003, 2));
        CaseActivity screen = samplesOfTheFirstGroup(a);
        ListView rows = (ListView) screen.findViewById(R.id.listview_pic_case);

        // a pull loads the samples again and its spinner stops with the answer
        JsonArray samples = server.state().getAsJsonArray("samples");
        // One sample of stage 201 is removed, so the reload shows as 2 rows becoming 1.
        for (int k = 0; k < samples.size(); k++) {
            if (samples.get(k).getAsJsonObject().get("stageid").getAsInt() == 201) {
                samples.remove(k);
                break;
            }
        }
        // The spinner is switched on by hand before the pull, so the test can see the answer
        // switch it off.
        screen.swipeRefreshLayout.setRefreshing(true);
        pull(screen.swipeRefreshLayout);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertFalse(screen.swipeRefreshLayout.isRefreshing());

        // with no storage to write to, the camera is not opened
        laidOut(rows).getChildAt(0).findViewById(R.id.uploadPicture).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
        assertEquals("存储卡不可用，不能拍照", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewIntentOpensItsProjectStageAndTab() throws Exception {
        signIn("foreman");
        ProjectActivity a = open(fromRow(1003, 2));
        assertEquals(R.id.upload, a.getRadioGroup().getCheckedRadioButtonId());
        waitFor(() -> firstGroup(a.upLoadFragment) == 201);
        settle(); // the answers about project 1003 are in
        // The new intent carries PROJECTID, PROGRESSID and tab extras; the same activity instance
        // switches to project 1004, progress 3 and the information tab.
        shown.newIntent(new Intent(context(), ProjectActivity.class).putExtra("PROJECTID", 1004).putExtra("PROGRESSID", 3).putExtra("tab", 4));
        assertEquals(1004, a.getProjectId());
        assertEquals(3, a.getProgressId());
        assertEquals(R.id.project_message, a.getRadioGroup().getCheckedRadioButtonId());
        waitFor(() -> a.projectMessage.getView() != null && "业主：周女士".equals(text(a.projectMessage, R.id.name)));
    }

    @Test
    public void infoTabLoadsAgainWhenItsViewIsMadeAgain() throws Exception {
        signIn("foreman");
        ProjectActivity a = open(fromRow(1003, 2));
        a.findViewById(R.id.project_message).performClick();
        Fragment info = a.projectMessage;
        waitFor(() -> info.getView() != null && "业主：黄先生".equals(text(info, R.id.name)));
        // Detaching and attaching the fragment destroys and recreates its view. The new view
        // starts with the progress bar shown and loads the owner again.
        a.getSupportFragmentManager().beginTransaction().detach(info).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(info).commitNow();
        assertEquals(View.VISIBLE, info.getView().findViewById(R.id.progressBar).getVisibility());
        waitFor(() -> "业主：黄先生".equals(text(info, R.id.name)));
    }

    @Test
    public void aStageWithoutSamplesOrPicturesStillShows() throws Exception {
        signIn("foreman");
        ProjectActivity a = open(fromRow(1003, 2));
        Fragment upload = a.upLoadFragment;
        waitFor(() -> list(upload).getChildCount() == 2);
        settle(); // the tab asks twice on opening
        // an answer whose first stage has no sample entry and whose second has no picture list
        ((BeanProPicListItem) list(upload).getAdapter().getItem(0)).faqentity = null;
        ((BeanProPicListItem) list(upload).getAdapter().getItem(1)).progresspiclist = null;
        ((android.widget.BaseAdapter) list(upload).getAdapter()).notifyDataSetChanged();
        // With faqentity null the sample count reads 0 rather than failing, and with
        // progresspiclist null the second group's gallery has only the add cell.
        assertEquals("示例图(0)", ((TextView) list(upload).getChildAt(0).findViewById(R.id.casePic_name)).getText().toString());
        assertEquals(1, gallery(upload, 1).getChildCount()); // the add cell
    }

    @Test
    public void removingTheBadgeKeepsTheMaskAroundThePicture() {
        // The picture needs a parent before setBadgeMaskImageView. Afterwards the picture sits in
        // a container that took its place as the cell's only child, beside the mask. Removing the
        // badge must leave the container, the picture and the mask where they were.
        FrameLayout cell = new FrameLayout(context());
        BadgeMaskImageView picture = new BadgeMaskImageView(context());
        cell.addView(picture);
        picture.setBadgeMaskImageView();
        View mask = picture.getMaskView();
        picture.removeBadgeView();
        assertEquals(null, picture.getBadgeView());
        assertEquals(1, cell.getChildCount());
        assertEquals(cell.getChildAt(0), picture.getParent());
        assertEquals(picture.getParent(), mask.getParent());
    }

}
