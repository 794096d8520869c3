/*
 * A ViewPager whose swiping can be switched off, and which passes restored hierarchy state to
 * pages added after restoration.
 */
package com.allenex.syrefen.ui.common.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    private SparseArray<Parcelable> pendingState;
    private boolean swipeEnabled = true;

    public ViewPager(final Context context) {

        super(context);
    }

    public ViewPager(final Context context, final AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    protected void dispatchRestoreInstanceState(final SparseArray<Parcelable> container) {

        super.dispatchRestoreInstanceState(container);

        // The container is kept after restoration and never cleared, so each later page added
        // through this overload receives the same saved state.
        pendingState = container;
    }

    // Pages added after the state was restored receive the saved hierarchy state too.
    @Override
    public void addView(final View child, final int index) {

        super.addView(child, index);

        if (pendingState != null) {

            child.restoreHierarchyState(pendingState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {

        try {

            // When swiping is disabled, super is not called, so the pager neither intercepts nor
            // handles drags and touches go to its children.
            return swipeEnabled && super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException e) {

            return false;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {

        try {

            return swipeEnabled && super.onTouchEvent(ev);
        }
        catch (IllegalArgumentException e) {

            return false;
        }
    }

    /**
     * The change applies from the next touch event, because both touch handlers read the flag on
     * every call.
     */
    public void setSwipeEnabled(final boolean enabled) {

        swipeEnabled = enabled;
    }
}
