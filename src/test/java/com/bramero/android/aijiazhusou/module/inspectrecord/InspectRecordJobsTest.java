/*
 * Robolectric tests, with native graphics so photos are real PNG files, of the inspection record
 * flow against the base test's server state. UpLoadInspectRecordActivity loads a project's stages
 * and score types and signs in through LBSService and a simulated GPS fix. It opens
 * DuationDataActivity for files and GradeListActivity per type, which in turn opens
 * WorkProblemActivity per child type. Each screen returns its deductions as JSON ScoreBean or
 * QuestionBean lists in the data extra, which tests supply with receiveResult. A submit uploads
 * photos and appends to the server's checkhistory, which the tests count.
 */
package com.bramero.android.aijiazhusou.module.inspectrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordTotalScore;
import com.bramero.android.aijiazhusou.bean.BeanInspectStoreSave.ScoreBean;
import com.bramero.android.aijiazhusou.common.upload.IUploadController;
import com.bramero.android.aijiazhusou.module.duationdata.DuationDataActivity;
import com.bramero.android.aijiazhusou.module.inspectrecord.activity.GradeListActivity;
import com.bramero.android.aijiazhusou.module.inspectrecord.activity.UpLoadInspectRecordActivity;
import com.bramero.android.aijiazhusou.module.inspectrecord.activity.WorkProblemActivity;
import com.bramero.android.aijiazhusou.service.LBSService;
import com.bramero.testing.AppTest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;

