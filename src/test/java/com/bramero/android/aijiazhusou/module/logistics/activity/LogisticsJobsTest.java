/*
 * Robolectric tests walk a project's logistics screens against the test server's JSON state. A
 * plain Activity starts LogisticsFollowListActivity through its startActivity helper, as the
 * project row does. The tests then click through rows to the order, merchandise, measure and
 * install screens, reading each view by id inside laid-out rows. Filters run as FilterActivity,
 * built from the intent the list asked for, and its result is handed back to the list by hand
 * through the list's shadow. Several tests change server.state() before a screen loads or reloads,
 * so the next response carries the new data.
 */
package com.bramero.android.aijiazhusou.module.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.bean.BeanLogisticFollow;
import com.bramero.android.aijiazhusou.common.activity.ShowBigPitureActivity;
import com.bramero.android.aijiazhusou.common.filter.FilterActivity;
import com.bramero.android.aijiazhusou.module.custommade.photofollow.ui.PhotoViewAttach;
import com.bramero.android.aijiazhusou.module.custommade.photofollow.ui.ViewPagerAttach;
import com.bramero.android.utils.MD5Util;
import com.bramero.android.widget.TitleView;
import com.bramero.testing.AppTest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestTracker;
import com.bumptech.glide.request.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The logistics of a project (its 物流跟进 button): the follow list with its two tabs and filter,
 * order and merchandise details, the measure and install bills with the full-photo viewer, the
 * problem feedback and the feedback list.
 */
public class LogisticsJobsTest extends AppTest {

    // ------------------------------------------------------------------ helpers

