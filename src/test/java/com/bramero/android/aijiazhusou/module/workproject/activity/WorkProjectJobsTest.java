/*
 * Robolectric tests that drive the project-list screens as a user would, through views, clicks and
 * started intents, against the fake server state inherited from AppTest. Each test signs in a role
 * and opens WorkProjectActivity, ProjectSearchActivity or MainActivity. It then waits with waitFor
 * until a pager page has loaded, and reads rows back through the helpers: ids for the data order,
 * row and text for what a row draws, buttons for its visible actions. The helpers hold no fields
 * of their own. openFilter only peeks the started intent so that confirm can later take it and
 * deliver the filter's result. drop edits the server's JSON, and the pull that follows relies on
 * that change.
 */
package com.bramero.android.aijiazhusou.module.workproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.bean.BeanProjectListItem;
import com.bramero.android.aijiazhusou.common.activity.MainActivity;
import com.bramero.android.aijiazhusou.common.filter.FilterActivity;
import com.bramero.android.aijiazhusou.common.filter.FilterConfig;
import com.bramero.android.aijiazhusou.module.duationdata.DuationDataActivity;
import com.bramero.android.aijiazhusou.module.inspectrecord.activity.UpLoadInspectRecordActivity;
import com.bramero.android.aijiazhusou.module.logistics.activity.LogisticsFollowListActivity;
import com.bramero.android.aijiazhusou.module.period.PeriodPlanActivity;
import com.bramero.android.aijiazhusou.module.workproject.UI.PushBottomContactDialog;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.FinishProjectFragment;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.NewProjectFragment;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.WorkingProjectFragment;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.WorkProjectFragment;
import com.bramero.android.widget.TagGroup;
import com.bramero.android.widget.list.BinderListView;
import com.bramero.testing.AppTest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The project lists (desk tile 施工项目): the new, working and finished pages with their rows and
 * buttons, the filter, the sort and the keyword search with its history.
 */
public class WorkProjectJobsTest extends AppTest {

    /**
     * setup() runs the screen through create, start, resume and visible, so the pager's fragments
     * exist but their lists fill later; callers therefore waitFor before reading rows.
     */
    private WorkProjectActivity open() {
        return Robolectric.buildActivity(WorkProjectActivity.class, new Intent(context(), WorkProjectActivity.class)).setup().get();
    }

