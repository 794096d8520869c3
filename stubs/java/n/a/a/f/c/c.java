/*
 * Stand-in for part of xyz.danoz:recyclerviewfastscroller (RecyclerViewFastScroller), under the short names the
 * app's code uses: the served 0.1.3 is built on the old support library RecyclerView, not on androidx.
 */
package n.a.a.f.c;

import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** VerticalLinearLayoutManagerScrollProgressCalculator: progress from the last fully visible item. */
public class c extends d {

    public c(n.a.a.f.a bounds) {
        super(bounds);
    }

    @Override
    public float calculateScrollProgress(RecyclerView recyclerView) {
        // Gives 0 for a non-linear manager, no adapter, a zero-height child or a list that fits;
        // the library casts and divides unchecked.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager) || recyclerView.getAdapter() == null) return 0f;
        int lastFullyVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        View child = recyclerView.getChildAt(0);
        if (child == null || child.getHeight() == 0) return 0f;
        int itemsInWindow = recyclerView.getHeight() / child.getHeight();
        int items = recyclerView.getAdapter().getItemCount();
        int scrollableSections = items - itemsInWindow;
        if (scrollableSections <= 0) return 0f;
        int lastVisibleInFirstSection = items - scrollableSections - 1;
        return (float) (lastFullyVisible - lastVisibleInFirstSection) / scrollableSections;
    }
}
