/*
 * Stand-in for part of xyz.danoz:recyclerviewfastscroller (RecyclerViewFastScroller), under the short names the
 * app's code uses: the served 0.1.3 is built on the old support library RecyclerView, not on androidx.
 */
package n.a.a.f;

/** VerticalScrollBoundsProvider: the range the handle moves in. */
public class a {
    private final float minimum;
    private final float maximum;

    public a(float minimumScrollY, float maximumScrollY) {
        minimum = minimumScrollY;
        maximum = maximumScrollY;
    }

    public float getMinimumScrollY() { return minimum; }

    public float getMaximumScrollY() { return maximum; }
}
