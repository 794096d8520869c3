/*
 * Draws a horizontal row of equally spaced slots, painting one drawable in each slot whose flag is
 * true and leaving false slots empty. onMeasure sizes the drawable to a square as tall as the
 * view, and onDraw reads that size back from the drawable's bounds, so drawing depends on a
 * measure pass having run first. setDots replaces the flags and requests a redraw. In the layout
 * editor, six visible dots are shown as a preview.
 */
package com.allenex.syrefen.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import com.allenex.syrefen.ui.attributes.StyleableIds;

@Keep
public final class DotsView extends View {

    private boolean[] dots = new boolean[0];

    private final Drawable dotDrawable;

    public DotsView(final Context context) {

        this(context, null);
    }

    public DotsView(final Context context, final AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public DotsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        final TypedArray style = getContext().obtainStyledAttributes(attrs, StyleableIds.DotsView, defStyleAttr, 0);

        dotDrawable = style.getDrawable(StyleableIds.DotsView_dot);

        style.recycle();

        if (isInEditMode()) {

            final boolean[] value = new boolean[6];

            for (int i = 0; i < value.length; i++) {

                value[i] = true;
            }

            dots = value;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        super.onDraw(canvas);

        // Fewer than two flags draws nothing, so an empty array or a single dot leaves the view
        // blank.
        if (dots.length < 2) {

            return;
        }

        // The right edge of the bounds equals the measured height that onMeasure set, so this is
        // the dot's side length.
        final int dotSize = dotDrawable.getBounds().right;
        // The leftover width is split evenly among the dots. For example, width 300 with five 20
        // px dots gives (300 - 100) / 5 = 40. The first dot starts at 20, and each later dot is 60
        // further on.
        final int space = (getMeasuredWidth() - dotSize * dots.length) / dots.length;

        canvas.save();

        canvas.translate(space / 2, 0);

        for (final boolean visible : dots) {

            if (visible) {

                dotDrawable.draw(canvas);
            }

            canvas.translate(dotSize + space, 0);
        }

        canvas.restore();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int height = getMeasuredHeight();

        dotDrawable.setBounds(0, 0, height, height);
    }

    public void setDots(final boolean[] dots) {

        this.dots = dots;

        invalidate();
    }
}
