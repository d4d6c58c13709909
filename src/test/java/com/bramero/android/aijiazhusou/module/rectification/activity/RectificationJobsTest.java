/*
 * Drives the rectification list, search and detail screens under Robolectric against the fake
 * server state that AppTest provides. Each test seeds or edits that server JSON, signs in as a
 * role, opens a screen, taps its views, and then checks either the rendered rows or the seeded
 * question's auditingstate. In these tests a question at 0 waits for rectification and one at 1
 * waits for audit. A foreman's submission moves it from 0 to 1, a pass moves it to 3 and a fail
 * moves it to 4. Tests that open a detail stop the list's controller first and restart it later,
 * which shows that the list reloads.
 */
package com.bramero.android.aijiazhusou.module.rectification.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.bean.BeanRecitificationNotificationListItem;
import com.bramero.android.aijiazhusou.module.rectification.viewholder.RectificationAuditDetailSecondLeverViewHolder;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.wedget.BarViewPager;
import com.bramero.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * The rectifications (desk tile 整改问题): the lists by state as foreman and supervisor, the
 * keyword search, rectifying as foreman and reviewing as supervisor.
 */
public class RectificationJobsTest extends AppTest {

    /** A 1x1 PNG, as the camera or the gallery leaves a picture. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /**
     * Returns the controller rather than the activity, so a test can pause and stop the list while
     * a detail is open and restart it afterwards.
     */
    private static ActivityController<RectificationNotificationListActivity> openList() {
        return Robolectric.buildActivity(RectificationNotificationListActivity.class,
                new Intent(context(), RectificationNotificationListActivity.class)).setup();
    }

    /** The list of the pager's page (pages are created in order, one beside the shown one). */
    private static ListView tab(Activity activity, int page) {
        // A child's index matches its page only because the pager adds its pages in order. A page
        // more than one step from the shown one does not exist yet, so getChildAt would give null
        // here.
        ViewGroup view = (ViewGroup) ((BarViewPager) activity.findViewById(R.id.viewPager)).getChildAt(page);
        return laidOut((ListView) view.findViewById(R.id.list));
    }

