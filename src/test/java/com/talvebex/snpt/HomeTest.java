/*
 * Robolectric tests of the home tiles. With SplashActivity.ad at "0", each tile starts its feature
 * directly and the banner stays empty. With "1", the banner holds a placeholder, the image and
 * crop tiles go through FullScreenVideoActivity with a name extra, and scan goes through
 * RewardVideoActivity. Each of these opens its feature and finishes.
 */
package com.talvebex.snpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvebex.compress.R;
import com.talvebex.snpt.activity.CjActivity;
import com.talvebex.snpt.activity.ImageActivity;
import com.talvebex.snpt.activity.MainActivity;
import com.talvebex.snpt.activity.SmActivity;
import com.talvebex.snpt.ads.FullScreenVideoActivity;
import com.talvebex.snpt.ads.RewardVideoActivity;
import com.talvebex.snpt.ads.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tiles, with the ad switch off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * ad is a static field shared within the process, so leaving it "1" would change later tests
     * that build MainActivity.
     */
    @After
    public void adsOff() {
        SplashActivity.ad = "0";
    }

    @Test
    public void tilesOpenTheirFeatures() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With ads off, nothing is added to the banner frame.
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.banner)).getChildCount());
        assertEquals(ImageActivity.class.getName(), click(main, R.id.home_img_ll).getComponent().getClassName());
        assertEquals(CjActivity.class.getName(), click(main, R.id.home_cj_ll).getComponent().getClassName());
        assertEquals(SmActivity.class.getName(), click(main, R.id.home_sm_ll).getComponent().getClassName());
        // The PDF tile must start no activity at all.
        main.findViewById(R.id.home_pdf_ll).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void adsComeFirstWhenSwitchedOn() {
        // Set before MainActivity is built, since the banner is checked right after setup.
        SplashActivity.ad = "1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout banner = main.findViewById(R.id.banner);
        // Child 0 must be the placeholder TextView carrying the ad text.
        assertEquals("广告", ((TextView) banner.getChildAt(0)).getText().toString());

        Intent img = click(main, R.id.home_img_ll);
        Intent cj = click(main, R.id.home_cj_ll);
        Intent sm = click(main, R.id.home_sm_ll);
        assertEquals(FullScreenVideoActivity.class.getName(), img.getComponent().getClassName());
        assertEquals("img", img.getStringExtra("name"));
        assertEquals("cj", cj.getStringExtra("name"));
        assertEquals(RewardVideoActivity.class.getName(), sm.getComponent().getClassName());

        // Each ad screen is built from the exact Intent its tile started, so the name extra
        // decides which feature opens.
        assertOpens(FullScreenVideoActivity.class, img, ImageActivity.class);
        assertOpens(FullScreenVideoActivity.class, cj, CjActivity.class);
        assertOpens(RewardVideoActivity.class, sm, SmActivity.class);
    }

    /**
     * Clicks the view and returns the next started Intent, or null if nothing was started.
     */
    private static Intent click(Activity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Builds the ad screen from the tile's Intent, then checks that it started the given feature
     * and is finishing.
     */
    private static void assertOpens(Class<? extends Activity> ad, Intent intent, Class<?> feature) {
        Activity activity = Robolectric.buildActivity(ad, intent).setup().get();
        assertEquals(feature.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
