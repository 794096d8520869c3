/*
 * Stand-in for part of xyz.danoz:recyclerviewfastscroller (RecyclerViewFastScroller), under the short names the
 * app's code uses: the served 0.1.3 is built on the old support library RecyclerView, not on androidx.
 */
package n.a.a;

/** RecyclerViewScroller: moves the handle to a scroll progress (0..1). */
public interface e {
    void a(float progress);
}
