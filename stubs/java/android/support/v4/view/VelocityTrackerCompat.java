/*
 * Stand-in for the old support library's VelocityTrackerCompat, with the members that the served
 * com.sothree.slidinguppanel:library:3.4.0 calls (see android.support.v4.widget.ScrollerCompat): the platform's own.
 */
package android.support.v4.view;

import android.view.VelocityTracker;

public final class VelocityTrackerCompat {

    private VelocityTrackerCompat() {
    }

    public static float getXVelocity(VelocityTracker tracker, int pointerId) { return tracker.getXVelocity(pointerId); }
    public static float getYVelocity(VelocityTracker tracker, int pointerId) { return tracker.getYVelocity(pointerId); }
}
