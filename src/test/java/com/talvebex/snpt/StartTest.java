/*
 * Robolectric test, with native graphics, of the start path. SplashActivity must start
 * MainActivity and finish. The home screen must show its four tiles, the settings tab must swap
 * them for the three rows, and the home tab must bring them back. The drawn window is then saved
 * as a PNG.
 */
package com.talvebex.snpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talvebex.compress.R;
import com.talvebex.snpt.activity.MainActivity;
import com.talvebex.snpt.ads.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: the launcher opens the home screen, whose picture goes to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensHomeAndTabsSwapFragments() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash screen's own Intent, so this follows the launch path.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tiles = {R.id.home_img_ll, R.id.home_cj_ll, R.id.home_sm_ll, R.id.home_pdf_ll};
        int[] rows = {R.id.yjfk, R.id.yszc, R.id.yhxy};
        assertShown(main, tiles);
        main.findViewById(R.id.tab_set).performClick();
        // Fragment commits are asynchronous; idling the main looper applies the replace before the
        // checks.
        shadowOf(main.getMainLooper()).idle();
        assertShown(main, rows);
        // The replace removed the home fragment, so its tile is no longer in the view tree.
        assertNull(main.findViewById(R.id.home_img_ll));
        main.findViewById(R.id.tab_home).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertShown(main, tiles);

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup, so drawing into it captures the
        // whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist, opening the
        // stream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Fails on any id whose view is not shown; an id missing from the tree throws
     * NullPointerException instead.
     */
    static void assertShown(MainActivity main, int... ids) {
        for (int id : ids) {
            assertTrue(main.findViewById(id).isShown());
        }
    }
}
