/*
 * Robolectric test of start-up that checks the application instance and Controller's interface
 * bindings, confirms the launcher intent resolves to LoginActivity, builds that screen and renders
 * its window into a PNG. Native graphics mode makes View.draw produce real pixels, so the saved
 * picture shows the actual screen.
 */
package com.bramero.android.aijiazhusou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.module.login.LoginActivity;
import com.bramero.android.aijiazhusou.module.login.flux.ILogin;
import com.bramero.android.aijiazhusou.module.login.flux.LoginStore;
import com.bramero.android.aijiazhusou.module.inspectrecord.flux.IUpLoadInspectRecordController;
import com.bramero.android.aijiazhusou.module.news.flux.INewController;
import com.bramero.android.aijiazhusou.module.workbench.flux.IWorkBenchController;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.IProjectListController;
import com.bramero.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import hy.appmiddleware.Controller;

/**
 * The app's start: the application from the manifest, then its launcher screen, whose picture is
 * written to target/start-screen.png (the README's start command runs this test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void startsAtTheLoginScreen() throws Exception {
        assertTrue(context() instanceof AijiaApplication);
        assertEquals(context(), Controller.getApplication());
        assertTrue(Controller.getController(ILogin.class) instanceof LoginStore);
        // Controller keeps its bindings in a private static field, read here by reflection;
        // get(null) works because the field is static.
        Field table = Controller.class.getDeclaredField("hashtable");
        table.setAccessible(true);
        Map<Class, Class> bound = (Map<Class, Class>) table.get(null);
        assertTrue(bound.keySet().containsAll(Arrays.asList(ILogin.class, INewController.class,
                IProjectListController.class, IWorkBenchController.class, IUpLoadInspectRecordController.class)));
        // Every bound interface must resolve to an instance of itself, and the failure message
        // names the type whose binding is wrong.
        for (Class type : bound.keySet()) {
            assertTrue(type.getName(), type.isInstance(Controller.getController(type)));
        }

        // setPackage limits resolution to this app's own launcher activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        ResolveInfo launcher = context().getPackageManager().resolveActivity(main, 0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);

        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before the button lookup.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, main).setup().get();
        assertNotNull(activity.findViewById(R.id.login_account_button));

        View root = activity.getWindow().getDecorView();
        // The decor view has its size from the layout pass during setup; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