    /** The laid-out children of the group that hold a view with the given id. */
    private static List<View> rows(ViewGroup group, int id) {
        // Rows exist only as laid-out children, so the group is laid out first. Only the children
        // present after layout are scanned, so a long list can return fewer rows than its adapter
        // holds.
        laidOut(group);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById also checks the child itself. Headers, footers and empty-page views
            // without the id are skipped.
            if (group.getChildAt(i).findViewById(id) != null) {
                rows.add(group.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window of the screen, title bar included.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The value of the KeyValueView with the given id. */
    private static String value(View parent, int id) {
        // Inside the view with the given id, the KeyValueView keeps its shown text under
        // R.id.value.
        return text(parent.findViewById(id), R.id.value);
    }

    private static <A extends Activity> A open(Class<A> screen, Intent intent) {
        // setup runs create, start, resume and visible, so the returned screen is already laid
        // out.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the last click started. */
    private static <A extends Activity> A next(Activity from, Class<A> screen) {
        // Fails when the last click started a different screen. When it started none, the null
        // intent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** The follow list as a project row's 物流跟进 button opens it. */
    private static LogisticsFollowListActivity followList(String projectId, String procode) {
        // The list is launched through its own startActivity helper, so the test uses the same
        // intent and extras that the real caller sends.
        Activity project = Robolectric.buildActivity(Activity.class).setup().get();
        LogisticsFollowListActivity.startActivity(project, projectId, procode);
        return next(project, LogisticsFollowListActivity.class);
    }

    private static ListView tab(LogisticsFollowListActivity list, int index) {
        // Each tab has its own presenter and list view: index 0 holds the ordinary orders and
        // index 1 the custom-made ones.
        return list.mPresenters.get(index).mListView;
    }

    /** The ids of the orders the tab holds. */
    private static List<String> ids(LogisticsFollowListActivity list, int index) {
        List<String> ids = new ArrayList<>();
        List<BeanLogisticFollow> data = list.mPresenters.get(index).mBinderListView.getAdapter().getData();
        // The adapter data is null before the first load, so it reads as an empty list and waits
        // can poll from the start.
        for (BeanLogisticFollow row : data == null ? new ArrayList<BeanLogisticFollow>() : data) {
            ids.add(row.id);
        }
        return ids;
    }

    /** Taps the filter icon of the title bar and opens the filter screen it asks for. */
    private static FilterActivity filter(Activity list, View icon) {
        icon.performClick();
        // peek leaves the intent queued, so confirm can later take it as the request its result
        // answers.
        return open(FilterActivity.class, shadowOf(list).peekNextStartedActivity());
    }

    /** Confirms the filter screen and hands its answer back to the list. */
    private static void confirm(Activity list, FilterActivity filter) {
        filter.findViewById(R.id.sure_btn).performClick();
        // The filter's result is delivered as RESULT_OK for the intent the list started. That is
        // how the list gets its new filter and reloads.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK,
                shadowOf(filter).getResultIntent());
    }

    private static View filterIcon(LogisticsFollowListActivity list) {
        TitleView title = (TitleView) list.findViewById(R.id.title);
        // The title bar's last child holds the right-hand icons: index 1 is the filter icon and
        // index 0 the feedback link. A change to that layout breaks both helpers.
        return ((ViewGroup) title.getChildAt(title.getChildCount() - 1)).getChildAt(1);
    }

    private static View feedbackLink(LogisticsFollowListActivity list) {
        TitleView title = (TitleView) list.findViewById(R.id.title);
        return ((ViewGroup) title.getChildAt(title.getChildCount() - 1)).getChildAt(0);
    }

    /** Ticks the status of the filter's status grid that has the given label. */
    private static void tickStatus(FilterActivity filter, String label) {
        // Only laid-out grid cells can be clicked. An unknown label fails the test with the label
        // as its message.
        RecyclerView status = laidOut((RecyclerView) filter.findViewById(R.id.status));
        for (int i = 0; i < status.getChildCount(); i++) {
            if (label.equals(((TextView) status.getChildAt(i)).getText().toString())) {
                status.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(label);
    }

    private File photo(String name) throws Exception {
        File file = new File(context().getCacheDir(), name);
        // A 40×30 single-colour PNG is enough for the form to take as a photo. It is written to
        // the cache dir under the given name, replacing any earlier file of that name.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private JsonObject lastFeedback() {
        JsonArray all = server.state().getAsJsonArray("feedbacks");
        // The newest feedback is the last element of the server's feedbacks array.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    // ------------------------------------------------------------------ follow list

    @Test
    public void followListShowsBothTabsAndFiltersByDeliveryWayAndStatus() throws Exception {
        signIn("foreman");
        LogisticsFollowListActivity list = followList("1003", "FS20180003");
        // Project 1003 has two ordinary and three custom-made orders; both tabs load at once.
        waitFor(() -> ids(list, 0).size() == 2 && ids(list, 1).size() == 3);
        List<View> rows = rows(tab(list, 0), R.id.orderNum);
        // Each label joins the order number with its delivery way in brackets, and the 0305
        // transfer order is listed before the 0301 direct one.
        assertEquals("订单号：DD20180305002（中转仓）", text(rows.get(0), R.id.orderNum));
        assertEquals("全部入库", text(rows.get(0), R.id.state));
        assertEquals("2018-03-18", text(rows.get(0), R.id.time));
        assertEquals("订单号：DD20180301001（直送）", text(rows.get(1), R.id.orderNum));
        List<View> custom = rows(tab(list, 1), R.id.orderNum);
        // Custom rows label install and measure orders with their own prefixes; row 0 of this tab
        // is not checked here.
        assertEquals("安装单号：AZ20180320001", text(custom.get(1), R.id.orderNum));
        assertEquals("测量单号：CL20180302001", text(custom.get(2), R.id.orderNum));

        // Ordinary orders: the way picks the status list; direct ones have no storage steps.
        FilterActivity filter = filter(list, filterIcon(list));
        assertEquals(View.VISIBLE, filter.findViewById(R.id.way).getVisibility());
        filter.findViewById(R.id.direct).performClick();
        // The direct way offers 5 statuses and the transfer way 9, because direct orders skip the
        // storage steps.
        assertEquals(5, ((RecyclerView) filter.findViewById(R.id.status)).getAdapter().getItemCount());
        confirm(list, filter);
        // With the direct way chosen and no status ticked, only the direct order 6001 is left.
        waitFor(() -> ids(list, 0).equals(Collections.singletonList("6001")));

        filter = filter(list, filterIcon(list));
        filter.findViewById(R.id.nondirect).performClick();
        assertEquals(9, ((RecyclerView) filter.findViewById(R.id.status)).getAdapter().getItemCount());
        // The transfer way plus a ticked storage status leaves only order 6002.
        tickStatus(filter, "全部入库");
        confirm(list, filter);
        waitFor(() -> ids(list, 0).equals(Collections.singletonList("6002")));

        // Custom-made orders: no way, the fourteen custom statuses.
        list.findViewById(R.id.tab2).performClick();
        filter = filter(list, filterIcon(list));
        assertEquals(View.GONE, filter.findViewById(R.id.way).getVisibility());
        assertEquals(14, ((RecyclerView) filter.findViewById(R.id.status)).getAdapter().getItemCount());
        tickStatus(filter, "已安装");
        confirm(list, filter);
        waitFor(() -> ids(list, 1).equals(Collections.singletonList("6005")));
        // Filtering the custom tab leaves tab 0's result as it was, so each tab keeps its own
        // filter.
        assertEquals("6002", ids(list, 0).get(0));
    }

    @Test
    public void followListLoadsTenRowsAPageAndShowsTheEmptyPage() throws Exception {
        signIn("foreman");
        LogisticsFollowListActivity list = followList("1004", "FS20180004");
        // Project 1004 has eleven ordinary orders and the first page holds ten, starting with
        // 6111.
        waitFor(() -> ids(list, 0).size() == 10);
        assertEquals("6111", ids(list, 0).get(0));
        // The custom tab of this project is empty, so it shows a single Tips row.
        assertEquals(1, rows(tab(list, 1), R.id.Tips).size());

        // A click on the footer loads the next page, which appends the eleventh order, 6101, as
        // row 10.
        list.mPresenters.get(0).mBinderListView.getFooter().getFooterView().performClick();
        waitFor(() -> ids(list, 0).size() == 11);
        assertEquals("6101", ids(list, 0).get(10));
    }

    // ------------------------------------------------------------------ order and merchandise

    @Test
    public void orderRowShowsTheOrderAndItsMerchandise() throws Exception {
        signIn("foreman");
        LogisticsFollowListActivity list = followList("1003", "FS20180003");
        waitFor(() -> ids(list, 0).size() == 2);
        // Row 1 of the ordinary tab is the direct order 6001.
        rows(tab(list, 0), R.id.orderNum).get(1).performClick();
        LookLogisticsDetailActivity order = next(list, LookLogisticsDetailActivity.class);
        RecyclerView lines = (RecyclerView) order.findViewById(R.id.recyclerView);
        waitFor(() -> lines.getAdapter().getItemCount() == 3);

        List<View> rows = rows(lines, R.id.orderNum);
        assertEquals("DD20180301001", value(rows.get(0), R.id.orderNum));
        assertEquals("全部发货", text(rows.get(0), R.id.deliveryState));
        assertEquals("佛山建材中心", value(rows.get(0), R.id.supplier));
        View wire = rows(lines, R.id.look).get(0);
        assertEquals("BV电线2.5平方(水电辅料)", text(wire, R.id.name));
        assertEquals("10", value(wire, R.id.delivered));
        // A direct order shows the delivered count and hides the storage counts. The transfer
        // order in the next test shows the reverse.
        assertEquals(View.GONE, wire.findViewById(R.id.notInStorage).getVisibility());

        wire.findViewById(R.id.look).performClick();
        MerchandiseDetailActivity merchandise = next(order, MerchandiseDetailActivity.class);
        ViewGroup details = (ViewGroup) merchandise.findViewById(R.id.detailparent);
        // The merchandise detail builds one key/value child per field: twelve in all, the code
        // first and the count eleventh.
        assertEquals(12, details.getChildCount());
        assertEquals("商品编码：", text(details.getChildAt(0), R.id.key));
        assertEquals("6900000000011", text(details.getChildAt(0), R.id.value));
        assertEquals("10", text(details.getChildAt(10), R.id.value));
        assertEquals("已签收", text(merchandise, R.id.signState));
        assertEquals("10卷", text(merchandise, R.id.signNum));

        merchandise.findViewById(R.id.button).performClick();
        Intent feedback = shadowOf(merchandise).getNextStartedActivity();
        assertEquals(ProblemFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback button passes type 1 (merchandise) with the code and the merchandise and
        // order ids. This is the same data the merchandise feedback test passes directly.
        assertEquals(1, feedback.getIntExtra("FEEDBACK_TYPE", -1));
        assertEquals("6900000000011", feedback.getStringExtra("CODE"));
        assertEquals("8001", feedback.getStringExtra("MERCHANDISE_ID"));
        assertEquals("6001", feedback.getStringExtra("ORDER_ID"));
    }

    @Test
    public void aTransferOrderShowsItsStorageCountsAndAMissingOrderTheServerError() throws Exception {
        signIn("foreman");
        LogisticsFollowListActivity list = followList("1003", "FS20180003");
        waitFor(() -> ids(list, 0).size() == 2);
        // Row 0 of the ordinary tab is the transfer order 6002.
        rows(tab(list, 0), R.id.orderNum).get(0).performClick();
        RecyclerView lines = (RecyclerView) next(list, LookLogisticsDetailActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> lines.getAdapter().getItemCount() == 2);
        View tiles = rows(lines, R.id.look).get(0);
        // Piece goods show a total with their unit. Storage counts of zero are still shown rather
        // than hidden.
        assertEquals("共120片", text(tiles, R.id.number));
        assertEquals(View.VISIBLE, tiles.findViewById(R.id.notInStorage).getVisibility());
        assertEquals("0", value(tiles, R.id.notInStorage));
        assertEquals("0", value(tiles, R.id.outStorage));
        assertEquals(View.GONE, tiles.findViewById(R.id.delivered).getVisibility());

        // A second project list is opened. Its first order's detail request fails, so the detail
        // screen toasts the server's error and its list stays empty.
        LogisticsFollowListActivity other = followList("1004", "FS20180004");
        waitFor(() -> ids(other, 0).size() == 10);
        rows(tab(other, 0), R.id.orderNum).get(0).performClick();
        RecyclerView none = (RecyclerView) next(other, LookLogisticsDetailActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, none.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ measure and install bills

    @Test
    public void measureAndInstallRowsShowTheirBillsAndCallTheOwner() throws Exception {
        signIn("foreman");
        LogisticsFollowListActivity list = followList("1003", "FS20180003");
        waitFor(() -> ids(list, 1).size() == 3);
        List<View> custom = rows(tab(list, 1), R.id.orderNum);

        // In the custom tab, row 2 is the measure order and row 1 the install order.
        custom.get(2).performClick();
        MeasureBillDetailActivity measure = next(list, MeasureBillDetailActivity.class);
        RecyclerView items = (RecyclerView) measure.findViewById(R.id.recyleView);
        waitFor(() -> items.getAdapter().getItemCount() == 3);
        // The header row carries the project code and the foreman's team; each cabinet row that
        // follows has a title and a length.
        View header = rows(items, R.id.projectNum).get(0);
        assertEquals("FS20180003", value(header, R.id.projectNum));
        assertEquals("张建国施工队", value(header, R.id.foreman));
        List<View> cabinets = rows(items, R.id.num);
        assertEquals("L型地柜", text(cabinets.get(0), R.id.title));
        assertEquals("3.6", value(cabinets.get(0), R.id.num));
        assertEquals("吊柜", text(cabinets.get(1), R.id.title));

        // CALL_PHONE is granted first, so confirming the dialog dials at once with ACTION_CALL
        // instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        measure.findViewById(R.id.callOwner).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("13900000003", text(call.getWindow().getDecorView(), R.id.utils_dialog_message));
        // The dialog's right button confirms the call to the owner's number.
        call.findViewById(R.id.utils_dialog_right).performClick();
        Intent dial = shadowOf(measure).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());

        custom.get(1).performClick();
        Intent installIntent = shadowOf(list).getNextStartedActivity();
        // The install screen gets the project id 1003 as OBJECTID, not an order id, while the
        // measure screen takes an order id.
        assertEquals("1003", installIntent.getStringExtra("OBJECTID"));
        InstallBillDetailActivity install = open(InstallBillDetailActivity.class, installIntent);
        RecyclerView bills = (RecyclerView) install.findViewById(R.id.recyleView);
        waitFor(() -> bills.getAdapter().getItemCount() == 2);
        View bill = rows(bills, R.id.bill).get(0);
        assertEquals("AZ20180320001", value(bill, R.id.bill));
        assertEquals("已审核", text(bill, R.id.billState));
        assertEquals("孙师傅", value(bill, R.id.installer));
        // Each bill has a nested photo strip; this bill holds one photo.
        assertEquals(1, ((RecyclerView) bill.findViewById(R.id.recyleView)).getAdapter().getItemCount());
    }

    private static InstallBillDetailActivity installBills() {
        // Opens project 1003's install bills directly, without going through the list.
        return open(InstallBillDetailActivity.class,
                new Intent(context(), InstallBillDetailActivity.class).putExtra("OBJECTID", "1003"));
    }

    /** The last view of the type in the tree (the newest overlay). */
    private static <V extends View> V find(View view, Class<V> type) {
        // The root is checked before its children, and the children are scanned last to first, so
        // the view drawn on top wins when several match.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs what the screen posted for its next animation frame (the viewer's toasts). */
    private static void nextFrame() {
        // Idling the main looper for 100 ms lets callbacks posted for a later frame run, which is
        // where the viewer shows its toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the bill's thumbnail and returns the full-photo viewer it opens. */
    /** The first bill's first photo, once its thumbnail is shown. */
    private static ImageView firstThumbnail(InstallBillDetailActivity install) throws Exception {
        // The helpers wait on the two adapter items of the install screen and take the photo strip
        // from the first bill row.
        RecyclerView bills = (RecyclerView) install.findViewById(R.id.recyleView);
        waitFor(() -> bills.getAdapter().getItemCount() == 2);
        RecyclerView strip = (RecyclerView) rows(bills, R.id.bill).get(0).findViewById(R.id.recyleView);
        ImageView thumbnail = (ImageView) strip.getChildAt(0);
        // The thumbnail is loaded asynchronously. The wait makes sure the photo is shown before
        // anyone clicks it.
        waitFor(() -> thumbnail.getDrawable() != null);
        return thumbnail;
    }

    private static ViewPagerAttach openPhoto(InstallBillDetailActivity install) throws Exception {
        firstThumbnail(install).performClick();
        // The click adds the viewer to the window; idling the looper lets it attach before the
        // tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPagerAttach viewer = find(install.getWindow().getDecorView(), ViewPagerAttach.class);
        assertTrue(viewer.isShown());
        return viewer;
    }

    /** Native graphics: saving decodes the photo for the gallery. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void installPhotoOpensFullSizeDownloadsTheOriginalAndSavesToTheGallery() throws Exception {
        signIn("foreman");
        InstallBillDetailActivity install = installBills();
        ViewPagerAttach viewer = openPhoto(install);
        // The index reads current photo over photo count: 1/1 for a bill with one photo.
        assertEquals("1/1", text(viewer, R.id.index));
        TextView original = (TextView) viewer.findViewById(R.id.content);
        assertEquals(View.VISIBLE, original.getVisibility());
        // The original's size is shown in megabytes with two decimals, so the small fixture image
        // reads 0.00M.
        assertEquals("查看原图(0.00M)", original.getText().toString());

        original.performClick();
        // The link hides once the original has been downloaded.
        waitFor(() -> original.getVisibility() == View.GONE);
        String url = server.baseUrl() + "img/install-9001.png";
        // The original is cached in the external cache dir under the MD5 of its URL; the later
        // Glide test looks for the same file.
        assertTrue(new File(context().getExternalCacheDir(), MD5Util.getStringMD5String(url)).length() > 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.save).performClick();
        // The save toast is posted for a later frame, so the frame is run before the toast is
        // read.
        nextFrame();
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());

        // Without the permission the system asks the user; a refusal fails the save.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.save).performClick();
        // Without the permission, saving sends the system request intent. The result handed back
        // marks WRITE_EXTERNAL_STORAGE as denied.
        Intent ask = shadowOf(install).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        shadowOf(install).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        nextFrame();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());

        // Opened again, the photo shows its downloaded original at once.
        viewer.performClick();
        TextView again = (TextView) openPhoto(install).findViewById(R.id.content);
        assertEquals(View.GONE, again.getVisibility());
    }

    @Test
    public void backClosesThePhotoFirstAndTheScreenOnceThePhotoIsClosed() throws Exception {
        signIn("foreman");
        InstallBillDetailActivity install = installBills();
        ViewPagerAttach viewer = openPhoto(install);
        // Back first closes the open viewer and leaves the screen running.
        install.onBackPressed();
        waitFor(() -> !viewer.isShown());
        assertFalse(install.isFinishing());

        // Closed by a tap on the photo instead, the next back leaves the screen.
        ViewPagerAttach again = openPhoto(install);
        again.performClick();
        waitFor(() -> !again.isShown());
        install.onBackPressed();
        // With no viewer open, back finishes the screen.
        assertTrue(install.isFinishing());
    }

    /** The install bill of order 6005 in the server's state (project 1003's only one). */
    private JsonObject installBill() {
        // Scans the server's logistics rows for order 6005. Gson returns the stored object itself,
        // so edits to the returned _install change the next response.
        for (int i = 0; i < server.state().getAsJsonArray("logistics").size(); i++) {
            JsonObject row = server.state().getAsJsonArray("logistics").get(i).getAsJsonObject();
            if (row.get("id").getAsString().equals("6005")) {
                return row.getAsJsonObject("_install");
            }
        }
        throw new AssertionError("6005");
    }

    @Test
    public void aBillReloadedWithoutPhotosShowsNoneOfTheEarlierOnes() throws Exception {
        signIn("foreman");
        InstallBillDetailActivity install = installBills();
        RecyclerView bills = (RecyclerView) install.findViewById(R.id.recyleView);
        waitFor(() -> bills.getAdapter().getItemCount() == 2);
        assertEquals(1, ((RecyclerView) rows(bills, R.id.bill).get(0).findViewById(R.id.recyleView)).getAdapter().getItemCount());
        // An empty piclist replaces the bill's photos, and freshPage reloads the screen. The row
        // must then hide its picture section and empty the strip instead of keeping the earlier
        // photo.
        installBill().add("piclist", new JsonArray());
        install.freshPage();
        waitFor(() -> rows(bills, R.id.bill).get(0).findViewById(R.id.picture).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) rows(bills, R.id.bill).get(0).findViewById(R.id.recyleView)).getAdapter().getItemCount());
    }

    @Test
    public void aPhotoWithoutAnOriginalOffersNoneAfterOneThatHasIt() throws Exception {
        signIn("foreman");
        // A second photo that has an id and a thumbnail but no original field.
        JsonObject plain = new JsonObject();
        plain.addProperty("id", "9002");
        plain.addProperty("thumbnail", server.baseUrl() + "img/install-9001.png");
        installBill().getAsJsonArray("piclist").add(plain);
        ViewPagerAttach viewer = openPhoto(installBills());
        TextView original = (TextView) viewer.findViewById(R.id.content);
        // The link shows for the first photo, which has an original; paging to the second photo
        // must hide it.
        assertEquals(View.VISIBLE, original.getVisibility());
        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("2/2", text(viewer, R.id.index));
        assertEquals(View.GONE, original.getVisibility());
    }

    @Test
    public void theOriginalStaysWhenTheThumbnailArrivesAfterIt() throws Exception {
        signIn("foreman");
        InstallBillDetailActivity install = installBills();
        firstThumbnail(install);
        // The viewer's own thumbnail load waits until the original is in.
        RequestManager glide = Glide.with(install);
        // Paused requests stay pending, so the viewer's thumbnail load is held while the original
        // downloads.
        glide.pauseRequests();
        ViewPagerAttach viewer = openPhoto(install);
        TextView original = (TextView) viewer.findViewById(R.id.content);
        original.performClick();
        waitFor(() -> original.getVisibility() == View.GONE);
        // The tracker's pending list is read by reflection. A copy is taken so the held loads can
        // still be checked after resuming changes the list.
        Field tracker = RequestManager.class.getDeclaredField("requestTracker");
        Field pending = RequestTracker.class.getDeclaredField("pendingRequests");
        tracker.setAccessible(true);
        pending.setAccessible(true);
        List<Request> loads = new ArrayList<>((List<Request>) pending.get(tracker.get(glide)));
        assertFalse(loads.isEmpty());
        glide.resumeRequests();
        // Once every held load has completed or failed, the photo view must still point at the
        // cached original and not at the late thumbnail.
        waitFor(() -> loads.stream().allMatch(load -> load.isComplete() || load.isFailed()));
        String url = server.baseUrl() + "img/install-9001.png";
        assertEquals(new File(context().getExternalCacheDir(), MD5Util.getStringMD5String(url)),
                find(viewer, PhotoViewAttach.class).getOriginFile());
    }

    @Test
    public void aBillNotYetMeasuredOrUnknownSaysSoAndStays() throws Exception {
        signIn("foreman");
        // A measure bill still to be measured (待测量): listed, but no detail yet.
        JsonObject toMeasure = new JsonObject();
        // Order 6007 is a measure order (type 2) with status 10, added to project 1003 before the
        // screen opens.
        toMeasure.addProperty("id", "6007");
        toMeasure.addProperty("projectid", "1003");
        toMeasure.addProperty("type", 2);
        toMeasure.addProperty("status", 10);
        server.state().getAsJsonArray("logistics").add(toMeasure);

        MeasureBillDetailActivity measure = open(MeasureBillDetailActivity.class,
                new Intent(context(), MeasureBillDetailActivity.class).putExtra("OBJECTID", "6007"));
        // A bill that is listed but has no detail gives this toast. The screen stays open with
        // only one item.
        waitFor(() -> "测量单详情不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(measure.isFinishing());
        assertEquals(1, ((RecyclerView) measure.findViewById(R.id.recyleView)).getAdapter().getItemCount());

        // 6001 is an ordinary order, so as a measure bill it is unknown and gets a different
        // toast.
        open(MeasureBillDetailActivity.class,
                new Intent(context(), MeasureBillDetailActivity.class).putExtra("OBJECTID", "6001"));
        waitFor(() -> "测量单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ problem feedback

    private static void chooseCategory(ProblemFeedbackActivity form, String category) {
        // Tapping the description field opens a dialog of category radio buttons. The one with the
        // label is clicked; an unknown label fails the test.
        form.findViewById(R.id.problemDescription).performClick();
        RadioGroup group = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.group);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (category.equals(((TextView) group.getChildAt(i)).getText().toString())) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(category);
    }

    @Test
    public void projectFeedbackUploadsItsPhotoAndComesFirstInTheFeedbackList() throws Exception {
        signIn("foreman");
        LogisticsFollowListActivity list = followList("1003", "FS20180003");
        // The list's proFeedback button opens a project feedback, labelled with the project code.
        list.findViewById(R.id.proFeedback).performClick();
        ProblemFeedbackActivity form = next(list, ProblemFeedbackActivity.class);
        assertEquals("项目编号", text(form, R.id.type));
        assertEquals("FS20180003", text(form, R.id.code));

        chooseCategory(form, "破损");
        assertEquals("破损", text(form, R.id.problemCategory));
        ((EditText) form.findViewById(R.id.remark)).setText("门板破损");
        // The counter shows the characters left out of 120, so the four-character remark leaves
        // 116.
        assertEquals("116", text(form, R.id.count));
        // savePath adds the file to the form's photos as a taken picture would be.
        form.savePath(photo("door.png").getPath());
        form.findViewById(R.id.submit).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JsonObject stored = lastFeedback();
        assertEquals("1003", stored.get("_projectid").getAsString());
        assertEquals("破损", stored.get("category").getAsString());
        assertEquals("门板破损", stored.get("content").getAsString());
        // Type 0 marks a project feedback, and the creator is the signed-in user 10001.
        assertEquals(0, stored.get("type").getAsInt());
        assertEquals("10001", stored.get("_creatorid").getAsString());
        JsonArray images = stored.getAsJsonArray("WmsDeliveryFeedbackImages");
        assertEquals(1, images.size());
        // The uploaded photo is stored under the server's files path with a logistic_ prefix.
        assertTrue(images.get(0).getAsJsonObject().get("imageurl").getAsString().startsWith(server.baseUrl() + "files/logistic_"));

        feedbackLink(list).performClick();
        ProblemFeedbackListActivity feedbacks = next(list, ProblemFeedbackListActivity.class);
        ListView rows = (ListView) feedbacks.findViewById(R.id.listView);
        // The two fixture feedbacks of project 1003 plus the new one make three, and the new one
        // comes first.
        waitFor(() -> rows(rows, R.id.look).size() == 3);
        View mine = rows(rows, R.id.look).get(0);
        assertEquals("门板破损", text(mine, R.id.problemDescription));
        assertEquals("未处理", text(mine, R.id.state));
        assertEquals(1, ((RecyclerView) mine.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void merchandiseFeedbackIsStoredWithTheMerchandiseAndItsOrder() throws Exception {
        signIn("foreman");
        Activity merchandise = Robolectric.buildActivity(Activity.class).setup().get();
        // Arguments in order: project id, type 1, merchandise code, merchandise id and order id.
        ProblemFeedbackActivity.startActivity(merchandise, "1003", 1, "6900000000011", "8001", "6001");
        ProblemFeedbackActivity form = next(merchandise, ProblemFeedbackActivity.class);
        assertEquals("商品编号", text(form, R.id.type));
        assertEquals("6900000000011", text(form, R.id.code));

        chooseCategory(form, "质量问题");
        ((EditText) form.findViewById(R.id.remark)).setText("外皮开裂");
        form.savePath(photo("wire.png").getPath());
        form.findViewById(R.id.submit).performClick();
        waitFor(form::isFinishing);

        JsonObject stored = lastFeedback();
        assertEquals(1, stored.get("type").getAsInt());
        assertEquals("6900000000011", stored.get("barcode").getAsString());
        assertEquals("8001", stored.get("_merchandiseid").getAsString());
        assertEquals("6001", stored.get("_orderid").getAsString());
    }

    @Test
    public void feedbackNeedsAPhotoACategoryAndARemarkAndStaysOpenWhenTheServerRefuses() throws Exception {
        signIn("foreman");
        // A project that the server no longer has.
        ProblemFeedbackActivity form = open(ProblemFeedbackActivity.class, new Intent(context(), ProblemFeedbackActivity.class)
                .putExtra("PROJECT_ID", "9999").putExtra("FEEDBACK_TYPE", 0).putExtra("CODE", "FS20189999"));
        // The photo check runs first and toasts at once. Category and remark are checked next, and
        // the test waits on their toasts.
        form.findViewById(R.id.submit).performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        form.savePath(photo("p1.png").getPath());
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> "请选择问题类型".equals(ShadowToast.getTextOfLatestToast()));
        chooseCategory(form, "其它");
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> "请填写问题描述".equals(ShadowToast.getTextOfLatestToast()));

        // The remark holds at most the 120 characters its counter counts down; up to 9 photos.
        EditText remark = (EditText) form.findViewById(R.id.remark);
        // The remark limit cuts 130 characters to 120, and the counter then reads 0.
        remark.setText(new String(new char[130]).replace('\0', '字'));
        assertEquals(120, remark.getText().length());
        assertEquals("0", text(form, R.id.count));
        RecyclerView photos = (RecyclerView) form.findViewById(R.id.recyclerView);
        // One photo gives two items, the photo and the add tile. Eight more make nine photos and
        // nine items, so the add tile is gone at the limit.
        assertEquals(2, photos.getAdapter().getItemCount());
        for (int i = 2; i <= 9; i++) {
            form.savePath(photo("p" + i + ".png").getPath());
        }
        assertEquals(9, photos.getAdapter().getItemCount());

        form.findViewById(R.id.submit).performClick();
        // The server has no project 9999 and refuses. The form stays open, and the feedback count
        // stays at the fixture's two.
        waitFor(() -> "项目不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(2, server.state().getAsJsonArray("feedbacks").size());
    }

    @Test
    public void aPhotoInTheAddTilesFormerCellAddsNothing() throws Exception {
        signIn("foreman");
        ProblemFeedbackActivity form = open(ProblemFeedbackActivity.class, new Intent(context(), ProblemFeedbackActivity.class)
                .putExtra("PROJECT_ID", "1003").putExtra("FEEDBACK_TYPE", 0).putExtra("CODE", "FS20180003"));
        // The grid is laid out before the photo is added; the second layout places the new cells.
        RecyclerView photos = laidOut((RecyclerView) form.findViewById(R.id.recyclerView));
        form.savePath(photo("p1.png").getPath());
        // After one photo is added, cell 0, where the add tile was, holds the photo and opens no
        // popup. The add tile moves to cell 1, and its click shows the picker popup.
        laidOut(photos).getChildAt(0).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        photos.getChildAt(1).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    // ------------------------------------------------------------------ feedback list

    /** Ticks or unticks the status of the feedback filter that has the given label. */
    private static void toggleFeedbackStatus(FilterActivity filter, String label) {
        // The feedback filter uses a GridView of status cells. Clicking a cell toggles it, and an
        // unknown label fails the test.
        GridView grid = laidOut((GridView) filter.findViewById(R.id.gridview));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.equals(((TextView) grid.getChildAt(i)).getText().toString())) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(label);
    }

    private static void pickDate(View field, int year, int month, int day) {
        // The date field opens a popup of three NumberPickers. The month is set as shown, so 3 is
        // March, before confirm.
        field.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) popup.getContentView().findViewById(R.id.year)).setValue(year);
        ((NumberPicker) popup.getContentView().findViewById(R.id.month)).setValue(month);
        ((NumberPicker) popup.getContentView().findViewById(R.id.day)).setValue(day);
        popup.getContentView().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void feedbackListFiltersByStatusAndDateAndShowsTheProcessedResult() throws Exception {
        signIn("foreman");
        Activity logistics = Robolectric.buildActivity(Activity.class).setup().get();
        // Launched through the helper with project id 1003, which the fixture gives one pending
        // and one processed feedback.
        ProblemFeedbackListActivity.startActivity(logistics, "1003");
        ProblemFeedbackListActivity feedbacks = next(logistics, ProblemFeedbackListActivity.class);
        ListView list = (ListView) feedbacks.findViewById(R.id.listView);
        waitFor(() -> rows(list, R.id.look).size() == 2);
        View pending = rows(list, R.id.look).get(0);
        assertEquals("项目编号：FS20180003", text(pending, R.id.problemNum));
        assertEquals("未处理", text(pending, R.id.state));
        // A project feedback hides the merchandise code, and an unprocessed one hides the row of
        // its look link.
        assertEquals(View.GONE, pending.findViewById(R.id.merchandiseCode).getVisibility());
        assertEquals(View.GONE, ((View) pending.findViewById(R.id.look).getParent()).getVisibility());
        View processed = rows(list, R.id.look).get(1);
        assertEquals("6900000000011", value(processed, R.id.merchandiseCode));
        assertEquals("2018-03-10 18:00", text(processed, R.id.time));
        // Tapping a feedback photo opens the big-picture screen with the image URLs in PICURL.
        laidOut((RecyclerView) processed.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent picture = shadowOf(feedbacks).getNextStartedActivity();
        assertEquals(ShowBigPitureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(server.baseUrl() + "img/feedback-9502.png", picture.getStringArrayExtra("PICURL")[0]);

        FilterActivity filter = filter(feedbacks, feedbacks.findViewById(R.id.titleRightImg));
        // Ticking the processed status leaves the one processed feedback.
        toggleFeedbackStatus(filter, "已处理");
        confirm(feedbacks, filter);
        waitFor(() -> rows(list, R.id.look).size() == 1 && "已处理".equals(text(rows(list, R.id.look).get(0), R.id.state)));
        // The look link opens a dialog with the processor, the result and the time.
        rows(list, R.id.look).get(0).findViewById(R.id.look).performClick();
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("赵丽", value(result.getWindow().getDecorView(), R.id.processor));
        assertEquals("已安排补发一卷", text(result.getWindow().getDecorView(), R.id.processedResult));
        assertEquals("2018-03-11 15:00", text(result.getWindow().getDecorView(), R.id.processedTime));

        // Reopened, the filter keeps the status; dropped for a date range instead.
        filter = filter(feedbacks, feedbacks.findViewById(R.id.titleRightImg));
        // The status kept from the last filter is still ticked, so this click unticks it.
        toggleFeedbackStatus(filter, "已处理");
        // The range from 2018-03-11 to 2018-03-31 drops the processed feedback dated 03-10 and
        // keeps only the pending one.
        pickDate(filter.findViewById(R.id.startTime), 2018, 3, 11);
        pickDate(filter.findViewById(R.id.endTime), 2018, 3, 31);
        assertEquals("2018-03-11", text(filter, R.id.startTime));
        confirm(feedbacks, filter);
        waitFor(() -> rows(list, R.id.look).size() == 1 && "未处理".equals(text(rows(list, R.id.look).get(0), R.id.state)));
        assertEquals("客厅地砖送货延迟两天", text(rows(list, R.id.look).get(0), R.id.problemDescription));
    }
}
