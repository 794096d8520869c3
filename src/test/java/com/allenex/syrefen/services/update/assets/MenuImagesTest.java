/*
 * Checks getEventBackground, which picks an event's background image for the screen density.
 * Branding JSON is parsed with Gson into EventSettings, and each test's qualifiers set that
 * density. The cases cover the exact density match, the mdpi fallback, the menuBackground fallback
 * and null when branding holds nothing.
 */
package com.allenex.syrefen.services.update.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.allenex.syrefen.api.content.entities.EventSettings;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The event background behind the screens: the Android image of the screen's density, mdpi for a
 * density the settings lack a bucket for, else the generic menu background.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuImagesTest {

    /**
     * Wraps the fragment as the "branding" field; every other EventSettings field keeps Gson's
     * defaults.
     */
    private static EventSettings settings(String branding) {
        return new Gson().fromJson("{\"branding\":" + branding + "}", EventSettings.class);
    }

    private static String background(EventSettings settings) {
        return MenuImagesKtKt.getEventBackground(settings, RuntimeEnvironment.getApplication());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theDensityImageWinsOverTheMenuBackground() {
        assertEquals("x.png", background(settings(
                "{\"menuBackground\":\"menu.png\",\"background\":{\"android\":{\"mdpi\":\"m.png\",\"xhdpi\":\"x.png\"}}}")));
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void anUnlistedDensityTakesMdpiAndNoAndroidImageTakesTheMenuBackground() {
        // At ldpi the android map has no ldpi key, so the mdpi image is taken. Without an android
        // block, menuBackground wins. Empty branding gives null.
        assertEquals("m.png", background(settings(
                "{\"menuBackground\":\"menu.png\",\"background\":{\"android\":{\"mdpi\":\"m.png\"}}}")));
        assertEquals("menu.png", background(settings("{\"menuBackground\":\"menu.png\"}")));
        assertNull(background(settings("{}")));
    }
}
