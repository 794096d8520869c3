/*
 * Turns a TintInfo into a PorterDuffColorFilter for a given drawable state and sets it on a
 * drawable. It also maps tint-mode attribute ints to Porter-Duff modes. Filters are kept in a
 * six-entry LRU cache keyed by color and mode, so repeated state changes that resolve to the same
 * color reuse one filter object.
 */
package com.allenex.syrefen.ui.common.widget.compat;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.widget.DrawableUtils;

final class TintUtils
{
    private static final Mode DEFAULT_MODE = Mode.SRC_IN;

    private static final ColorFilterCache colorFilterCache = new ColorFilterCache(6);

    static void applyTint(Drawable drawable, TintInfo tint, int[] state)
    {
        if (DrawableUtils.canSafelyMutateDrawable(drawable) && drawable.mutate() != drawable)
        {
            return;
        }

        // Only a list falls back to SRC_IN. Only a mode gives a null filter from createTintFilter,
        // which clears the drawable's filter.
        if (tint.hasTintList || tint.hasTintMode)
        {
            drawable.setColorFilter(createTintFilter(
                    tint.hasTintList ? tint.tintList : null,
                    tint.hasTintMode ? tint.tintMode : DEFAULT_MODE,
                    state));
        }
        else
        {
            drawable.clearColorFilter();
        }

        // On API 23 and below the drawable is explicitly invalidated so the new filter is drawn.
        if (Build.VERSION.SDK_INT <= 23)
        {
            drawable.invalidateSelf();
        }
    }

    static Mode parseTintMode(int value, Mode defaultMode)
    {
        switch (value)
        {
            case 3 :
                return Mode.SRC_OVER;
            case 5 :
                return Mode.SRC_IN;
            case 9 :
                return Mode.SRC_ATOP;
            case 14 :
                return Mode.MULTIPLY;
            case 15 :
                return Mode.SCREEN;
            case 16 :
                return Mode.ADD;
            // Any value not listed, such as 4, returns defaultMode.
            default:
                return defaultMode;
        }
    }

    private static PorterDuffColorFilter createTintFilter(ColorStateList tint, Mode tintMode,
                                                          final int[] state)
    {
        if (tint == null || tintMode == null)
        {
            return null;
        }
        // Uses the list's color for the current state, or transparent when nothing matches.
        return getTintFilter(tint.getColorForState(state, Color.TRANSPARENT), tintMode);
    }

    private static PorterDuffColorFilter getTintFilter(int color, Mode tintMode)
    {
        PorterDuffColorFilter filter = colorFilterCache.get(color, tintMode);
        if (filter == null)
        {
            filter = new PorterDuffColorFilter(color, tintMode);
            colorFilterCache.put(color, tintMode, filter);
        }
        return filter;
    }

    private static class ColorFilterCache extends androidx.collection.LruCache<Integer, PorterDuffColorFilter>
    {
        private static int computeHash(int color, Mode mode)
        {
            // Folds color and mode into one key. Color 0 gives (0 + 31) * 31 = 961, plus the
            // mode's hash.
            return (color + 31) * 31 + mode.hashCode();
        }

        PorterDuffColorFilter get(int color, Mode tintMode)
        {
            return get(computeHash(color, tintMode));
        }

        private ColorFilterCache(int maxSize)
        {
            super(maxSize);
        }

        PorterDuffColorFilter put(int color, Mode tintMode, PorterDuffColorFilter value)
        {
            return put(computeHash(color, tintMode), value);
        }
    }
}
