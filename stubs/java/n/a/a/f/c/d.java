/*
 * Stand-in for part of xyz.danoz:recyclerviewfastscroller (RecyclerViewFastScroller), under the short names the
 * app's code uses: the served 0.1.3 is built on the old support library RecyclerView, not on androidx.
 */
package n.a.a.f.c;

import android.view.MotionEvent;
import androidx.recyclerview.widget.RecyclerView;

/** TouchableScrollProgressCalculator: the scroll progress (0..1) of a list, or of a touch on the bar. */
public abstract class d {
    protected final n.a.a.f.a bounds;

    protected d(n.a.a.f.a bounds) {
        this.bounds = bounds;
    }

    public abstract float calculateScrollProgress(RecyclerView recyclerView);

    public float calculateScrollProgress(MotionEvent event) {
        float y = event.getY();
        if (y <= bounds.getMinimumScrollY()) return 0f;
        if (y >= bounds.getMaximumScrollY()) return 1f;
        return y / bounds.getMaximumScrollY();
    }
}
