/*
 * Checks that a game activity extending MogeSplashActivity shows the landscape SDK splash image in
 * a landscape configuration, and gets onFinish only after the main looper has moved two seconds
 * ahead.
 */
package com.talrator.sdk.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.norvora.yueyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A game's splash (a MogeSplashActivity) hears onFinish once the SDK splash has been shown. */
@RunWith(RobolectricTestRunner.class)
public class MogeSplashActivityTest {

    /**
     * Public and static so Robolectric can create it; it only records that onFinish was called.
     */
    public static class GameSplash extends MogeSplashActivity {
        boolean finished;

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void splashShownThenGameHearsOnFinish() {
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        ImageView image = splash.findViewById(R.id.imv_splash);
        assertEquals(R.drawable.mgsdk_sdk_splash_landscape, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(splash.finished);
        // Runs the main-looper tasks that fall due within two seconds of the looper's own clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.finished);
    }
}
