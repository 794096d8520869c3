/*
 * A frame that holds one child view, sized and aligned from style attributes, and sends background
 * calls to that child instead of to itself. This lets the visible handle be narrower than the
 * touch area, for example a thin bar centered or pinned to one side.
 */
package com.allenex.syrefen.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.allenex.syrefen.ui.attributes.StyleR;
import com.allenex.syrefen.ui.attributes.StyleableIds;

public final class FastScrollerHandle extends android.widget.FrameLayout {

    private final View handleView;

    public FastScrollerHandle(final Context context) {

        this(context, null);
    }

    public FastScrollerHandle(final Context context, final AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public FastScrollerHandle(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);

        // The Syrefen_FastScrollerHandle style resource supplies defaults when neither the
        // attributes nor the theme set a value.
        final TypedArray style = context.obtainStyledAttributes(
            attrs,
            StyleableIds.FastScrollerHandle,
            defStyle,
            StyleR.Syrefen_FastScrollerHandle
        );

        final int width = style.getDimensionPixelSize(StyleableIds.FastScrollerHandle_drawableWidth, 0);
        final int height = style.getDimensionPixelSize(StyleableIds.FastScrollerHandle_drawableHeight, 0);
        final int padding = style.getDimensionPixelOffset(StyleableIds.FastScrollerHandle_drawablePadding, 0);
        final int gravity = style.getInteger(StyleableIds.FastScrollerHandle_drawableGravity, 0);

        style.recycle();

        handleView = new View(context);

        // A missing or zero width or height makes the child fill the frame on that axis.
        final LayoutParams params = new LayoutParams(
            width > 0 ? width : LayoutParams.MATCH_PARENT,
            height > 0 ? height : LayoutParams.MATCH_PARENT,
            toGravity(gravity)
        );

        // Padding becomes a start margin for gravity 1 and an end margin for gravity 2; centered
        // gravity ignores it.
        if (padding > 0) {

            if (gravity == 1) {

                params.setMarginStart(padding);
            }
            else if (gravity == 2) {

                params.setMarginEnd(padding);
            }
        }

        handleView.setLayoutParams(params);

        addView(handleView);

        // The overrides below forward to the child, so super is called directly to clear the
        // frame's own background.
        super.setBackground(null);
    }

    @Override
    public void setBackgroundColor(final int color) {

        // The null check is needed because the View constructor can apply a background before
        // handleView is assigned.
        if (handleView != null) {

            handleView.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackground(final Drawable background) {

        if (handleView != null) {

            handleView.setBackground(background);
        }
    }

    /**
     * Attribute value 1 maps to START, 2 to END, and any other value, including the default 0, to
     * CENTER_HORIZONTAL.
     */
    private static int toGravity(final int gravity) {

        switch (gravity) {

            case 1: return Gravity.START;
            case 2: return Gravity.END;

            default: return Gravity.CENTER_HORIZONTAL;
        }
    }
}
