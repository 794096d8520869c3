/*
 * A FrameLayout that can clip itself to rounded corners and can pass window insets on to every
 * child. The insets listener is registered only while the view is attached. It records the latest
 * insets, forwards them to each child when dispatchWindowInsets is set, and then applies default
 * inset handling to the frame itself. Children added later are handed the recorded insets right
 * away, so late additions are laid out like earlier ones.
 */
package com.allenex.syrefen.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.allenex.syrefen.ui.attributes.StyleableIds;

public class FrameLayout extends android.widget.FrameLayout {

    private final androidx.core.view.OnApplyWindowInsetsListener insetsListener;

    @ViewDebug.ExportedProperty(category = "layout")
    private final boolean dispatchInsets;

    private WindowInsetsCompat lastInsets;

    public FrameLayout(final Context context) {

        this(context, null);
    }

    public FrameLayout(final Context context, final AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public FrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);

        final TypedArray style = context.obtainStyledAttributes(attrs, StyleableIds.FrameLayout, defStyle, 0);

        dispatchInsets = style.getBoolean(StyleableIds.FrameLayout_dispatchWindowInsets, false);

        // The radius is read once. The outline uses the view's current width and height each time
        // it is queried, so it follows size changes.
        final float radius = style.getDimensionPixelSize(StyleableIds.FrameLayout_cornerRadius, 0);

        if (radius > 0) {

            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(final View view, final Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });

            // Clipping to the outline also clips children to the rounded rectangle, not only the
            // background.
            setClipToOutline(true);
        }

        style.recycle();

        insetsListener = createInsetsListener();
    }

    private androidx.core.view.OnApplyWindowInsetsListener createInsetsListener() {

        return (view, insets) -> {

            // The insets are stored before dispatch so that addView can replay them to children
            // added afterwards.
            lastInsets = insets;

            final WindowInsetsCompat insetsCompat = new WindowInsetsCompat(insets);

            if (dispatchInsets) {

                final int count = getChildCount();

                for (int i = 0; i < count; i++) {

                    // Each child receives the full, unconsumed insets, independently of its
                    // siblings.
                    ViewCompat.dispatchApplyWindowInsets(getChildAt(i), insetsCompat);
                }
            }

            return ViewCompat.onApplyWindowInsets(view, lastInsets);
        };
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {

        super.addView(child, index, params);

        // Replay happens only when forwarding is enabled and at least one inset pass has arrived.
        // lastInsets is kept across detach, so a reattached frame replays the older value until
        // new insets come in.
        if (dispatchInsets && lastInsets != null) {

            ViewCompat.dispatchApplyWindowInsets(child, lastInsets);
        }
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        ViewCompat.setOnApplyWindowInsetsListener(this, insetsListener);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // Removing the listener on detach means a detached frame ignores inset passes until
        // onAttachedToWindow registers it again.
        ViewCompat.setOnApplyWindowInsetsListener(this, (androidx.core.view.OnApplyWindowInsetsListener) null);
    }
}
