/*
 * Robolectric tests of DuationDataActivity against the base test's server, whose JSON state the
 * tests read and change directly. Each test signs in, then opens the screen with a project id and
 * an edit flag, or with the intent the inspection record starts. It advances the main looper past
 * the delayed first load and waits for project 1003's three sections. Photos enter through
 * savePath with a PNG written to the cache. The checks read grid cells, toasts, dialogs and the
 * server's durationitems.
 */
package com.bramero.android.aijiazhusou.module.duationdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.module.inspectrecord.activity.UpLoadInspectRecordActivity;
import com.bramero.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * A project's stage data photos (project row button 资料上传/资料查看, and 上传资料 of the inspection
 * record): the sections with their photos and audit results, adding photos in edit mode.
 */
public class DuationDataJobsTest extends AppTest {

    /**
     * Reads the live server state on each call, so a waitFor on the size sees pictures saved after
     * the screen's upload. An unknown item id throws with the id as message.
     */
    private JsonArray pics(int itemId) {
        for (JsonElement item : server.state().getAsJsonArray("durationitems")) {
            if (item.getAsJsonObject().get("id").getAsInt() == itemId) {
                return item.getAsJsonObject().getAsJsonArray("pics");
            }
        }
        throw new IllegalArgumentException("" + itemId);
    }

    /** The screen with the extras of its callers' startActivity; its first load runs 100 ms after onCreate. */
    private DuationDataActivity open(int projectId, boolean isEdit) {
        // Only these two extras are set here; isEdit false gives the read-only mode.
        Intent intent = new Intent(context(), DuationDataActivity.class)
                .putExtra("projectId", projectId).putExtra("isEdit", isEdit);
        DuationDataActivity screen = Robolectric.buildActivity(DuationDataActivity.class, intent).setup().get();
        // Advancing the main looper's clock by that delay runs the queued first load. The response
        // still arrives later, hence the waitFor in each test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    private static ViewGroup sections(DuationDataActivity screen) {
        return (ViewGroup) screen.findViewById(R.id.linear);
    }

