/*
 * Robolectric tests of the construction notice screens: WorkBenchActivity with its pending and
 * processed fragments, the NoticeView rows, and WorkBenchSearchActivity with its keyword history.
 * The tests change the fake server's notices and picnotices collections before or between loads.
 * The _isread flag of each record decides whether it is listed as pending or processed. The tests
 * then check row order, counts, the intents the screens start and the flags the server holds
 * afterwards. Lists are read through laidOut so their row views exist, and every check that
 * follows a server call waits on a condition first.
 */
package com.bramero.android.aijiazhusou.module.workbench.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBenchSequence;
import com.bramero.android.aijiazhusou.common.activity.ShowBigPitureActivity;
import com.bramero.android.aijiazhusou.module.workbench.fragment.PendingFragment;
import com.bramero.android.aijiazhusou.module.workbench.fragment.ProcessedFragment;
import com.bramero.android.aijiazhusou.module.workbench.ui.NoticeView;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.widget.TagGroup;
import com.bramero.testing.AppTest;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The construction notices (desk tile 施工通知): the pending and processed tabs, handling a notice
 * from its row, and the keyword search with its history.
 */
public class WorkBenchJobsTest extends AppTest {

    /**
     * Fetched and laid out again on each call, so the child count reflects the adapter's latest
     * data.
     */
    private static ListView listOf(Fragment fragment) {
        return laidOut((ListView) fragment.getView().findViewById(R.id.listView));
    }

    private static String title(ListView list, int row) {
        // The cast holds only while the list shows notices; the empty page's row is a different
        // view.
        return ((NoticeView) list.getChildAt(row)).mTitle.getText().toString();
    }

    private static int id(ListView list, int row) {
        // Reads the id from the adapter item rather than from the row view.
        return ((BeanMessageWorkBenchSequence) list.getAdapter().getItem(row)).id;
    }

    /**
     * Linear search by id in one server collection, returning the _isread flag; an unknown id
     * throws, so a wrong id fails the test instead of reading as unread.
     */
    private int isread(String collection, int id) {
        for (JsonElement n : server.state().getAsJsonArray(collection)) {
            if (n.getAsJsonObject().get("id").getAsInt() == id) {
                return n.getAsJsonObject().get("_isread").getAsInt();
            }
        }
        throw new IllegalArgumentException(collection + " " + id);
    }