    /**
     * The page of list type (1 new, 2 working, 3 finished) among the pager's fragments: the
     * screen's own, or those of the fragment that holds the pager.
     */
    private static Fragment page(FragmentActivity activity, int type) {
        // The array is indexed by type - 1, so 1 picks NewProjectFragment and 3 picks
        // FinishProjectFragment; a type outside 1..3 throws ArrayIndexOutOfBoundsException instead
        // of the AssertionError below.
        Class<?> kind = new Class<?>[]{NewProjectFragment.class, WorkingProjectFragment.class, FinishProjectFragment.class}[type - 1];
        // Copied so the child fragments can be appended without touching the manager's own list.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        // Only one level of children is added: that covers pages held directly by the screen and
        // pages held by MainActivity's tab fragment through its child manager, but not deeper
        // nesting.
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            all.addAll(host.getChildFragmentManager().getFragments());
        }
        // The first instance found wins, and top-level fragments are checked before child ones.
        for (Fragment f : all) {
            if (kind.isInstance(f)) {
                return f;
            }
        }
        // For example "no page 2" when the pager has not yet created the working page.
        throw new AssertionError("no page " + type);
    }

    /** The list laid out at a phone's size: four rows or so show. */
    private static ListView listOf(Fragment page) {
        // The page must already have built its view, or getView() returns null here.
        ListView list = (ListView) page.getView().findViewById(R.id.listView);
        // An explicit 720 by 1000 measure and layout gives the list real rows to create and lets
        // it notice a scroll to its end; tests call listOf again after setSelection to stand for
        // the next frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        return list;
    }

    private static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        // The ListView's adapter is a HeaderViewListAdapter wrapping BinderListView's
        // BinderAdapter, so getData() yields only the data rows, never the header, footer or
        // empty-tip views; the result is in the adapter's data order.
        for (Object row : ((BinderListView.BinderAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getData()) {
            ids.add(((BeanProjectListItem) row).id);
        }
        return ids;
    }

    /** Row i as the list draws it. */
    private static View row(ListView list, int i) {
        // Positions in the wrapping adapter count the headers first, hence the shift; a null
        // convertView makes the row bind afresh for this item alone.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static String text(View view, int id) {
        TextView text = (TextView) view.findViewById(id);
        // Both INVISIBLE and GONE map to null, so an expected null in the tests means "not shown",
        // for example outTime on rows with no delay.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /** The labels of the row's shown buttons, joined by "|". */
    private static String buttons(View row) {
        List<String> shown = new ArrayList<>();
        // The slots are read in layout order btn1 to btn4, so a row showing its first three gives
        // "工期查看|物流跟进|上传施工图片"; with none shown the result is an empty string.
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            if (text(row, id) != null) {
                shown.add(text(row, id));
            }
        }
        return String.join("|", shown);
    }

    private static View button(View row, String label) {
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            // A hidden button never matches, because text returns null for it, so only a label the
            // user can see is clicked.
            if (label.equals(text(row, id))) {
                return row.findViewById(id);
            }
        }
        throw new AssertionError(label);
    }

    private static String footer(ListView list) {
        // The footer is the last item of the wrapping adapter, after every data row; its
        // footer_text holds the paging state, such as "加载更多" or "没有更多了".
        return text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), R.id.footer_text);
    }

    /** Clicks the view and returns the screen it opened. */
    private static Intent opened(Activity activity, View view) {
        view.performClick();
        // getNextStartedActivity consumes the queued intent, so successive calls each read their
        // own click's intent, and null means the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Takes the project out of the server's data. */
    private void drop(int id) {
        // The array is edited in place in the server's state; the tests rely on the next pull or
        // reload no longer returning the project.
        JsonArray projects = server.state().getAsJsonArray("projects");
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                // Only the first match is removed; dropping an id that is already gone throws
                // AssertionError with that id.
                projects.remove(i);
                return;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Every direct child is cast to TextView, which the contact sheet's RadioButtons are.
     */
    private static List<String> labels(ViewGroup group) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            labels.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    /** Opens the row's contact sheet and calls the one at position: the number the phone dials. */
    private static String call(Activity activity, View row, List<String> contacts, int position) {
        // Tapping the contact field opens the contact sheet; the sheet's labels are checked in
        // order, the chosen radio is ticked, and the right dialog button confirms the call.
        row.findViewById(R.id.projectContact).performClick();
        // The latest dialog must be the contact sheet; any other dialog opened after it would fail
        // this cast.
        RadioGroup group = (RadioGroup) ((PushBottomContactDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.group);
        assertEquals(contacts, labels(group));
        ((RadioButton) group.getChildAt(position)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_right).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The tests that place calls grant CALL_PHONE before opening the screen.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // For an intent whose data is "tel:13800000002", the scheme-specific part is the bare
        // number "13800000002".
        return dial.getData().getSchemeSpecificPart();
    }

    /** Taps the page's filter bar and opens the filter screen it asks for. */
    private static FilterActivity openFilter(Activity activity, Fragment page, int keys) {
        ((View) page.getView().findViewById(R.id.filter).getParent()).performClick();
        // Peeked, not taken: the intent stays queued so confirm can pass the same one to
        // receiveResult, which matches it to its request code.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());
        // The config extra is FilterConfig as JSON; the tests expect keys 1 from the new page and
        // 1537 from the working page.
        assertEquals(keys, new Gson().fromJson(intent.getStringExtra("config"), FilterConfig.class).keys);
        // The filter screen is built from the very intent that was sent, so it reads the same
        // config.
        return Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
    }

    /** The choice labelled text in the filter's section (in the order the sections show). */
    private static CheckBox choice(FilterActivity filter, int section, String text) {
        // Sections are the children of the container in display order, and each holds a grid whose
        // adapter yields one CheckBox per choice.
        GridView grid = (GridView) ((ViewGroup) filter.findViewById(R.id.container)).getChildAt(section).findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each call builds the box anew from the adapter, so its checked state reflects the
            // state the filter keeps, not an earlier view.
            CheckBox box = (CheckBox) grid.getAdapter().getView(i, null, grid);
            if (box.getText().toString().equals(text)) {
                return box;
            }
        }
        throw new AssertionError(text);
    }

    /** Picks a day in the date field's wheel popup. */
    private static void pickDate(FilterActivity filter, int field, int year, int month, int day) {
        // Clicking the field shows the wheel popup; the values go straight into the year, month
        // and day wheels, and the popup's confirm button reads them back.
        filter.findViewById(field).performClick();
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) wheels.findViewById(R.id.year)).setValue(year);
        ((NumberPicker) wheels.findViewById(R.id.month)).setValue(month);
        ((NumberPicker) wheels.findViewById(R.id.day)).setValue(day);
        wheels.findViewById(R.id.confirm).performClick();
    }

    /** Confirms the filter and hands its result back to the list page, as Android does. */
    private static void confirm(Activity activity, FilterActivity filter) {
        // The sure button must finish the filter; its result code and intent are then handed to
        // the list screen together with the intent that openFilter left queued.
        filter.findViewById(R.id.sure_btn).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /** Taps the page's sort bar: the list of the popup it shows. */
    private static ListView openSort(Fragment page) {
        ((View) page.getView().findViewById(R.id.sort).getParent()).performClick();
        // The sort bar's popup must be showing; the first child of its content view is taken as
        // the list of sort choices.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
    }

    private static List<String> sortLabels(ListView sorts) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < sorts.getAdapter().getCount(); i++) {
            // Each choice is drawn as a TextView; a foreman's working page lists two choices and a
            // supervisor's lists three.
            labels.add(((TextView) sorts.getAdapter().getView(i, null, sorts)).getText().toString());
        }
        return labels;
    }

    /** Types the keyword and presses search (the screen ignores a search within 500 ms of the last). */
    private static void search(ProjectSearchActivity search, String keyword) throws Exception {
        // Sleeping 510 ms, just over the 500 ms window, makes every call count even when calls
        // come back to back, at half a second of real time per search.
        Thread.sleep(510);
        EditText content = (EditText) search.findViewById(R.id.content);
        content.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH plays the keyboard's search key.
        content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Native graphics: the tab titles are measured as drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void foremanPagesThroughTheNewListAndSwitchesTabs() throws Exception {
        // Native graphics mode gives the titles real text measurements and widths; each of the
        // three must fit its text width plus its left and right padding.
        signIn("foreman");
        WorkProjectActivity activity = open();
        ViewGroup segments = (ViewGroup) activity.findViewById(R.id.Segment);
        for (int i = 0; i < 3; i++) {
            TextView title = (TextView) segments.getChildAt(i);
            float needed = title.getPaint().measureText(title.getText().toString()) + title.getPaddingLeft() + title.getPaddingRight();
            assertTrue(title.getText() + " is cut", title.getWidth() >= needed);
        }
        Fragment news = page(activity, 1);
        // The first page holds 20 projects, newest first, so 1120 and 1119 lead.
        waitFor(() -> ids(listOf(news)).size() == 20);
        ListView list = listOf(news);
        assertEquals(Arrays.asList(1120, 1119), ids(list).subList(0, 2));
        assertEquals("加载更多", footer(list));
        TextView counter = (TextView) news.getView().findViewById(R.id.floatTop);
        // The counter's last line is "22", the count across both pages: 20 on page 1 plus 2 on
        // page 2.
        assertTrue(counter.getText().toString().endsWith("\n22"));

        // Scrolling to the end loads page 2, the last: then no more is asked for.
        list.setSelection(20);
        // setSelection(20) puts the footer in view; this layout pass is what lets the list ask for
        // page 2.
        listOf(news); // the frame after the scroll
        waitFor(() -> ids(listOf(news)).size() == 22);
        assertEquals(Arrays.asList(1002, 1001), ids(list).subList(20, 22));
        assertEquals("没有更多了", footer(list));
        list.setSelection(22);
        // Scrolling to 22 after the last page must not ask again; the footer keeps its end text.
        listOf(news);
        assertEquals("没有更多了", footer(list));

        // A pull reloads page 1: projects that left the list meanwhile are gone. Now one full
        // page is all there is, so the list (still scrolled to its end) asks for no page 2.
        drop(1120);
        // 22 minus the two dropped projects leaves exactly 20, one full page that starts at 1119,
        // so nothing remains for page 2.
        drop(1001);
        pull((SwipeRefreshLayout) news.getView().findViewById(R.id.swipe));
        waitFor(() -> ids(listOf(news)).size() == 20 && ids(listOf(news)).get(0) == 1119);
        assertEquals("没有更多了", footer(list));

        ((TextView) segments.getChildAt(1)).performClick();
        // A click on segment 1 moves the pager to item 1, which makes the working page load its
        // five rows.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPagerS)).getCurrentItem());
        waitFor(() -> ids(listOf(page(activity, 2))).size() == 5);
        assertEquals(Arrays.asList(1122, 1003, 1121, 1004, 1005), ids(listOf(page(activity, 2))));
        ((TextView) segments.getChildAt(2)).performClick();
        // The finished page loads its two projects only after its segment is chosen.
        waitFor(() -> ids(listOf(page(activity, 3))).size() == 2);
        assertEquals(Arrays.asList(1006, 1123), ids(listOf(page(activity, 3))));
        // A swipe of the pager moves the segments along.
        ((ViewPager) activity.findViewById(R.id.viewPagerS)).setCurrentItem(0);
        // Moving the pager back to item 0 selects segment 0 and clears segment 2.
        assertTrue(segments.getChildAt(0).isSelected() && !segments.getChildAt(2).isSelected());
    }

    /**
     * The third segment is selected first; when only two titles are set, index 2 no longer exists,
     * so the selection lands on index 1, the last.
     */
    @Test
    public void segmentsGivenFewerTitlesKeepOneSelected() throws Exception {
        signIn("foreman");
        WorkProjectActivity activity = open();
        activity.segmentedView.getChildAt(2).performClick();
        activity.segmentedView.setEntities("新项目", "施工中");
        assertEquals(2, activity.segmentedView.getChildCount());
        assertEquals(1, activity.segmentedView.getCurIndex());
        assertTrue(activity.segmentedView.getChildAt(1).isSelected());
    }

    @Test
    public void foremanRowsOfferTheirButtonsWhichOpenTheirScreens() throws Exception {
        // With CALL_PHONE granted before the screen opens, the contact sheet can end in a call.
        signIn("foreman");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        WorkProjectActivity activity = open();
        waitFor(() -> ids(listOf(page(activity, 1))).size() == 20 && ids(listOf(page(activity, 2))).size() == 5);
        View newRow = row(listOf(page(activity, 1)), 0);
        // A foreman's new row shows only the period button and hides the foreman line.
        assertEquals("工期查看", buttons(newRow));
        assertEquals(null, text(newRow, R.id.corper));

        ListView working = listOf(page(activity, 2));
        for (int i = 0; i < 5; i++) {
            // Every working row shows the same three buttons; only 1004 carries the "需整改" mark and
            // none shows a next check time.
            assertEquals("工期查看|物流跟进|上传施工图片", buttons(row(working, i)));
            assertEquals(ids(working).get(i) == 1004 ? "需整改" : null, text(row(working, i), R.id.outTime));
            assertEquals(null, text(row(working, i), R.id.nextCheckTime));
        }
        // Index 3 of the working order 1122, 1003, 1121, 1004, 1005 is project 1004.
        View zhou = row(working, 3);
        assertEquals("业主：周女士", text(zhou, R.id.name));
        assertEquals("泥木阶段", text(zhou, R.id.project_state));
        assertEquals("项目工期：2018-02-01 ~ 2018-04-25", text(zhou, R.id.period));

        Intent period = opened(activity, button(zhou, "工期查看"));
        assertEquals(PeriodPlanActivity.class.getName(), period.getComponent().getClassName());
        // The period screen gets the id as the string "1004", whereas the project screen further
        // down gets the whole serialized row.
        assertEquals("1004", period.getStringExtra("id"));
        Intent logistics = opened(activity, button(zhou, "物流跟进"));
        assertEquals(LogisticsFollowListActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals("1004", logistics.getStringExtra("PROJECT_ID"));
        assertEquals("FS20180004", logistics.getStringExtra(LogisticsFollowListActivity.PROJECT_CODE));
        // The upload button and a tap on the row itself both open ProjectActivity for the same
        // project.
        for (View tap : new View[]{button(zhou, "上传施工图片"), zhou}) {
            Intent project = opened(activity, tap);
            assertEquals(ProjectActivity.class.getName(), project.getComponent().getClassName());
            assertEquals(1004, ((BeanProjectListItem) project.getSerializableExtra("paramsBundle")).id);
        }
        // A foreman's contacts: owner, designer and supervisor, not the foreman line.
        assertEquals("13800000002", call(activity, zhou, Arrays.asList("周女士\n业主", "王芳\n设计师", "李明\n分站监理"), 2));
    }

    /**
     * Position 2 of the foreman's contact sheet is the supervisor, whose number is dialled.
     */
    @Test
    public void supervisorRowsFollowTheTimeoutsAndPermissions() throws Exception {
        signIn("supervisor");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        WorkProjectActivity activity = open();
        waitFor(() -> ids(listOf(page(activity, 1))).size() == 20 && ids(listOf(page(activity, 2))).size() == 5);
        View newRow = row(listOf(page(activity, 1)), 0);
        // A supervisor's new row adds the data button and shows the foreman line.
        assertEquals("资料查看|工期查看", buttons(newRow));
        assertEquals("工长：张建国施工队", text(newRow, R.id.corper));
        Intent data = opened(activity, button(newRow, "资料查看"));
        assertEquals(DuationDataActivity.class.getName(), data.getComponent().getClassName());
        // The data screen opens on the first new row, 1120; isEdit defaults to true here, so a
        // missing extra would fail the check.
        assertEquals(1120, data.getIntExtra("projectId", 0));
        assertFalse(data.getBooleanExtra("isEdit", true));

        // A supervisor's working list is by end time, latest first; an upload timeout takes the
        // logistics and inspection buttons away.
        ListView working = listOf(page(activity, 2));
        assertEquals(Arrays.asList(1122, 1003, 1121, 1004, 1005), ids(working));
        // A supervisor's working page offers three sort choices, the next-inspection order coming
        // first.
        assertEquals(Arrays.asList("按下次巡检日期排序", "按开工时间倒序", "按开工时间正序"), sortLabels(openSort(page(activity, 2))));
        // Expected delay texts per row in list order; null means the field is hidden.
        String[] outTimes = {"延期3天", null, "资料上传超时", "工期上传超时", null};
        for (int i = 0; i < 5; i++) {
            View row = row(working, i);
            assertEquals(outTimes[i], text(row, R.id.outTime));
            // Only row 3, project 1004 with "工期上传超时", loses the logistics and inspection buttons;
            // row 2 with "资料上传超时" keeps all four.
            assertEquals(i == 3 ? "资料查看|工期查看" : "资料查看|工期查看|物流跟进|巡检记录", buttons(row));
            // Every row must show a next check time, since text() must not be null here; each is
            // marked overdue except row 2, project 1121.
            assertEquals(i != 2, text(row, R.id.nextCheckTime).endsWith("(已超时)"));
        }
        Intent inspect = opened(activity, button(row(working, 0), "巡检记录"));
        assertEquals(UpLoadInspectRecordActivity.class.getName(), inspect.getComponent().getClassName());
        // The inspection screen receives the id of row 0, project 1122, as an int extra.
        assertEquals(1122, inspect.getIntExtra(UpLoadInspectRecordActivity.PROJECTID, 0));

        ((TextView) ((ViewGroup) activity.findViewById(R.id.Segment)).getChildAt(2)).performClick();
        // The finished page loads only once its segment is tapped.
        waitFor(() -> ids(listOf(page(activity, 3))).size() == 2);
        ListView finished = listOf(page(activity, 3));
        assertEquals(Arrays.asList(1006, 1123), ids(finished));
        assertEquals("资料查看|工期查看|物流跟进|巡检记录", buttons(row(finished, 0)));
        // Of the two finished rows, 1123 shows only the data and period buttons.
        assertEquals("资料查看|工期查看", buttons(row(finished, 1)));
        // A supervisor's contacts: owner, foreman and designer; he himself is left out.
        assertEquals("13800000001", call(activity, row(finished, 1), Arrays.asList("林先生\n业主", "张建国施工队\n工长", "王芳\n设计师"), 1));
    }

    @Test
    public void headquartersInspectorSeesTheInspectionTimesAndKeepsEveryButton() throws Exception {
        // The account's flags are changed before signIn: not subsite supervision, but headquarters
        // inspection.
        JsonObject account = account("supervisor");
        account.addProperty("issubsitesupervision", false);
        account.addProperty("ishqinspect", true);
        signIn("supervisor");
        WorkProjectActivity activity = open();
        waitFor(() -> ids(listOf(page(activity, 2))).size() == 5);
        ListView working = listOf(page(activity, 2));
        View zhou = row(working, 3);
        assertEquals(1004, (int) ids(working).get(3));
        assertEquals("工期上传超时", text(zhou, R.id.outTime));
        // Despite the same "工期上传超时" on 1004, this role keeps all four buttons.
        assertEquals("资料查看|工期查看|物流跟进|巡检记录", buttons(zhou));
        assertEquals(View.VISIBLE, zhou.findViewById(R.id.headInspect).getVisibility());
        assertEquals("最新巡检时间：2018-03-15 14:00", text(zhou, R.id.lastCheckTime));
        assertEquals("监理下次巡检时间：2018-03-29(已超时)", text(zhou, R.id.nextCheckTime));
        // 1004 has no headquarters inspection time shown, while 1005 does; row 0, 1122, hides the
        // whole inspection block.
        assertEquals(null, text(zhou, R.id.CheckTime));
        assertEquals("总部巡检时间：2018-03-06 15:00", text(row(working, 4), R.id.CheckTime));
        assertEquals(View.GONE, row(working, 0).findViewById(R.id.headInspect).getVisibility());
    }

    @Test
    public void filterNarrowsTheListsUntilNothingMatchesAndResetClearsIt() throws Exception {
        signIn("foreman");
        WorkProjectActivity activity = open();
        Fragment news = page(activity, 1);
        Fragment working = page(activity, 2);
        waitFor(() -> ids(listOf(news)).size() == 20 && ids(listOf(working)).size() == 5);

        // The new page's filter has only the date range; June 2018 leaves just 1002 and 1001.
        FilterActivity filter = openFilter(activity, news, 1);
        pickDate(filter, R.id.startTime, 2018, 6, 1);
        pickDate(filter, R.id.endTime, 2018, 6, 30);
        confirm(activity, filter);
        waitFor(() -> ids(listOf(news)).equals(Arrays.asList(1002, 1001)));

        // The working list also filters by stage and delay.
        filter = openFilter(activity, working, 1537);
        // Section 0 of the working page's filter is the stage; 泥木阶段 keeps only 1004.
        choice(filter, 0, "泥木阶段").performClick();
        confirm(activity, filter);
        waitFor(() -> ids(listOf(working)).equals(Arrays.asList(1004)));

        filter = openFilter(activity, working, 1537);
        // Reopened, the filter still shows the stage picked last time.
        assertTrue(choice(filter, 0, "泥木阶段").isChecked());
        // Adding "正常" from section 1 on top of the stage excludes 1004 as well, so no project
        // matches.
        choice(filter, 1, "正常").performClick();
        confirm(activity, filter);
        // With no data the wrapping adapter still counts three items, and the first row after the
        // headers carries the "暂无数据" tip.
        waitFor(() -> ids(listOf(working)).isEmpty() && listOf(working).getAdapter().getCount() == 3);
        assertEquals("暂无数据", text(row(listOf(working), 0), R.id.Tips));

        filter = openFilter(activity, working, 1537);
        // Reset asks for confirmation in a dialog; its right button clears the choices before the
        // filter is confirmed.
        filter.findViewById(R.id.reset_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_right).performClick();
        assertFalse(choice(filter, 0, "泥木阶段").isChecked());
        confirm(activity, filter);
        // With the filter cleared, all five working projects return.
        waitFor(() -> ids(listOf(working)).size() == 5);
    }

    @Test
    public void sortChoiceReordersTheList() throws Exception {
        signIn("foreman");
        WorkProjectActivity activity = open();
        Fragment working = page(activity, 2);
        waitFor(() -> ids(listOf(working)).size() == 5);
        ListView sorts = openSort(working);
        // A foreman's sort popup offers only the two start-time orders.
        assertEquals(Arrays.asList("按开工时间倒序", "按开工时间正序"), sortLabels(sorts));
        sorts.getAdapter().getView(1, null, sorts).performClick();
        // Picking a choice closes the popup; choice 1, ascending start time, reverses the default
        // order.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        waitFor(() -> ids(listOf(working)).equals(Arrays.asList(1005, 1004, 1121, 1003, 1122)));

        ((TextView) ((ViewGroup) activity.findViewById(R.id.Segment)).getChildAt(2)).performClick();
        // The finished page sorts by completion time, and its ascending choice likewise reverses
        // the two rows.
        Fragment finished = page(activity, 3);
        waitFor(() -> ids(listOf(finished)).size() == 2);
        sorts = openSort(finished);
        assertEquals(Arrays.asList("按竣工时间倒序", "按竣工时间正序"), sortLabels(sorts));
        sorts.getAdapter().getView(1, null, sorts).performClick();
        waitFor(() -> ids(listOf(finished)).equals(Arrays.asList(1123, 1006)));
    }

    @Test
    public void searchFindsInTheCurrentListPageByPage() throws Exception {
        signIn("foreman");
        WorkProjectActivity activity = open();
        ((TextView) ((ViewGroup) activity.findViewById(R.id.Segment)).getChildAt(1)).performClick();
        // The title's search icon passes the current tab as Index, 2 for the working list, chosen
        // by the segment click just before.
        Intent intent = opened(activity, activity.findViewById(R.id.titleRightImg));
        assertEquals(ProjectSearchActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(2, intent.getIntExtra("Index", 0));
        ProjectSearchActivity search = Robolectric.buildActivity(ProjectSearchActivity.class, intent).setup().get();
        ListView list = (ListView) search.findViewById(R.id.list);
        search(search, "碧桂园");
        waitFor(() -> ids(list).equals(Arrays.asList(1122)));

        // On the new list: two pages, the second on a tap of the footer.
        intent.putExtra("Index", 1);
        // The same intent with Index 1 searches the new list instead, whose results span two
        // pages.
        search = Robolectric.buildActivity(ProjectSearchActivity.class, intent).setup().get();
        ListView news = (ListView) search.findViewById(R.id.list);
        search(search, "佛山");
        waitFor(() -> ids(news).size() == 20);
        // Here the footer reads "点击加载更多" and loads only on a tap: position 20 is the footer after
        // 20 data rows.
        assertEquals("点击加载更多", footer(news));
        news.getAdapter().getView(20, null, news).performClick();
        waitFor(() -> ids(news).size() == 22);
        assertEquals("没有更多了", footer(news));
    }

    @Test
    public void searchHistoryKeepsTenTagsThatSearchAgain() throws Exception {
        signIn("foreman");
        Intent intent = new Intent(context(), ProjectSearchActivity.class).putExtra("Index", 1);
        ProjectSearchActivity search = Robolectric.buildActivity(ProjectSearchActivity.class, intent).setup().get();
        // With no history yet, the history area is INVISIBLE.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.history).getVisibility());
        for (int i = 1; i <= 11; i++) {
            // Eleven searches, with the second being "三水"; the sleep in search makes each one
            // count.
            search(search, i == 2 ? "三水" : "关键词" + i);
        }

        search = Robolectric.buildActivity(ProjectSearchActivity.class, intent).setup().get();
        TagGroup tags = (TagGroup) search.findViewById(R.id.tagGroup);
        // The history is capped at 10, newest first: "关键词11" leads, "三水" is last, and the first
        // search, "关键词1", has dropped out.
        assertEquals(10, tags.getChildCount());
        assertEquals("关键词11", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("三水", ((TextView) tags.getChildAt(9)).getText().toString());
        // Tapping a tag searches that keyword again.
        tags.getChildAt(9).performClick();
        ListView list = (ListView) search.findViewById(R.id.list);
        waitFor(() -> ids(list).size() == 20);

        // Clear hides the history area at once, and a new screen built afterwards finds no tags,
        // so the history is also wiped from storage.
        search.findViewById(R.id.clear).performClick();
        assertEquals(View.INVISIBLE, search.findViewById(R.id.history).getVisibility());
        search = Robolectric.buildActivity(ProjectSearchActivity.class, intent).setup().get();
        assertEquals(0, ((TagGroup) search.findViewById(R.id.tagGroup)).getChildCount());
    }

    @Test
    public void aFailedSearchShowsTheErrorAndTriesAgainFromTheEmptyPage() throws Exception {
        signIn("foreman");
        JsonObject foreman = account("foreman");
        // An empty foremanid makes the search fail; the server's message appears as a toast.
        foreman.addProperty("foremanid", "");
        Intent intent = new Intent(context(), ProjectSearchActivity.class).putExtra("Index", 1);
        ProjectSearchActivity search = Robolectric.buildActivity(ProjectSearchActivity.class, intent).setup().get();
        ListView list = (ListView) search.findViewById(R.id.list);
        search(search, "三水");
        // After the failure the list holds two items and no data, and the first one shows the
        // "暂无数据" tip.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("工长不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("暂无数据", text(list.getAdapter().getView(0, null, list), R.id.Tips));

        foreman.addProperty("foremanid", "20001");
        // Once the id is restored, tapping the empty-tip row searches again and fills the first 20
        // rows.
        list.getAdapter().getView(0, null, list).performClick();
        waitFor(() -> ids(list).size() == 20);
    }

    @Test
    public void listsKeepLoadingAfterTheScreenIsRecreated() throws Exception {
        signIn("foreman");
        // The controller is kept so the screen can be recreated as on a rotation.
        ActivityController<WorkProjectActivity> controller = Robolectric.buildActivity(WorkProjectActivity.class,
                new Intent(context(), WorkProjectActivity.class)).setup();
        waitFor(() -> ids(listOf(page(controller.get(), 1))).size() == 20);

        // As on a rotation: the pager shows the pages restored from the saved state.
        controller.recreate();
        // The page is looked up in the recreated screen, since the old fragments belong to the old
        // one.
        Fragment news = page(controller.get(), 1);
        drop(1120);
        pull((SwipeRefreshLayout) news.getView().findViewById(R.id.swipe));
        // The pull must still reload: 1120 was dropped, so 1119 leads.
        waitFor(() -> ids(listOf(news)).get(0) == 1119);
    }

    @Test
    public void oldMainScreenListsTheProjectsToo() throws Exception {
        signIn("foreman");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.workproject).performClick();
        // The old main screen's workproject button shows the tab whose pager holds the same three
        // pages.
        waitFor(() -> ids(listOf(page(main, 1))).size() == 20 && ids(listOf(page(main, 2))).size() == 5);

        // The tab's view made again: its pager shows the pages, which still load.
        Fragment tab = null;
        // The last WorkProjectFragment found is kept; if there were none, tab would stay null and
        // detach would fail.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof WorkProjectFragment ? f : tab;
        }
        // A detach followed by an attach destroys and rebuilds the tab's view with a new pager.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        Fragment news = page(main, 1);
        // The page's view must sit in the new pager, not a stale one, before the pull is checked.
        assertEquals(tab.getView().findViewById(R.id.viewPagerS), news.getView().getParent());
        drop(1120);
        pull((SwipeRefreshLayout) news.getView().findViewById(R.id.swipe));
        waitFor(() -> !ids(listOf(news)).isEmpty() && ids(listOf(news)).get(0) == 1119);
    }

    @Test
    public void aSearchCutOffByLeavingRunsAgainOnReturn() throws Exception {
        // Index 2 searches the working list, where "碧桂园" matches only 1122.
        signIn("foreman");
        Intent intent = new Intent(context(), ProjectSearchActivity.class).putExtra("Index", 2);
        ActivityController<ProjectSearchActivity> controller = Robolectric.buildActivity(ProjectSearchActivity.class, intent).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.list);
        search(controller.get(), "碧桂园");
        // The screen is paused and stopped before the search answer arrives, then brought back.
        controller.pause().stop(); // before the answer comes
        controller.restart().start().resume();
        waitFor(() -> ids(list).equals(Arrays.asList(1122)));
        // The search runs again after the return; latestDialog must exist, as a dialog was shown
        // during the search, and it must not be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