    /** A section's photo grid, laid out so that it holds all its cells. */
    private static RecyclerView grid(DuationDataActivity screen, int section) {
        // A RecyclerView creates cell views only during layout, so without measure and layout
        // getChildAt would return null. The 1000 by 1000 bounds hold the few cells these tests
        // touch.
        RecyclerView grid = (RecyclerView) sections(screen).getChildAt(section).findViewById(R.id.recycle_duration_data);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1000, 1000);
        return grid;
    }

    private File photo() throws Exception {
        // Each call writes the same cache file, so two savePath calls with it add two photos of
        // one path.
        File photo = new File(context().getCacheDir(), "data.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    @Test
    public void photoAddedToASectionIsUploadedAndSaved() throws Exception {
        // opened from the inspection record, which stays below listening for its own uploads
        signIn("supervisor");
        // The data screen's intent is taken from what the record's uploadData button starts, so
        // that hand-over is covered too.
        Intent record = new Intent(context(), UpLoadInspectRecordActivity.class)
                .putExtra(UpLoadInspectRecordActivity.PROJECTID, 1003);
        ActivityController<UpLoadInspectRecordActivity> below =
                Robolectric.buildActivity(UpLoadInspectRecordActivity.class, record).setup();
        below.get().findViewById(R.id.uploadData).performClick();
        Intent intent = shadowOf(below.get()).getNextStartedActivity();
        // Pausing and stopping the record leaves it alive under the data screen, which the
        // isFinishing check at the end relies on.
        below.pause().stop();
        final DuationDataActivity screen = Robolectric.buildActivity(DuationDataActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> sections(screen).getChildCount() == 3);
        assertEquals("隐蔽工程资料(水电阶段)", ((TextView) sections(screen).getChildAt(2)
                .findViewById(R.id.txt_duration_data)).getText().toString());
        View submit = screen.findViewById(R.id.txt_submit);
        submit.performClick();
        // Submitting before any photo is added is refused with a toast.
        assertEquals("新增图片必须大于0", ShadowToast.getTextOfLatestToast());

        RecyclerView empty = grid(screen, 2);
        // The empty third section's only cell is the add tile.
        assertEquals(1, empty.getAdapter().getItemCount());
        empty.getChildAt(0).performClick(); // the add tile offers camera or gallery
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // savePath takes the chosen file as the camera or gallery would hand it over.
        screen.savePath(photo().getAbsolutePath());
        // A photo still on the phone shows its delete button.
        assertEquals(View.VISIBLE, grid(screen, 2).getChildAt(0).findViewById(R.id.del).getVisibility());
        submit.performClick();

        // Item 7003 belongs to the third section; one picture there means both the upload and the
        // save ran.
        waitFor(() -> pics(7003).size() == 1);
        JsonObject saved = pics(7003).get(0).getAsJsonObject();
        // The server stores the uploaded file's URL under files/resource_, not the phone's path,
        // and the new picture's auditingstate is 0.
        assertTrue(saved.get("filename").getAsString().startsWith(server.baseUrl() + "files/resource_"));
        assertEquals("0", saved.get("auditingstate").getAsString());
        // Item 7001 still has its one picture, so the save left other sections alone.
        assertEquals(1, pics(7001).size());
        // reloaded: the photo now comes from the server and can't be removed here
        waitFor(() -> grid(screen, 2).getChildAt(0).findViewById(R.id.del).getVisibility() == View.GONE);
        DuationAdapter reloaded = (DuationAdapter) grid(screen, 2).getAdapter();
        // After the reload the adapter holds the server URL instead of the cache path.
        assertEquals(saved.get("filename").getAsString(), reloaded.getPics().get(0).url);
        assertFalse(below.get().isFinishing());
    }

    @Test
    public void readOnlyShowsAuditResultsAndOffersNoEdit() throws Exception {
        signIn("supervisor");
        // isEdit false, the read-only mode.
        final DuationDataActivity screen = open(1003, false);
        waitFor(() -> sections(screen).getChildCount() == 3);
        assertEquals(View.GONE, screen.findViewById(R.id.txt_submit).getVisibility());
        // Read-only shows no add tile, so the third section's grid has zero cells.
        assertEquals(0, grid(screen, 2).getAdapter().getItemCount());

        View passed = grid(screen, 0).getChildAt(0);
        assertEquals(View.GONE, passed.findViewById(R.id.del).getVisibility());
        // INVISIBLE keeps the remark's space but shows no result for a passed photo.
        assertEquals(View.INVISIBLE, passed.findViewById(R.id.remark).getVisibility());

        RecyclerView failedGrid = grid(screen, 1);
        assertEquals(1, failedGrid.getAdapter().getItemCount());
        View failed = failedGrid.getChildAt(0);
        assertEquals(View.GONE, failed.findViewById(R.id.del).getVisibility());
        // A failed photo shows 不合格; tapping its name opens the server's reason in the message
        // dialog.
        assertEquals("不合格", ((TextView) failed.findViewById(R.id.remark)).getText().toString());
        failed.findViewById(R.id.name).performClick(); // 查看原因
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("照片模糊，请重拍", ((TextView) reason.findViewById(R.id.utils_dialog_message)).getText().toString());
    }

    @Test
    public void failuresShowTheServersMessageAndCloseTheDialog() throws Exception {
        signIn("foreman");
        // The server has no project 9999, and its refusal text reaches a toast.
        open(9999, true);
        waitFor(() -> "项目不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The dialog shown for the request is closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the section is gone from the server when the new photo is saved
        final DuationDataActivity screen = open(1003, true);
        waitFor(() -> sections(screen).getChildCount() == 3);
        grid(screen, 2).getChildAt(0).performClick();
        screen.savePath(photo().getAbsolutePath());
        // Removing the third durationitems entry after the photo is picked makes the server refuse
        // the save with its own message.
        server.state().getAsJsonArray("durationitems").remove(2);
        screen.findViewById(R.id.txt_submit).performClick();
        waitFor(() -> "资料项不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPhotoTappedAfterAnEarlierOneIsDeletedOpensItself() throws Exception {
        signIn("foreman");
        final DuationDataActivity screen = open(1003, true);
        waitFor(() -> sections(screen).getChildCount() == 3);
        // One tap on the add tile, then two photos of the same path.
        grid(screen, 2).getChildAt(0).performClick();
        screen.savePath(photo().getAbsolutePath());
        screen.savePath(photo().getAbsolutePath());
        // Deleting the first photo leaves the second one at position 0.
        grid(screen, 2).getChildAt(0).findViewById(R.id.del).performClick();
        grid(screen, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent big = shadowOf(screen).getNextStartedActivity();
        // One URL and position 0: the remaining photo opens at its current place, not the index it
        // had before the deletion.
        assertEquals(1, big.getStringArrayExtra("PICURL").length);
        assertEquals(0, big.getIntExtra("POSITION", -1));
    }
}
