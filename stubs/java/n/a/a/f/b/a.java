/*
 * Stand-in for part of xyz.danoz:recyclerviewfastscroller (RecyclerViewFastScroller), under the short names the
 * app's code uses: the served 0.1.3 is built on the old support library RecyclerView, not on androidx.
 */
package n.a.a.f.b;

/** VerticalScreenPositionCalculator: the y position of a scroll progress, within the bounds. */
public class a {
    private final n.a.a.f.a bounds;

    public a(n.a.a.f.a bounds) {
        this.bounds = bounds;
    }

    public float a(float scrollProgress) {
        return Math.max(bounds.getMinimumScrollY(), Math.min(scrollProgress * bounds.getMaximumScrollY(), bounds.getMaximumScrollY()));
    }
}
