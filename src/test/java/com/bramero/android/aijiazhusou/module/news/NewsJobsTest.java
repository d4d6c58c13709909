package com.bramero.android.aijiazhusou.module.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.module.desk.MainActivity;
import com.bramero.android.aijiazhusou.module.news.flux.INewController;
import com.bramero.android.widget.ProjectRadioGroup;
import com.bramero.testing.AppTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import hy.appmiddleware.Dispatcher;

/**
 * The messages tab of the home screen: the two message lists (typeid 1 and 2) with their unread
 * counts, load-more and pull, the detail of a message, and the empty and refused lists.
 */
public class NewsJobsTest extends AppTest {

    /** Runs the main looper with its clock moved on: the screens load after short delays. */
    private static void after(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Counts the list answers that reach the screens. */
    public static class ListAnswers {
        int count;

        @Subscribe
        public void onAnswer(INewController.NewsListBean answer) {
            count++;
        }
    }

    private final ListAnswers answers = new ListAnswers();

    /** The messages tab, once the answer for its first list is there. */
    private NewsFragment openMessages(String who) throws Exception {
        signIn(who);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)).setup().get();
        Dispatcher.getInstance().register(answers);
        main.findViewById(R.id.tab_msg).performClick();
        after(300);
        waitFor(() -> answers.count == 1);
        return (NewsFragment) main.curFragment;
    }

    private static ViewPagerRecycleView.PageItem page(NewsFragment news, int tab) {
        return news.getPageList().get(tab);
    }

    private static int rows(NewsFragment news, int tab) {
        return page(news, tab).emptyAdapter.getRecycleCount();
    }

    private static TextView tab(NewsFragment news, int tab) {
        return (TextView) ((ViewGroup) news.getView().findViewById(R.id.radioGroup)).getChildAt(tab);
    }

    /** The list's row for a message (the first child is the spacer above the list). */
    private static View row(NewsFragment news, int tab, int message) {
        return laidOut(page(news, tab).listView).getChildAt(message + 1);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.content)).getText().toString();
    }

    private static boolean dot(View row) {
        return row.findViewById(R.id.notifyRoundButton).getVisibility() == View.VISIBLE;
    }

    private JsonObject message(String id) {
        for (JsonElement m : server.state().getAsJsonArray("messages")) {
            if (id.equals(m.getAsJsonObject().get("id").getAsString())) {
                return m.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(id);
    }

    @Test
    public void listsBothKindsTwentyAPageWithTheUnreadCountOnTheTab() throws Exception {
        NewsFragment news = openMessages("foreman");
        assertEquals(20, rows(news, 0));
        assertEquals("通知公告(5)", tab(news, 0).getText().toString());
        View newest = row(news, 0, 0);
        assertEquals("关于规范工地文明施工的通知", title(newest));
        assertEquals("2018-03-25", ((TextView) newest.findViewById(R.id.time)).getText().toString());
        assertTrue(dot(newest));
        assertFalse(dot(row(news, 0, 5)));

        // The list laid out to its end shows its load-more row, which loads the next page.
        after(100);
        waitFor(() -> rows(news, 0) == 25);
        assertEquals("竣工验收流程说明", title(row(news, 0, 24)));

        tab(news, 1).performClick();
        after(100);
        waitFor(() -> rows(news, 1) == 4);
        assertEquals("业务消息(2)", tab(news, 1).getText().toString());
        assertEquals("通知公告(5)", tab(news, 0).getText().toString());
        assertEquals("黄先生项目水电阶段请款已到账", title(row(news, 1, 0)));

        // A pull reloads the list: a message read elsewhere meanwhile has lost its dot. The tab
        // switch loads more than once (radio group, pager, delayed loads): those answers land first.
        after(300);
        final long[] lastAnswer = {answers.count, System.currentTimeMillis()};
        waitFor(() -> {
            if (answers.count != lastAnswer[0]) {
                lastAnswer[0] = answers.count;
                lastAnswer[1] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - lastAnswer[1] > 500;
        });
        message("201").addProperty("readman", "张建国");
        pull(page(news, 1).swipeRefreshLayout);
        waitFor(() -> "业务消息(1)".equals(tab(news, 1).getText().toString()));
        assertFalse(dot(row(news, 1, 0)));
    }

    @Test
    public void aTappedMessageOpensItsDetailAndLosesItsDot() throws Exception {
        NewsFragment news = openMessages("foreman");
        assertEquals(20, rows(news, 0));
        View second = row(news, 0, 1);
        second.performClick();
        Intent detail = shadowOf(news.getActivity()).getNextStartedActivity();
        assertEquals(NewsDetailAcitivity.class.getName(), detail.getComponent().getClassName());

        NewsDetailAcitivity screen = Robolectric.buildActivity(NewsDetailAcitivity.class, detail).setup().get();
        waitFor(() -> "水电验收标准更新".equals(screen.title.getText().toString()));
        assertEquals("水电验收标准更新，详见公司公告。", screen.content.getText().toString());
        assertTrue(screen.time.getText().toString().startsWith("2018-03-24"));
        assertEquals("张建国", message("102").get("readman").getAsString());

        waitFor(() -> "通知公告(4)".equals(tab(news, 0).getText().toString()));
        assertFalse(dot(row(news, 0, 1)));
        assertTrue(dot(row(news, 0, 0)));
    }

    @Test
    public void anAccountWithoutMessagesSeesTheEmptyViewAndAFailedListStopsItsSpinner() throws Exception {
        NewsFragment news = openMessages("designer");
        tab(news, 1).performClick();
        after(100);
        waitFor(() -> answers.count == 2);
        assertFalse(page(news, 1).swipeRefreshLayout.isRefreshing());
        View shown = row(news, 1, -1);
        assertTrue(((ViewGroup) shown).getChildAt(0) instanceof EmptyView);
        assertEquals("没有消息", ((TextView) shown.findViewById(R.id.tips)).getText().toString());
        assertEquals("业务消息", tab(news, 1).getText().toString());

        // An answer the app can't read fails the request as a lost connection does.
        JsonObject unreadable = new JsonObject();
        unreadable.addProperty("id", "501");
        unreadable.addProperty("_customerid", "10003");
        unreadable.addProperty("typeid", 2);
        unreadable.add("title", new JsonObject());
        server.state().getAsJsonArray("messages").add(unreadable);
        pullWithSpinner(page(news, 1).swipeRefreshLayout);
        waitFor(() -> answers.count == 3);
        assertFalse(page(news, 1).swipeRefreshLayout.isRefreshing());

        // The server refuses the list of an account it no longer knows.
        server.state().getAsJsonArray("accounts").remove(2);
        pullWithSpinner(page(news, 1).swipeRefreshLayout);
        waitFor(() -> answers.count == 4);
        assertFalse(page(news, 1).swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void theMessagesPageStopsListeningWhenItsViewIsGone() throws Exception {
        NewsFragment news = openMessages("foreman");
        assertTrue(EventBus.getDefault().isRegistered(news));
        news.getFragmentManager().beginTransaction().remove(news).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(news));
    }

    /** Native graphics: the checked tab's label is drawn, and tinted, as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCheckedTabKeepsItsCheckedColorThroughLaterLayouts() throws Exception {
        NewsFragment news = openMessages("foreman");
        ProjectRadioGroup tabs = (ProjectRadioGroup) news.getView().findViewById(R.id.radioGroup);
        for (int pass = 0; pass < 2; pass++) {
            tabs.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(88, View.MeasureSpec.EXACTLY));
            tabs.layout(0, 0, 720, 88);
        }
        after(300);
        Bitmap drawn = Bitmap.createBitmap(720, 88, Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(drawn));
        int red = context().getResources().getColor(R.color.mainRED);
        int redText = 0;
        // Above the line along the bottom: the checked label only.
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 720; x++) {
                redText += drawn.getPixel(x, y) == red ? 1 : 0;
            }
        }
        assertTrue(redText > 0);
    }

    private static void pullWithSpinner(SwipeRefreshLayout swipe) throws Exception {
        swipe.setRefreshing(true);
        pull(swipe);
    }
}