/**
 * The inspection record of a working project (巡检记录): stages, sign-in, scores per type, the
 * failed items of a child type, and the save. Photos are real files (native graphics).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InspectRecordJobsTest extends AppTest {

    /** Project 1003 is at stage 2 (水电阶段), which needs files; its pictures have passed. */
    private static final int PROJECT = 1003;

    @Test
    public void recordsAnInspection() throws Exception {
        // openRecord has already waited for the three score type rows.
        UpLoadInspectRecordActivity activity = openRecord(PROJECT);
        RecyclerView stages = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(6, stages.getAdapter().getItemCount());
        // Project 1003 is at stage 2, so the second stage row shows its state mark.
        assertTrue(stages.getChildAt(1).findViewById(R.id.state).isShown());
        LinearLayout grades = (LinearLayout) activity.findViewById(R.id.gradeContainer);
        assertEquals("安全文明", ((TextView) grades.getChildAt(0).findViewById(R.id.type)).getText().toString());
        assertEquals("无扣分", text(grades.getChildAt(0)));
        // Project 1003's pictures have passed, so the files row reports approval.
        assertEquals("图片审核通过", text(activity.findViewById(R.id.uploadData)));

        // LBSService reports the GPS position; with no address found, its coordinates.
        TextView signIn = signIn(activity);
        // Latitude then longitude, six decimals each.
        assertEquals("23.020000,113.120000", signIn.getText().toString());

        activity.findViewById(R.id.uploadData).performClick();
        Intent data = shadowOf(activity).getNextStartedActivity();
        assertEquals(DuationDataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals(PROJECT, data.getIntExtra("projectId", 0));
        // The files screen opens in edit mode for the same project.
        assertTrue(data.getBooleanExtra("isEdit", false));

        // A 3-point deduction of 安全文明 with its photo, as GradeListActivity returns it.
        grades.getChildAt(0).performClick();
        Intent grade = shadowOf(activity).getNextStartedActivity();
        // receiveResult hands back the data extra as GradeListActivity would, without running that
        // screen.
        shadowOf(activity).receiveResult(grade, Activity.RESULT_OK,
                new Intent().putExtra("data", new Gson().toJson(Collections.singletonList(deduction(photo("fault.png"))))));
        // After the 3-point deduction the first type's row reads 17 instead of 无扣分.
        assertEquals("17", text(grades.getChildAt(0)));

        // history() is the server's live checkhistory array, so the count before and after
        // measures this save alone.
        int before = history().size();
        activity.findViewById(R.id.submit).performClick();
        // The record closes itself after a successful save; waitFor covers the photo upload and
        // the save request.
        waitFor(activity::isFinishing);
        assertEquals("上传巡检记录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, history().size());
        JsonObject saved = history().get(before).getAsJsonObject();
        assertEquals("23.020000,113.120000", saved.get("signaddress").getAsString());
        // The saved stageid is the project's stage, 2.
        assertEquals(2, saved.get("stageid").getAsInt());
        JsonObject question = saved.getAsJsonArray("scoretype").get(0).getAsJsonObject()
                .getAsJsonArray("question").get(0).getAsJsonObject();
        assertEquals("电箱未装漏电保护", question.get("title").getAsString());
        // The saved picture is the uploaded file's server URL under files/inspect_ with a .jpg
        // name, not the PNG path in the cache.
        String pic = question.getAsJsonArray("pics").get(0).getAsJsonObject().get("originpic").getAsString();
        assertTrue(pic, pic.matches(".*/files/inspect_.*\\.jpg"));
    }

    @Test
    public void submitNeedsSignInScoresAndPassedPictures() throws Exception {
        int before = history().size();
        UpLoadInspectRecordActivity activity = openRecord(PROJECT);
        activity.findViewById(R.id.submit).performClick();
        // Without sign-in the submit is refused in a dialog, not a toast.
        assertEquals("工地签到为必填项，请填好后再提交", dialogMessage());

        signIn(activity);
        activity.findViewById(R.id.submit).performClick();
        // Signed in but with no scores, the refusal comes as a toast.
        assertEquals("工地打分为必填项，请填好后再提交", ShadowToast.getTextOfLatestToast());

        // The 水路改造 picture is rejected: stage 2 needs files and now has none passed.
        for (JsonElement picture : server.state().getAsJsonArray("pictures")) {
            if (picture.getAsJsonObject().get("id").getAsInt() == 4002) {
                // State 2 on picture 4002 marks it rejected; the record is then opened afresh so
                // it loads the new state.
                picture.getAsJsonObject().addProperty("state", 2);
            }
        }
        activity = openRecord(PROJECT);
        assertEquals("图片审核不通过", text(activity.findViewById(R.id.uploadData)));
        signIn(activity);
        activity.findViewById(R.id.submit).performClick();
        assertEquals("无审核通过的图片，不可提交", ShadowToast.getTextOfLatestToast());
        // None of the refused submits added to checkhistory.
        assertEquals(before, history().size());
    }

    @Test
    public void aRefusedSaveCanBeSentAgain() throws Exception {
        UpLoadInspectRecordActivity activity = openRecord(PROJECT);
        signIn(activity);
        LinearLayout grades = (LinearLayout) activity.findViewById(R.id.gradeContainer);
        grades.getChildAt(0).performClick();
        String path = photo("fault.png");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", new Gson().toJson(Collections.singletonList(deduction(path)))));

        // The server refuses the save while the project is missing from it.
        JsonArray projects = server.state().getAsJsonArray("projects");
        // The project element is kept so the same object can be put back later.
        JsonElement project = null;
        for (JsonElement p : projects) {
            if (p.getAsJsonObject().get("id").getAsInt() == PROJECT) {
                project = p;
            }
        }
        // Without the project the server refuses the save, and the record stays open for another
        // try.
        projects.remove(project);
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> "项目不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // The deduction still holds the phone's photo, for GradeListActivity and for the next try.
        grades.getChildAt(0).performClick();
        // The score extra sent to GradeListActivity still lists the cache path, not an uploaded
        // URL, so the next submit still has the phone's file.
        List<ScoreBean> kept = new Gson().fromJson(shadowOf(activity).getNextStartedActivity().getStringExtra("score"),
                new TypeToken<List<ScoreBean>>() {
                }.getType());
        assertEquals(Collections.singletonList(path), kept.get(0).question.get(0).picurl);

        // With the project back (at the array's end), the same record's second submit succeeds and
        // adds one history entry.
        projects.add(project);
        int before = history().size();
        activity.findViewById(R.id.submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(before + 1, history().size());
    }

    @Test
    public void gradeListReturnsTheChosenScores() throws Exception {
        UpLoadInspectRecordActivity record = openRecord(PROJECT);
        LinearLayout grades = (LinearLayout) record.findViewById(R.id.gradeContainer);
        grades.getChildAt(1).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(record).getNextStartedActivityForResult();
        // Request code 2 is what the record uses for the grade list; that intent then builds
        // GradeListActivity directly.
        assertEquals(2, opened.requestCode);
        GradeListActivity activity = Robolectric.buildActivity(GradeListActivity.class, opened.intent).setup().get();
        LinearLayout root = (LinearLayout) activity.findViewById(R.id.root);
        waitFor(() -> root.getChildCount() == 2);
        // 施工工艺 at stage 2 (水电阶段): the water and power work and the general work.
        assertEquals("水电工艺", title(root.getChildAt(0)));
        assertEquals("通用工艺", title(root.getChildAt(1)));

        LinearLayout rows = (LinearLayout) root.getChildAt(0).findViewById(R.id.container);
        // Tapping a section's last row opens WorkProblemActivity for that child type.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult problems = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WorkProblemActivity.class.getName(), problems.intent.getComponent().getClassName());
        // Starts from deduction() for its photo and 3 points, then moves it to 水电工艺's item 211.
        ScoreBean.QuestionBean question = deduction(photo("pipe.png")).question.get(0);
        question.itemid = 211;
        question.typeid = 21;
        question.typename = "水电工艺";
        question.title = "电线未穿管";
        shadowOf(activity).receiveResult(problems.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new Gson().toJson(Collections.singletonList(question))));
        // Looked up again after the result; the first row now shows the returned item with its
        // points as -3.
        rows = (LinearLayout) root.getChildAt(0).findViewById(R.id.container);
        assertEquals("电线未穿管", ((TextView) rows.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals("-3", ((TextView) rows.getChildAt(0).findViewById(R.id.grade)).getText().toString());

        activity.findViewById(R.id.submit).performClick();
        assertTrue(activity.isFinishing());
        // One ScoreBean comes back, for 水电工艺 only, since no other child type got a deduction; its
        // allscore is the 3 of its one item.
        List<ScoreBean> scores = new Gson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("data"),
                new TypeToken<List<ScoreBean>>() {
                }.getType());
        assertEquals(1, scores.size());
        assertEquals(21, scores.get(0).typeid);
        assertEquals("水电工艺", scores.get(0).typename);
        assertEquals(3.0, scores.get(0).allscore, 0);
        assertEquals(211, scores.get(0).question.get(0).itemid);
    }

    @Test
    public void gradeListShowsAnUnknownType() throws Exception {
        // The refusal shows in the empty view (and no list is drawn from the missing data).
        signIn("supervisor");
        BeanInspectRecordTotalScore type = new BeanInspectRecordTotalScore();
        // The server has no type 99 and answers with 评分类型不存在.
        type.id = 99;
        type.typename = "已删除的类型";
        Intent intent = new Intent(context(), GradeListActivity.class)
                .putExtra("childType", new Gson().toJson(type)).putExtra("stageid", 2);
        GradeListActivity activity = Robolectric.buildActivity(GradeListActivity.class, intent).setup().get();
        TextView tips = (TextView) activity.findViewById(R.id.Tips);
        // The message goes into the Tips text of the empty view, which is shown instead of a list.
        waitFor(() -> tips.getText().length() > 0);
        assertEquals("评分类型不存在", tips.getText().toString());
        assertTrue(activity.findViewById(R.id.empty).isShown());
    }

    @Test
    public void workProblemReturnsTheCheckedItems() throws Exception {
        // Opened for 用电安全 with no saved items, passed as [] in the saved-data extra.
        WorkProblemActivity activity = openProblems(11, "用电安全", "[]");
        RecyclerView items = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The type has two items; the second, item 112, is checked below.
        waitFor(() -> items.getChildCount() == 2);
        assertEquals("电箱未装漏电保护", ((TextView) items.getChildAt(0).findViewById(R.id.content)).getText().toString());

        // The second item is checked: it needs a photo before it can be returned.
        View row = items.getChildAt(1);
        row.findViewById(R.id.contentRoot).performClick();
        save(activity).performClick();
        // A checked item without a photo blocks the save with a toast.
        assertEquals("请添加图片，至少一张", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Its add tile, then the camera's photo.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) row.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The idle before the tap let the row's photo grid draw its add tile; savePath then takes
        // the new file as the camera would.
        String path = photo("wire.png");
        activity.savePath(path);
        shadowOf(Looper.getMainLooper()).idle();
        save(activity).performClick();
        assertTrue(activity.isFinishing());
        List<ScoreBean.QuestionBean> questions = new Gson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("data"),
                new TypeToken<List<ScoreBean.QuestionBean>>() {
                }.getType());
        // Only the checked item, 112, comes back, with its photo path.
        assertEquals(1, questions.size());
        assertEquals(112, questions.get(0).itemid);
        assertEquals(Collections.singletonList(path), questions.get(0).picurl);
    }

    @Test
    public void workProblemKeepsWhatRowsScrolledAwayHold() throws Exception {
        // 通用工艺 has 15 items, more than the screen shows: rows are reused while scrolling.
        WorkProblemActivity activity = openProblems(24, "通用工艺", "[]");
        RecyclerView items = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Rows must be laid out before markWithPhoto can find position 0.
        waitFor(() -> items.getChildCount() > 0);
        String first = markWithPhoto(activity, items, 0, "first.png");
        ((EditText) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remark)).setText("客厅门口");
        // Down, back up (the first row is drawn afresh) and down again, to the twelfth item.
        scrollUntilShown(items, 14);
        // Scrolling back makes row 0 bind again; the later asserts show its photo and remark came
        // through.
        scrollUntilShown(items, 0);
        scrollUntilShown(items, 14);
        // Position 11 is item 252, checked after all that scrolling.
        String later = markWithPhoto(activity, items, 11, "later.png");
        save(activity).performClick();

        // Kept as a string so the reopened screen's result can be compared exactly.
        String data = shadowOf(activity).getResultIntent().getStringExtra("data");
        List<ScoreBean.QuestionBean> questions = new Gson().fromJson(data, new TypeToken<List<ScoreBean.QuestionBean>>() {
        }.getType());
        assertEquals(2, questions.size());
        assertEquals("客厅门口", questions.get(0).remark);
        assertEquals(Collections.singletonList(first), questions.get(0).picurl);
        assertEquals(252, questions.get(1).itemid);
        assertEquals(Collections.singletonList(later), questions.get(1).picurl);

        // Opened again to edit (＋编辑施工问题) and saved at once: the row below the screen counts too.
        WorkProblemActivity again = openProblems(24, "通用工艺", data);
        RecyclerView rows = (RecyclerView) again.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() > 0);
        save(again).performClick();
        assertEquals(data, shadowOf(again).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void workProblemKeepsSavedPhotosOfRowsBelowWhenAPhotoIsAdded() throws Exception {
        // A saved deduction for item 252, the twelfth row, with a photo already in the cache.
        ScoreBean.QuestionBean door = new ScoreBean.QuestionBean();
        door.itemid = 252;
        door.typeid = 24;
        door.typename = "通用工艺";
        door.title = "门套安装松动";
        door.score = 2;
        door.picurl = Collections.singletonList(photo("door.png"));
        WorkProblemActivity activity = openProblems(24, "通用工艺", new Gson().toJson(Collections.singletonList(door)));
        RecyclerView items = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitFor(() -> items.getChildCount() > 0);
        // A photo for the first item, then down to the saved one, which still shows its photo.
        String first = markWithPhoto(activity, items, 0, "first.png");
        // Scrolling to position 11 binds the saved row after a photo was added above it.
        scrollUntilShown(items, 11);
        save(activity).performClick();
        assertTrue(activity.isFinishing());
        List<ScoreBean.QuestionBean> questions = new Gson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("data"),
                new TypeToken<List<ScoreBean.QuestionBean>>() {
                }.getType());
        // Returned in row order: the first row's new photo, then the door's saved photo unchanged.
        assertEquals(2, questions.size());
        assertEquals(Collections.singletonList(first), questions.get(0).picurl);
        assertEquals(door.picurl, questions.get(1).picurl);
    }

    @Test
    public void workProblemWithoutItemsSaysSo() throws Exception {
        // 安全文明 holds child types, no items of its own.
        WorkProblemActivity activity = openProblems(1, "安全文明", "[]");
        TextView tips = (TextView) activity.findViewById(R.id.Tips);
        // The server has no items for this type, and the screen writes its empty text into Tips.
        waitFor(() -> tips.getText().length() > 0);
        assertEquals("暂无项目数据", tips.getText().toString());
    }

    private UpLoadInspectRecordActivity openRecord(int project) throws Exception {
        // The base test's sign-in by user name, not the 签到 overload below.
        signIn("supervisor");
        Intent intent = new Intent(context(), UpLoadInspectRecordActivity.class)
                .putExtra(UpLoadInspectRecordActivity.PROJECTID, project);
        UpLoadInspectRecordActivity activity = Robolectric.buildActivity(UpLoadInspectRecordActivity.class, intent).setup().get();
        LinearLayout grades = (LinearLayout) activity.findViewById(R.id.gradeContainer);
        // Three grade rows show that the record has finished loading.
        waitFor(() -> grades.getChildCount() == 3);
        return activity;
    }

    /** Taps 签到, runs the LBSService it starts and lets the GPS report 23.02, 113.12. */
    private static TextView signIn(UpLoadInspectRecordActivity activity) throws Exception {
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled on the shadow LocationManager before the service asks for updates.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TextView signIn = (TextView) activity.findViewById(R.id.signIn);
        signIn.performClick();
        // Robolectric records started services without running them, so the test builds LBSService
        // from the captured intent and calls create and startCommand itself.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(LBSService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LBSService.class, service).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.02);
        fix.setLongitude(113.12);
        // A fix with the current time, delivered through the shadow to the listener the service
        // registered.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // The sign-in text fills once the service's position reaches the record.
        waitFor(() -> signIn.getText().length() > 0);
        return signIn;
    }

    /** WorkProblemActivity as GradeListActivity opens it for a type at stage 2, with its saved items. */
    private WorkProblemActivity openProblems(int type, String name, String saved) {
        signIn("supervisor");
        BeanInspectRecordTotalScore child = new BeanInspectRecordTotalScore();
        child.id = type;
        child.typename = name;
        // The three extras GradeListActivity passes: the child type as JSON, stage 2, and the
        // saved questions as a JSON list.
        Intent intent = new Intent(context(), WorkProblemActivity.class)
                .putExtra(WorkProblemActivity.GRADE_TYPE, new Gson().toJson(child))
                .putExtra(WorkProblemActivity.GRADE_STAGE_ID, 2)
                .putExtra(WorkProblemActivity.GRADE_DATA, saved);
        return Robolectric.buildActivity(WorkProblemActivity.class, intent).setup().get();
    }

    /** 用电安全's 电箱未装漏电保护 (3 points) with one photo. */
    private static ScoreBean deduction(String photo) {
        ScoreBean.QuestionBean question = new ScoreBean.QuestionBean();
        question.itemid = 111;
        question.typeid = 11;
        question.typename = "用电安全";
        question.title = "电箱未装漏电保护";
        question.score = 3;
        question.remark = "厨房";
        question.picurl = Collections.singletonList(photo);
        ScoreBean score = new ScoreBean();
        score.typeid = 11;
        score.typename = "用电安全";
        // allscore matches the one question's 3 points.
        score.allscore = 3;
        score.question = Collections.singletonList(question);
        return score;
    }

    /** Scrolls the list as a finger does, until the item at position is on screen. */
    private static void scrollUntilShown(RecyclerView items, int position) {
        // The direction comes from the first visible row: with rows 0 to 6 on screen and position
        // 14, step is +100 (down); with row 8 first and position 0, -100 (up).
        int step = position < items.getChildAdapterPosition(items.getChildAt(0)) ? -100 : 100;
        // A view holder exists only for rows laid out, so the loop ends when the target row is on
        // screen; idling after each step lets posted work finish.
        while (items.findViewHolderForAdapterPosition(position) == null) {
            items.scrollBy(0, step);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Checks the item at position, taps its add tile and hands the camera's photo back. */
    private static String markWithPhoto(WorkProblemActivity activity, RecyclerView items, int position, String name) throws Exception {
        // The row must already be on screen, or findViewHolderForAdapterPosition returns null.
        View row = items.findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(R.id.contentRoot).performClick();
        // Idling after the check lets the row draw its photo grid with the add tile at index 0.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) row.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        String path = photo(name);
        activity.savePath(path);
        // Idling again lets the new photo reach the row's grid before the caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
        return path;
    }

    public static class SeriesAnswers {
        /**
         * Collects the series answers posted on the Dispatcher while this object is registered.
         */
        final List<IUploadController.PicSeriesInfo> answers = new ArrayList<>();

        /** Failures only: a series of an earlier test may still be answered, with success. */
        @Subscribe
        public void onAnswer(IUploadController.PicSeriesInfo answer) {
            if (!answer.isSuccess) {
                answers.add(answer);
            }
        }
    }

    /** The record's photos as its presenter sends them, when none can be read: one failure, once. */
    @Test
    public void anUploadSeriesThatFailsIsReportedOnce() throws Exception {
        SeriesAnswers seen = new SeriesAnswers();
        Dispatcher.getInstance().register(seen);
        // A name never written, so the three paths (gone1.png, gone2.png, gone3.png) are all
        // unreadable.
        File gone = new File(context().getCacheDir(), "gone");
        // The three files go up as one series under the inspect name.
        Controller.getController(IUploadController.class).uploadFileSeries("inspect",
                gone + "1.png", gone + "2.png", gone + "3.png");
        waitFor(() -> !seen.answers.isEmpty());
        // settle() runs before counting, so one failure here means the whole series reported once.
        settle();
        assertEquals(1, seen.answers.size());
    }

    /** The 保存 button under the items (its layout calls submit through android:onClick). */
    private static View save(WorkProblemActivity activity) {
        // The inflated layout is the first child of android.R.id.content; the button is that
        // layout's last child.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return screen.getChildAt(screen.getChildCount() - 1);
    }

    private JsonArray history() {
        return server.state().getAsJsonArray("checkhistory");
    }

    private static String text(View row) {
        // Reads R.id.textview, used by both score rows and the files row.
        return ((TextView) row.findViewById(R.id.textview)).getText().toString();
    }

    private static String title(View section) {
        return ((TextView) section.findViewById(R.id.title)).getText().toString();
    }

    private static String dialogMessage() {
        // The message view of the most recent dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.utils_dialog_message)).getText().toString();
    }

    private static String photo(String name) throws Exception {
        // A named cache file, so photos in one test get distinct paths; getPath is what the app
        // receives and later returns in picurl.
        File file = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
