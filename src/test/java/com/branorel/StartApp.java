/*
 * Starts whatever activity the manifest names as launcher, with no session. It checks that this
 * activity finishes and starts LoginActivity, then saves a PNG of the login screen. screenshot
 * draws the window's decor view into a bitmap, giving it a 480×800 layout first when it has no
 * size. It writes the file under target/screenshots, creating the folder if needed. Native
 * graphics mode makes the drawing produce real pixels.
 */
package com.branorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;

import com.branorel.login.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the stand-in server comes up, the launcher activity named by the manifest
 * is created as the host would, the screen it leads to is followed, and a PNG of it is written to
 * target/screenshots/start.png. With no session that screen is the login screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void launcherWithoutSessionOpensLogin() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        // With no session the launcher finishes itself right after starting the login screen.
        assertTrue(main.isFinishing());
        Activity login = next(main, LoginActivity.class);
        // The picture is taken only once the form's account field exists.
        waitFor("the login form", () -> login.findViewById(R.id.et_account) != null);
        File png = screenshot(login, "start.png");
        System.out.println("start: " + launcher.getSimpleName() + " -> " + login.getClass().getSimpleName() + ", screen at " + png.getAbsolutePath());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login).getVisibility());
    }

    static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        // A window that was never attached to a display has zero size; exact specs and a layout
        // give it something to draw.
        if (w == 0 || h == 0) {
            w = 480;
            h = 800;
            root.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name);
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // compress returns false when the PNG cannot be written, which fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        return out;
    }
}
