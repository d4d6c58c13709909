/*
 * Robolectric tests of the mine tab of MainActivity. Each test signs in, edits the fake server's
 * JSON state before the tab opens, then checks the tab against that state. openMine builds the
 * activity, taps the tab and drains the main looper so that curFragment is the tab's fragment. row
 * lays the list out so its row views exist, and photoShown looks through a cross-fade to the image
 * Glide delivered.
 */
package com.bramero.android.aijiazhusou.module.user.persioncenter.fragmnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.module.desk.MainActivity;
import com.bramero.android.aijiazhusou.module.user.activity.SetActivity;
import com.bramero.testing.AppTest;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine tab of the home screen: the user as the server has it now, and the way to the settings.
 */
public class MineJobsTest extends AppTest {

    private MainActivity main;

    private MineFragmnet openMine() {
        // setup() takes the activity through create, start and resume, so the tab button exists
        // before the click.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // The click's fragment switch is queued on the main looper, so it is drained before
        // curFragment is read and cast.
        shadowOf(Looper.getMainLooper()).idle();
        return (MineFragmnet) main.curFragment;
    }

    /**
     * ListView creates child views only during layout, so each call measures and lays the list out
     * at 720x2000 before getChildAt; an index past the laid-out rows gives null.
     */
    private static View row(MineFragmnet mine, int row) {
        ListView list = mine.mListView;
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.getChildAt(row);
    }

    /** The photo that Glide got is shown (cross-faded in over the placeholder, or at once). */
    private static boolean photoShown(ImageView image) {
        Drawable shown = image.getDrawable();
        if (shown instanceof TransitionDrawable) {
            // Layer 1 of the transition is the image being faded in; layer 0 is the placeholder it
            // replaces.
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof GlideDrawable;
    }

    private JsonObject foremanOnServer() {
        // The signed-in foreman must be the first entry of the accounts array; edits to the
        // returned object change what the server answers from then on.
        return server.state().getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    @Test
    public void showsPhotoPhoneStarsAndRoleFromTheServerAndOpensTheSettings() throws Exception {
        signIn("foreman");
        // Both properties are set before openMine so that the tab's first refresh already carries
        // the new stars and role.
        foremanOnServer().addProperty("stars", 3);
        foremanOnServer().addProperty("rolename", "高级工长");
        MineFragmnet mine = openMine();
        // The phone number appearing in the name field marks that the server's answer has been
        // applied; the rows are read only after that.
        waitFor(() -> "13800000001".equals(mine.userNmae.getText().toString()));

        assertEquals(3f, ((RatingBar) row(mine, 0).findViewById(R.id.mine_item_rating)).getRating(), 0f);
        assertEquals("我的角色", ((TextView) row(mine, 1).findViewById(R.id.mine_item_title)).getText().toString());
        assertEquals("高级工长", ((TextView) row(mine, 1).findViewById(R.id.mine_item_text)).getText().toString());
        waitFor(() -> photoShown(mine.headerImage));
        // By now the refresh's loading dialog has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals("设置", ((TextView) row(mine, 2).findViewById(R.id.mine_item_title)).getText().toString());
        row(mine, 2).performClick();
        assertEquals(SetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedRefreshShowsTheServersMessage() throws Exception {
        signIn("foreman");
        // With the account removed, the server refuses the refresh; the tab shows the server's
        // message as a toast, closes the dialog and leaves the name empty.
        server.state().getAsJsonArray("accounts").remove(0);
        MineFragmnet mine = openMine();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", mine.userNmae.getText().toString());
    }
}