    private ActivityController<WorkBenchActivity> openWorkBench() throws Exception {
        ActivityController<WorkBenchActivity> controller = Robolectric.buildActivity(WorkBenchActivity.class,
                new Intent(context(), WorkBenchActivity.class)).setup();
        // The tests index pages by position, so the fragment order is asserted here: pending
        // first, processed second.
        List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof PendingFragment);
        assertTrue(pages.get(1) instanceof ProcessedFragment);
        return controller;
    }

    @Test
    public void listsPendingAndProcessedNoticesNewestFirst() throws Exception {
        signIn("foreman");
        WorkBenchActivity activity = openWorkBench().get();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // 4 pending and 5 processed rows are what the foreman's server data gives; the wait ends
        // once both lists have loaded.
        waitFor(() -> listOf(pages.get(0)).getChildCount() == 4 && listOf(pages.get(1)).getChildCount() == 5);

        ListView pending = listOf(pages.get(0));
        assertEquals("您有4条待处理通知", ((TextView) pages.get(0).getView().findViewById(R.id.message)).getText().toString());
        // Ids 3002 to 3004 come from notices and 3101 from picnotices, so both collections are
        // merged into one list. 3101 sits between 3003 and 3004, so the order is not by id.
        assertEquals(3002, id(pending, 0));
        assertEquals(3003, id(pending, 1));
        assertEquals(3101, id(pending, 2));
        assertEquals(3004, id(pending, 3));
        assertEquals("整改通知", title(pending, 0));
        assertEquals("上传图片通知", title(pending, 2));
        assertEquals("项目地址：佛山市禅城区祖庙路88号保利花园5栋1602", ((NoticeView) pending.getChildAt(0)).projectAddress.getText().toString());
        assertEquals(3006, id(listOf(pages.get(1)), 0));

        activity.findViewById(R.id.titleRightImg).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkBenchSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen receives the current tab as ISREAD: "0" from the pending tab, and "1"
        // after the processed tab is chosen below.
        assertEquals("0", search.getStringExtra(WorkBenchActivity.ISREAD));
        TextView processedTab = (TextView) ((ViewGroup) activity.findViewById(R.id.Segment)).getChildAt(1);
        assertEquals("已处理", processedTab.getText().toString());
        processedTab.performClick();
        activity.findViewById(R.id.titleRightImg).performClick();
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra(WorkBenchActivity.ISREAD));

        // A pull on the pending list reloads it: a notice read elsewhere meanwhile is gone.
        server.state().getAsJsonArray("notices").get(3).getAsJsonObject().addProperty("_isread", 1);
        // After the pull the pending list has 3 rows, and 3101 is now the last of them, at index
        // 2.
        pull((SwipeRefreshLayout) pages.get(0).getView().findViewById(R.id.swipe));
        waitFor(() -> listOf(pages.get(0)).getChildCount() == 3);
        assertEquals(3101, id(listOf(pages.get(0)), 2));
    }

    @Test
    public void handlingANoticeOpensTheProjectAndMovesTheNoticeToProcessed() throws Exception {
        signIn("foreman");
        ActivityController<WorkBenchActivity> controller = openWorkBench();
        WorkBenchActivity activity = controller.get();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        waitFor(() -> listOf(pages.get(0)).getChildCount() == 4);

        // Row 0 is notice 3002, a rectification notice, and its button text differs from that of
        // the picture notice at row 2.
        NoticeView fix = (NoticeView) listOf(pages.get(0)).getChildAt(0);
        assertEquals("已整改，去上传图片", fix.summitButton.getText().toString());
        // The picture grid inside the row is laid out on its own, with unbounded height, so that
        // all its cells exist; it holds a single picture.
        fix.mGridView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        fix.mGridView.layout(0, 0, 720, fix.mGridView.getMeasuredHeight());
        assertEquals(1, fix.mGridView.getChildCount());
        fix.mGridView.getChildAt(0).findViewById(R.id.badgeMaskImageView).performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowBigPitureActivity.class.getName(), picture.getComponent().getClassName());
        // The big-picture screen gets the server's base URL plus the path of notice 3002's check
        // image.
        assertEquals(server.baseUrl() + "img/check-3002.png", picture.getStringArrayExtra("PICURL")[0]);

        fix.summitButton.performClick();
        // A rectification notice is first reported to the server, and the project opens only after
        // the answer, so the test waits for a started activity. The picture notice below opens the
        // project at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent project = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), project.getComponent().getClassName());
        BeanMessageWorkBenchSequence notice = (BeanMessageWorkBenchSequence) project.getSerializableExtra("paramsBundle");
        assertEquals(1004, notice.projectid);
        assertEquals(3, notice.stageid);
        // The notice bean and Tag 4 are the extras ProjectActivity reads to choose the project and
        // stage it opens on.
        assertEquals(4, project.getIntExtra("Tag", 0));
        // Handling the notice has marked 3002 read on the server.
        assertEquals(1, isread("notices", 3002));

        NoticeView upload = (NoticeView) listOf(pages.get(0)).getChildAt(2);
        assertEquals("去上传图片", upload.summitButton.getText().toString());
        upload.summitButton.performClick();
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals(1003, ((BeanMessageWorkBenchSequence) direct.getSerializableExtra("paramsBundle")).projectid);
        // The picture notice opens the project without a Tag extra and leaves picnotice 3101
        // unread on the server.
        assertFalse(direct.hasExtra("Tag"));
        assertEquals(0, isread("picnotices", 3101));

        // Pausing and resuming reloads both lists: 3002 leaves pending (4 rows to 3) and joins
        // processed (5 rows to 6).
        controller.pause().resume();
        waitFor(() -> listOf(pages.get(0)).getChildCount() == 3 && listOf(pages.get(1)).getChildCount() == 6);
        assertEquals("您有3条待处理通知", ((TextView) pages.get(0).getView().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void searchesByKeywordAndKeepsTheHistory() throws Exception {
        signIn("foreman");
        // ISREAD "0" restricts the search to pending notices, as when the screen is opened from
        // the pending tab.
        Intent intent = new Intent(context(), WorkBenchSearchActivity.class).putExtra(WorkBenchActivity.ISREAD, "0");
        WorkBenchSearchActivity search = Robolectric.buildActivity(WorkBenchSearchActivity.class, intent).setup().get();
        EditText content = (EditText) search.findViewById(R.id.content);
        content.setText("瓷砖");
        // The search is started by the keyboard's search action.
        content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) search.findViewById(R.id.list);
        waitFor(() -> laidOut(list).getChildCount() == 2);
        assertEquals(3002, id(list, 0));
        assertEquals(3003, id(list, 1));
        assertEquals("您有2条待处理通知", ((TextView) search.findViewById(R.id.message)).getText().toString());

        Thread.sleep(600);
        content.setText("不存在");
        content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no match gives a single row holding the Tips view, which is the empty
        // page.
        waitFor(() -> laidOut(list).getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.Tips) != null);

        // A new search screen is built with the same intent, so the history it shows is the stored
        // one, not state kept in the first screen.
        WorkBenchSearchActivity again = Robolectric.buildActivity(WorkBenchSearchActivity.class, intent).setup().get();
        TagGroup tags = (TagGroup) again.findViewById(R.id.tagGroup);
        assertEquals(2, tags.getChildCount());
        // Both keywords are kept, the latest first.
        assertEquals("不存在", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.history).getVisibility());

        // Cleared, the history starts again from the next search.
        again.findViewById(R.id.clear).performClick();
        ((EditText) again.findViewById(R.id.content)).setText("水电");
        ((EditText) again.findViewById(R.id.content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After clear, only the keyword searched afterwards is in the history.
        tags = (TagGroup) Robolectric.buildActivity(WorkBenchSearchActivity.class, intent).setup().get().findViewById(R.id.tagGroup);
        assertEquals(1, tags.getChildCount());
        assertEquals("水电", ((TextView) tags.getChildAt(0)).getText().toString());
    }

    @Test
    public void theSearchHistoryWorksOnADatabaseUpgradedFromItsFirstVersion() throws Exception {
        // The database named location is created at version 1 before sign-in, so the app finds
        // that version when it opens the database. The history must still save and show a search.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context().getDatabasePath("location"), null);
        old.setVersion(1);
        old.close();
        signIn("foreman");
        Intent intent = new Intent(context(), WorkBenchSearchActivity.class).putExtra(WorkBenchActivity.ISREAD, "0");
        WorkBenchSearchActivity search = Robolectric.buildActivity(WorkBenchSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.content)).setText("瓷砖");
        ((EditText) search.findViewById(R.id.content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Another fresh screen reads the history back: one entry for the one search made.
        TagGroup tags = (TagGroup) Robolectric.buildActivity(WorkBenchSearchActivity.class, intent).setup().get().findViewById(R.id.tagGroup);
        assertEquals(1, tags.getChildCount());
    }

    @Test
    public void anEmptyListShowsTheEmptyPage() throws Exception {
        signIn("foreman");
        // Every notice and picture notice is marked read, so the pending list loads empty.
        for (String collection : new String[]{"notices", "picnotices"}) {
            for (JsonElement n : server.state().getAsJsonArray(collection)) {
                n.getAsJsonObject().addProperty("_isread", 1);
            }
        }
        Fragment pending = openWorkBench().get().getSupportFragmentManager().getFragments().get(0);
        // The empty list has one row holding the Tips view, and the count reads 0.
        waitFor(() -> listOf(pending).getChildCount() == 1 && listOf(pending).getChildAt(0).findViewById(R.id.Tips) != null);
        assertEquals("您有0条待处理通知", ((TextView) pending.getView().findViewById(R.id.message)).getText().toString());

        // A tap on the empty page loads again.
        server.state().getAsJsonArray("picnotices").get(0).getAsJsonObject().addProperty("_isread", 0);
        // Tapping the empty page reloads the list; with the first picnotice unread again, notice
        // 3101 becomes row 0 and is a NoticeView once more.
        listOf(pending).getChildAt(0).performClick();
        waitFor(() -> listOf(pending).getChildAt(0) instanceof NoticeView);
        assertEquals(3101, id(listOf(pending), 0));
    }

    @Test
    public void aFailedLoadShowsTheEmptyPageAndTheError() throws Exception {
        // Loading fails for the designer account; the pending list falls back to the empty page,
        // and a toast shows the network error text.
        signIn("designer");
        Fragment pending = openWorkBench().get().getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> listOf(pending).getChildCount() == 1 && listOf(pending).getChildAt(0).findViewById(R.id.Tips) != null);
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handlingANoticeThatIsGoneShowsTheServerErrorAndStays() throws Exception {
        signIn("foreman");
        WorkBenchActivity activity = openWorkBench().get();
        Fragment pending = activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> listOf(pending).getChildCount() == 4);
        // The notice is removed on the server after the list has loaded, so row 0 still offers it;
        // the server's refusal then shows as a toast, and no activity is started.
        server.state().getAsJsonArray("notices").remove(1);

        ((NoticeView) listOf(pending).getChildAt(0)).summitButton.performClick();
        waitFor(() -> "通知不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
