/*
 * Stand-in for part of xyz.danoz:recyclerviewfastscroller (AbsRecyclerViewFastScroller), under the short names the
 * app's code uses: the served 0.1.3 is built on the old support library RecyclerView, not on androidx.
 * The subclass's layout holds the bar (fast_scroller_bar) and the handle (fast_scroller_handle_view).
 */
package n.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;
import androidx.recyclerview.widget.RecyclerView;

public abstract class a extends FrameLayout implements e {

    protected final android.view.View mBar;
    protected final android.view.View mHandle;
    private RecyclerView recyclerView;
    private n.a.a.g.a sectionIndicator;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            n.a.a.f.c.d calculator = getScrollProgressCalculator();
            if (calculator != null) a(calculator.calculateScrollProgress(rv));
        }
    };

    public a(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Ignores attrs beyond the super call; the library reads bar and handle colours and
        // backgrounds from them.
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
        mBar = findViewById(ru.dumpkazan.R.id.fast_scroller_bar);
        mHandle = findViewById(ru.dumpkazan.R.id.fast_scroller_handle_view);
        mBar.setOnTouchListener((v, event) -> onBarTouch(event));
    }

    protected abstract int getLayoutResourceId();

    /** onCreateScrollProgressCalculator: made once the bar has its size. */
    protected abstract void a();

    public abstract n.a.a.f.c.d getScrollProgressCalculator();

    public void setHandleBackground(Drawable drawable) {
        mHandle.setBackground(drawable);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSectionIndicator(n.a.a.g.a sectionIndicator) {
        this.sectionIndicator = sectionIndicator;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only makes the calculator; the library's onLayout also moves the handle to the list's
        // current scroll progress on every layout.
        if (getScrollProgressCalculator() == null) a();
    }

    @SuppressWarnings("unchecked")
    private boolean onBarTouch(MotionEvent event) {
        n.a.a.f.c.d calculator = getScrollProgressCalculator();
        if (calculator == null || recyclerView == null || recyclerView.getAdapter() == null) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (sectionIndicator != null) sectionIndicator.a(0f);
            return true;
        }
        float progress = calculator.calculateScrollProgress(event);
        int count = recyclerView.getAdapter().getItemCount();
        int position = Math.max(0, Math.min(count - 1, (int) (count * progress)));
        recyclerView.scrollToPosition(position);
        a(progress);
        if (sectionIndicator != null) {
            if (action == MotionEvent.ACTION_DOWN) sectionIndicator.a(1f);
            sectionIndicator.setProgress(progress);
            if (recyclerView.getAdapter() instanceof SectionIndexer) {
                SectionIndexer indexer = (SectionIndexer) recyclerView.getAdapter();
                Object[] sections = indexer.getSections();
                int section = indexer.getSectionForPosition(position);
                if (sections != null && section >= 0 && section < sections.length) sectionIndicator.setSection(sections[section]);
            }
        }
        return true;
    }
}
