/*
 * Lets a CoordinatorLayout app bar be switched off so it stops reacting to scrolling. While it is
 * off, the bar refuses drags on itself and declines to start nested scrolls. While it is on, it
 * defers to the Material behavior. After each nested pre-scroll and scroll step, it also ends a
 * non-touch (fling) nested scroll once the bar is fully expanded or fully collapsed. The enabled
 * flag is shared by the drag callback and onStartNestedScroll. The static setEnabled reaches that
 * flag through the view's layout params.
 */
package com.allenex.syrefen.ui.common.behaviour;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.core.view.ViewCompat;

@Keep
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {
    /**
     * Defaults to on. It is read only when a drag or nested scroll begins, so changing it does not
     * interrupt a gesture already running.
     */
    private boolean enabled = true;

    {
        // Installed in an instance initializer so that every constructor gets it; without it,
        // touching the bar itself could still drag it while disabled.
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return enabled;
            }
        });
    }

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Stops a non-touch (type 1) nested scroll once the bar has reached either end
    private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target,
                                          int type) {
        if (type == 1) {
            // The offset is 0 when the bar is fully expanded and -totalScrollRange when fully
            // collapsed. For example, with a range of 200, an offset of -200 and dy 30 still
            // pushing toward collapse, the fling is stopped.
            final int currOffset = getTopAndBottomOffset();
            final int totalScrollRange = child.getTotalScrollRange();

            if ((dy < 0 && currOffset == 0)
                    || (dy > 0 && currOffset == -totalScrollRange)) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Does nothing if the bar is not laid out in a CoordinatorLayout or carries a behavior of
     * another class.
     */
    public static void setEnabled(AppBarLayout view, boolean enabled) {
        if (view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) view.getLayoutParams();

            if (lp.getBehavior() instanceof AppBarLayoutBehavior) {
                ((AppBarLayoutBehavior)lp.getBehavior()).setEnabled(enabled);
            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                  View target, int dx, int dy, int[] consumed, int type) {

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Runs after super, so the offset it reads already includes what super consumed in this
        // step.
        stopNestedScrollIfNeeded(dy, child, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {

        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, type);
        // Uses only the distance the scrolling child could not use, such as a fling continuing
        // after a list reaches its top.
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {

        // Short-circuits when disabled: super is never asked, false is returned, and the bar gets
        // no nested scroll events for that gesture.
        return enabled && super.onStartNestedScroll(parent, child, directTargetChild, target,
                nestedScrollAxes, type);
    }
}
