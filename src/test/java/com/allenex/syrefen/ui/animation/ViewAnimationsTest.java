/*
 * Checks that ViewAnimations.show, given a view attached to an activity that is invisible with
 * alpha 0, leaves it visible and fully opaque after the main looper has been run for one second.
 */
package com.allenex.syrefen.ui.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The eager view animations, as the flow's background uses them. */
@RunWith(RobolectricTestRunner.class)
public class ViewAnimationsTest {

    @Test
    public void showFadesAHiddenViewIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.setAlpha(0f);
        view.setVisibility(View.INVISIBLE);
        // Attached to the activity's window, as the view would be on screen.
        activity.setContentView(view);

        ViewAnimations.show(view);
        // Advances the main looper's clock by one second, running the animation frames due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1f, view.getAlpha(), 0f);
    }
}
