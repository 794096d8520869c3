/*
 * Stand-in for part of xyz.danoz:recyclerviewfastscroller (RecyclerViewFastScroller), under the short names the
 * app's code uses: the served 0.1.3 is built on the old support library RecyclerView, not on androidx.
 */
package n.a.a.g;

/** SectionIndicator: the bubble beside the handle that shows the current section. */
public interface a<T> {
    void setProgress(float progress);

    void setSection(T section);

    /** animateAlpha */
    void a(float targetAlpha);
}