    /**
     * Collects the ids of the adapter's bean items and skips any other kind of item the adapter
     * holds. An empty adapter gives an empty list, so a waitFor on an exact id list keeps polling
     * until the rows arrive.
     */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof BeanRecitificationNotificationListItem) {
                ids.add(((BeanRecitificationNotificationListItem) item).id);
            }
        }
        return ids;
    }

    /**
     * A list with no children yet counts as not empty. Without that check, waitFor could pass
     * before the empty page is laid out.
     */
    private static boolean showsEmptyPage(ListView list) {
        return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.Tips) != null;
    }

    /**
     * Fails with a cast or null error if the id is missing or is not a TextView, which makes a
     * wrong layout show up at once.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The detail screen as its callers start it, once its sections have arrived. */
    private static RectificationAuditDetailActivity openDetail(Intent intent, int rows) throws Exception {
        // setup runs create, start and resume, but the sections load asynchronously, so the screen
        // is not ready when setup returns.
        RectificationAuditDetailActivity detail = Robolectric.buildActivity(RectificationAuditDetailActivity.class, intent)
                .setup().get();
        // Waits for a section and also for exactly the expected number of question rows, so
        // callers can index rows 0 to rows-1 right away.
        waitFor(() -> ((LinearLayout) detail.findViewById(R.id.content)).getChildCount() > 0
                && questions(detail).getChildCount() == rows);
        return detail;
    }

    /**
     * Holds the extras that the list itself puts on a row's intent. In the tests, PAGE_TYPE is 1
     * when a supervisor audits, 2 when a foreman rectifies and 3 when a rectified row is viewed.
     * STAGEID is an int and PROJECTID is a string.
     */
    private static Intent detailIntent(String inspectid, int pageType, int stageid, String projectid) {
        return new Intent(context(), RectificationAuditDetailActivity.class).putExtra("INSPECTID", inspectid)
                .putExtra("PAGE_TYPE", pageType).putExtra("STAGEID", stageid).putExtra("PROJECTID", projectid);
    }

    /**
     * Only the first section is read, since each inspection in these tests yields one.
     */
    private static View section(RectificationAuditDetailActivity detail) {
        return ((LinearLayout) detail.findViewById(R.id.content)).getChildAt(0);
    }

    private static RecyclerView questions(RectificationAuditDetailActivity detail) {
        return (RecyclerView) section(detail).findViewById(R.id.recyclerView);
    }

    /**
     * getChildAt returns only laid-out children, so the row must be on screen.
     */
    private static View question(RectificationAuditDetailActivity detail, int row) {
        return questions(detail).getChildAt(row);
    }

    /**
     * Overwrites any cache file of the same name with the decoded picture, so one name can be
     * reused across calls.
     */
    private static File photo(String name) throws Exception {
        File file = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.getDecoder().decode(PNG));
        }
        return file;
    }

    /** Taps the question's add tile, chooses the gallery and picks the file there. */
    private static void pickPhoto(RectificationAuditDetailActivity detail, View question, File file) {
        ((RecyclerView) question.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Takes the newest popup the application has shown, which is the one the tile tap just
        // opened, and picks its gallery button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        // Reading the next started-for-result intent consumes it, so each pick must follow its own
        // tile tap.
        Intent gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answers the gallery request the way a gallery would, with RESULT_OK and the file's Uri
        // as data.
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Fails unless the newest dialog is showing with exactly this message. The dialog is returned
     * so the caller can tap a button. On the discard prompt the left button discards and the right
     * one stays, and on the submit prompt the left button confirms.
     */
    private static Dialog dialogSaying(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.utils_dialog_message));
        return dialog;
    }

    /**
     * Scans every inspection's question array for the scoreid and returns the live object, so
     * editing it changes what the server serves next. An unknown id throws, naming the id.
     */
    private JsonObject seeded(String scoreid) {
        for (JsonElement inspection : server.state().getAsJsonArray("inspections")) {
            for (JsonElement q : inspection.getAsJsonObject().getAsJsonArray("question")) {
                if (scoreid.equals(q.getAsJsonObject().get("scoreid").getAsString())) {
                    return q.getAsJsonObject();
                }
            }
        }
        throw new IllegalArgumentException(scoreid);
    }

    /**
     * Reads the state from the live server data, so it shows what a submission has written.
     */
    private int state(String scoreid) {
        return seeded(scoreid).get("auditingstate").getAsInt();
    }

    /** An inspection of project 1001 (the seeded supervisor's) with one question per state. */
    private void addInspection(String id, String createtime, int... states) {
        // Must run before signIn and openList, because it edits the same server state that the
        // first load reads.
        JsonObject inspection = new JsonObject();
        inspection.addProperty("id", id);
        inspection.addProperty("projectid", "1001");
        inspection.addProperty("stageid", 2);
        inspection.addProperty("type", 2);
        inspection.addProperty("realname", "李明");
        inspection.addProperty("createtime", createtime);
        JsonArray questions = new JsonArray();
        for (int n = 0; n < states.length; n++) {
            JsonObject q = new JsonObject();
            // Scoreids are the id, a dash and the position. For example, addInspection("5901", t,
            // 0, 1) makes 5901-0 at state 0 and 5901-1 at state 1.
            q.addProperty("scoreid", id + "-" + n);
            q.addProperty("title", "问题" + n);
            q.addProperty("score", 1);
            q.addProperty("auditingstate", states[n]);
            questions.add(q);
        }
        inspection.add("question", questions);
        // Appended after the seeded inspections, so the list order shown comes from createtime and
        // not from position.
        server.state().getAsJsonArray("inspections").add(inspection);
    }

    @Test
    public void supervisorListsWaitingForAuditAndForRectification() throws Exception {
        signIn("supervisor");
        RectificationNotificationListActivity list = openList().get();
        // The supervisor gets three tabs, while the foreman gets only two.
        assertEquals(3, ((ViewGroup) list.findViewById(R.id.radioGroup)).getChildCount());
        // Both tabs load on their own, so the test waits until each holds its expected ids.
        waitFor(() -> ids(tab(list, 0)).equals(asList("5002", "5003")) && ids(tab(list, 1)).equals(asList("5001")));

        ListView audit = tab(list, 0);
        assertEquals("去审核", text(audit.getChildAt(0), R.id.audit));
        // The first row, 5002, is shown as overdue.
        assertEquals("超时", text(audit.getChildAt(0), R.id.state));
        // 5003 waits for the headquarters: permission 0723 audits either level.
        assertEquals("去审核", text(audit.getChildAt(1), R.id.audit));
        // The supervisor only looks at what waits for the foreman: no button on those rows.
        View reform = tab(list, 1).getChildAt(0);
        // The button's parent is hidden, not just the button.
        assertEquals(View.GONE, ((View) reform.findViewById(R.id.audit).getParent()).getVisibility());

        // The search icon searches the tab shown.
        list.findViewById(R.id.titleRightImg).performClick();
        // The search intent carries pageType 1 for the first tab. After tab2 brings page index 1
        // forward, it carries 2, which is the page index plus one.
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(RectificationNotificationSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("pageType", 0));
        // Clicking the tab turns the pager, as the next assertion on getCurrentItem confirms.
        list.findViewById(R.id.tab2).performClick();
        assertEquals(1, ((BarViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());
        list.findViewById(R.id.titleRightImg).performClick();
        assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("pageType", 0));
    }

    @Test
    public void foremanListsWaitingForRectificationAndRectified() throws Exception {
        signIn("foreman");
        RectificationNotificationListActivity list = openList().get();
        // The foreman's group holds two tabs, and tab1 is absent from the layout altogether.
        assertEquals(2, ((ViewGroup) list.findViewById(R.id.radioGroup)).getChildCount());
        assertNull(list.findViewById(R.id.tab1));
        // 已整改 also holds what waits for audit: the foreman's part is done.
        waitFor(() -> ids(tab(list, 0)).equals(asList("5001")) && ids(tab(list, 1)).equals(asList("5002", "5003", "5004")));
        // The foreman's only row waiting for rectification offers the rectify button.
        assertEquals("去整改", text(tab(list, 0).getChildAt(0), R.id.audit));

        list.findViewById(R.id.titleRightImg).performClick();
        // The foreman's first tab already searches with pageType 2, unlike the supervisor's first
        // tab, which uses 1.
        assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("pageType", 0));

        // A rectified row opens its detail from the row itself.
        View done = tab(list, 1).getChildAt(2);
        // Rows past rectification hide the button's parent, so the row itself has to be tapped to
        // open the detail.
        assertEquals(View.GONE, ((View) done.findViewById(R.id.audit).getParent()).getVisibility());
        ((View) done.findViewById(R.id.address).getParent()).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("5004", detail.getStringExtra("INSPECTID"));
        // A rectified row opens the detail with PAGE_TYPE 3.
        assertEquals(3, detail.getIntExtra("PAGE_TYPE", 0));
    }

    @Test
    public void listsPageTenAtATime() throws Exception {
        for (int i = 1; i <= 9; i++) {
            // The minutes 01 to 09 make 5909 the newest of the added inspections.
            addInspection("590" + i, "2018-03-09 10:0" + i + ":00", 1);
        }
        signIn("supervisor");
        RectificationNotificationListActivity list = openList().get();
        // Eleven inspections wait for audit: nine added plus 5002 and 5003. The first load holds
        // ten, newest first, so 5909 comes first and 5002 comes tenth.
        waitFor(() -> ids(tab(list, 0)).size() == 10);
        assertEquals("5909", ids(tab(list, 0)).get(0));
        assertEquals("5002", ids(tab(list, 0)).get(9));
        TextView footer = (TextView) tab(list, 0).findViewById(R.id.footer_text);
        assertEquals("点击加载更多", footer.getText().toString());

        ((View) footer.getParent()).performClick();
        waitFor(() -> ids(tab(list, 0)).size() == 11);
        assertEquals("5003", ids(tab(list, 0)).get(10));
        assertEquals("没有更多了", footer.getText().toString());
    }

    @Test
    public void overdueAfter24HoursWaitingForAuditAnd72WaitingForRectification() throws Exception {
        String thirtyHoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 30L * 60 * 60 * 1000));
        // With one question at 0 and one at 1, the same inspection appears in both tabs.
        addInspection("5901", thirtyHoursAgo, 0, 1);
        signIn("supervisor");
        RectificationNotificationListActivity list = openList().get();
        waitFor(() -> ids(tab(list, 0)).size() == 3 && ids(tab(list, 1)).equals(asList("5901", "5001")));
        assertEquals("5901", ids(tab(list, 0)).get(0));
        assertEquals("超时", text(tab(list, 0).getChildAt(0), R.id.state));
        // The new row is blank on the rectification tab, while the older seeded 5001 is overdue.
        assertEquals("", text(tab(list, 1).getChildAt(0), R.id.state));
        assertEquals("超时", text(tab(list, 1).getChildAt(1), R.id.state));
    }

    @Test
    public void overdueAlsoWhenTheTimeIsWrittenWithSlashes() throws Exception {
        // The same thirty hours, written with slashes, must still be parsed into an overdue time.
        addInspection("5901", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 30L * 60 * 60 * 1000)), 1);
        signIn("supervisor");
        RectificationNotificationListActivity list = openList().get();
        waitFor(() -> ids(tab(list, 0)).size() == 3);
        assertEquals("5901", ids(tab(list, 0)).get(0));
        assertEquals("超时", text(tab(list, 0).getChildAt(0), R.id.state));
    }

    @Test
    public void aFailedLoadShowsTheEmptyPageWhichLoadsAgainWhenTapped() throws Exception {
        JsonArray inspections = server.state().getAsJsonArray("inspections");
        // A plain string where an inspection object belongs is what makes this load fail.
        inspections.add("broken");
        signIn("supervisor");
        RectificationNotificationListActivity list = openList().get();
        waitFor(() -> showsEmptyPage(tab(list, 0)));

        // Removes the broken entry, the last one, so that tapping the empty page reloads
        // successfully.
        inspections.remove(inspections.size() - 1);
        tab(list, 0).getChildAt(0).performClick();
        waitFor(() -> ids(tab(list, 0)).equals(asList("5002", "5003")));
    }

    @Test
    public void searchesByKeywordWithinTheTabsState() throws Exception {
        signIn("supervisor");
        // pageType 2 limits the search to inspections waiting for rectification.
        Intent intent = new Intent(context(), RectificationNotificationSearchActivity.class).putExtra("pageType", 2);
        RectificationNotificationSearchActivity search = Robolectric.buildActivity(RectificationNotificationSearchActivity.class,
                intent).setup().get();
        EditText content = (EditText) search.findViewById(R.id.content);
        ListView list = (ListView) search.findViewById(R.id.list);
        content.setText("周女士");
        content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ids(laidOut(list)).equals(asList("5001")));

        // 黄先生's inspection waits for audit, not for rectification.
        Thread.sleep(600);
        content.setText("黄先生");
        content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second name matches only an inspection that waits for audit, so this search shows
        // the empty page.
        waitFor(() -> showsEmptyPage(laidOut(list)));
    }

    @Test
    public void foremanRectifiesEveryQuestionWithAPhotoAndARemark() throws Exception {
        signIn("foreman");
        ActivityController<RectificationNotificationListActivity> controller = openList();
        RectificationNotificationListActivity list = controller.get();
        waitFor(() -> ids(tab(list, 0)).equals(asList("5001")));
        tab(list, 0).getChildAt(0).findViewById(R.id.audit).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("5001", intent.getStringExtra("INSPECTID"));
        assertEquals(2, intent.getIntExtra("PAGE_TYPE", 0));
        // Pausing and stopping the list lets a later restart and resume trigger a reload.
        controller.pause().stop();

        RectificationAuditDetailActivity detail = openDetail(intent, 2);
        assertEquals("未解决", text(section(detail), R.id.state));
        detail.findViewById(R.id.info).performClick();
        Intent project = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), project.getComponent().getClassName());
        // The project screen opens on tab 4 and receives the project id as an int.
        assertEquals(1004, project.getIntExtra("PROJECTID", 0));
        assertEquals(4, project.getIntExtra("tab", 0));

        pickPhoto(detail, question(detail, 0), photo("tiles.png"));
        // (the picture tile holds a view with the same id, so the row's holder gives the field)
        ((RectificationAuditDetailSecondLeverViewHolder) questions(detail).getChildViewHolder(question(detail, 0)))
                .remarkView.setText("已重新铺贴");
        // Back with unsaved edits asks first, and the right button keeps the screen open with the
        // edits intact.
        detail.onBackPressed();
        dialogSaying("是否放弃编辑").findViewById(R.id.utils_dialog_right).performClick();
        assertFalse(detail.isFinishing());

        pickPhoto(detail, question(detail, 1), photo("wall.png"));
        detail.findViewById(R.id.button).performClick();
        waitFor(detail::isFinishing);
        assertEquals("提交整改成功", ShadowToast.getTextOfLatestToast());
        // A successful submission moves both questions from 0 to 1.
        assertEquals(1, state("5101"));
        assertEquals(1, state("5102"));
        // The remark typed into the first row is stored on that question's first reform entry.
        JsonObject reform = seeded("5101").getAsJsonArray("reform").get(0).getAsJsonObject();
        assertEquals("已重新铺贴", reform.get("reformremark").getAsString());

        controller.restart().resume();
        // After the restart the list reloads and has nothing left waiting for rectification.
        waitFor(() -> showsEmptyPage(tab(list, 0)));
    }

    @Test
    public void rectifyingNeedsAPhotoForEveryQuestionWhichMayBeTheSame() throws Exception {
        signIn("foreman");
        RectificationAuditDetailActivity detail = openDetail(detailIntent("5001", 2, 3, "1004"), 2);
        File photo = photo("both.png");
        pickPhoto(detail, question(detail, 0), photo);
        detail.findViewById(R.id.button).performClick();
        // A second question without a picture blocks the submission, and nothing is sent, so 5101
        // stays at 0.
        assertEquals("请选择图片再提交", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(0, state("5101"));

        // The same file is accepted for the second question as well.
        pickPhoto(detail, question(detail, 1), photo);
        detail.findViewById(R.id.button).performClick();
        waitFor(detail::isFinishing);
        assertEquals("提交整改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, state("5101"));
        assertEquals(1, state("5102"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures: a path that is no file gives none
    public void aRefusedRectificationCanBeSentAgain() throws Exception {
        signIn("foreman");
        RectificationAuditDetailActivity detail = openDetail(detailIntent("5001", 2, 3, "1004"), 2);
        pickPhoto(detail, question(detail, 0), photo("floor.png"));
        pickPhoto(detail, question(detail, 1), photo("ceiling.png"));
        // The pictures go up, then the server refuses the rectification itself.
        seeded("5101").addProperty("auditingstate", 1);
        detail.findViewById(R.id.button).performClick();
        waitFor(() -> "该问题不在待整改状态".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());

        // The rows still hold the phone's pictures, so the second try uploads them again.
        seeded("5101").addProperty("auditingstate", 0);
        detail.findViewById(R.id.button).performClick();
        waitFor(detail::isFinishing);
        assertEquals("提交整改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, state("5102"));
        JsonObject pic = seeded("5101").getAsJsonArray("reform").get(0).getAsJsonObject().getAsJsonArray("pics")
                .get(0).getAsJsonObject();
        // Downloads the stored original picture. A width of 1 shows that the 1x1 picture from the
        // phone was uploaded again. A null bitmap maps to 0, so the assertion fails with a value
        // instead of a null error.
        try (InputStream in = new URL(pic.get("originpic").getAsString()).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(1, uploaded == null ? 0 : uploaded.getWidth());
        }
    }

    @Test
    public void supervisorPassesARectificationAndItLeavesTheAuditList() throws Exception {
        signIn("supervisor");
        ActivityController<RectificationNotificationListActivity> controller = openList();
        RectificationNotificationListActivity list = controller.get();
        waitFor(() -> ids(tab(list, 0)).equals(asList("5002", "5003")));
        tab(list, 0).getChildAt(0).findViewById(R.id.audit).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("5002", intent.getStringExtra("INSPECTID"));
        assertEquals(1, intent.getIntExtra("PAGE_TYPE", 0));
        // Pausing and stopping the list lets a later restart and resume trigger a reload.
        controller.pause().stop();

        RectificationAuditDetailActivity detail = openDetail(intent, 1);
        assertEquals("待审核", text(section(detail), R.id.state));
        detail.findViewById(R.id.button).performClick();
        // Submitting before any question is marked only shows a toast.
        assertEquals("至少审核一条内容", ShadowToast.getTextOfLatestToast());

        question(detail, 0).findViewById(R.id.pass).performClick();
        detail.findViewById(R.id.button).performClick();
        dialogSaying("是否确定提交审核内容？").findViewById(R.id.utils_dialog_left).performClick();
        waitFor(detail::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // A pass moves the question from 1 to 3.
        assertEquals(3, state("5103"));

        controller.restart().resume();
        // After the reload, 5002 has left the audit tab.
        waitFor(() -> ids(tab(list, 0)).equals(asList("5003")));
    }

    @Test
    public void aFailedRectificationGoesBackToTheForeman() throws Exception {
        signIn("supervisor");
        Intent review = detailIntent("5002", 1, 2, "1003");
        RectificationAuditDetailActivity detail = openDetail(review, 1);
        question(detail, 0).findViewById(R.id.nopass).performClick();
        detail.onBackPressed();
        // The left button discards the marking and closes the screen without sending anything, so
        // 5103 stays at 1.
        dialogSaying("是否放弃编辑").findViewById(R.id.utils_dialog_left).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(1, state("5103"));

        detail = openDetail(review, 1);
        question(detail, 0).findViewById(R.id.nopass).performClick();
        detail.findViewById(R.id.button).performClick();
        dialogSaying("是否确定提交审核内容？").findViewById(R.id.utils_dialog_left).performClick();
        waitFor(detail::isFinishing);
        // A fail moves the question from 1 to 4, which sends it back to the foreman.
        assertEquals(4, state("5103"));

        signIn("foreman");
        RectificationNotificationListActivity list = openList().get();
        // The failed 5002 now sits in the foreman's tab that waits for rectification, after 5001.
        waitFor(() -> ids(tab(list, 0)).equals(asList("5001", "5002")));
        tab(list, 0).getChildAt(1).findViewById(R.id.audit).performClick();
        RectificationAuditDetailActivity again = openDetail(shadowOf(list).getNextStartedActivity(), 1);
        assertEquals("未解决", text(section(again), R.id.state));
        // The row's number and its text join into the numbered line, starting at 1.
        assertEquals("1、电线未穿管", text(question(again, 0), R.id.num) + text(question(again, 0), R.id.content));
    }

    @Test
    public void aHeadquartersInspectionIsPassedByTheBranchThenByTheHeadquarters() throws Exception {
        // 5003 is a headquarters inspection: its question back at the branch audit.
        seeded("5104").addProperty("auditingstate", 1);
        signIn("supervisor");
        Intent review = detailIntent("5003", 1, 4, "1005");
        RectificationAuditDetailActivity branch = openDetail(review, 1);
        question(branch, 0).findViewById(R.id.pass).performClick();
        branch.findViewById(R.id.button).performClick();
        dialogSaying("是否确定提交审核内容？").findViewById(R.id.utils_dialog_left).performClick();
        waitFor(branch::isFinishing);
        // A branch pass of this inspection moves 5104 to 2, not 3.
        assertEquals(2, state("5104"));

        // The same account as a headquarters inspector now sees the question again.
        for (JsonElement account : server.state().getAsJsonArray("accounts")) {
            if ("supervisor".equals(account.getAsJsonObject().get("loginname").getAsString())) {
                account.getAsJsonObject().addProperty("issubsitesupervision", false);
                account.getAsJsonObject().addProperty("ishqinspect", true);
            }
        }
        signIn("supervisor");
        RectificationAuditDetailActivity headquarters = openDetail(review, 1);
        question(headquarters, 0).findViewById(R.id.pass).performClick();
        headquarters.findViewById(R.id.button).performClick();
        dialogSaying("是否确定提交审核内容？").findViewById(R.id.utils_dialog_left).performClick();
        waitFor(headquarters::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // The headquarters pass completes the question, moving it from 2 to 3.
        assertEquals(3, state("5104"));
    }
}
