/*
 * Lists, for each dynamic theme attribute, the flag values the applier tests when it restyles a
 * view, keyed by attribute id. Each table sets both which bits of a view's attribute value are
 * looked at and the order in which they are tried, lowest first. Bits missing from a table are
 * ignored.
 */
package com.allenex.syrefen.services.theme;

import android.util.SparseArray;

final class DynamicStyleMasks {

    /**
     * The leading 0 passes the subset test for any value, but no provider is registered for 0, so
     * it never styles anything.
     */
    private static final int[] backgroundMasks = {0, 1, 2, 4, 8};

    private static final int[] textColorMasks = {0, 1, 2, 4, 8};

    /**
     * Only bit 1 counts for hints, so a hint value of 2 has no effect.
     */
    private static final int[] textColorHintMasks = {0, 1};

    private static final int[] imageTintMasks = {0, 1, 2, 4};

    private static final int[] backgroundTintMasks = {0, 1, 2, 4};

    private static final int[] compoundDrawableTintMasks = {0, 1, 2, 4};

    private static final int[] progressBarTintMasks = {0, 1, 2, 4};

    private static final int[] switchTintMasks = {0, 1, 2};

    private static final int[] tabIndicatorColorMasks = {0, 1, 2};

    private static final int[] tintMasks = {0, 1, 2, 4};

    /**
     * Keys are ThemeAttributes ids, the same keys the applier uses for its transformer and
     * provider tables.
     */
    static final SparseArray<int[]> masksByAttribute = new SparseArray<>();

    static {
        masksByAttribute.put(ThemeAttributes.dynamicBackground,           backgroundMasks);
        masksByAttribute.put(ThemeAttributes.dynamicTextColor,            textColorMasks);
        masksByAttribute.put(ThemeAttributes.dynamicTextColorHint,        textColorHintMasks);
        masksByAttribute.put(ThemeAttributes.dynamicImageTint,            imageTintMasks);
        masksByAttribute.put(ThemeAttributes.dynamicBackgroundTint,       backgroundTintMasks);
        masksByAttribute.put(ThemeAttributes.dynamicCompoundDrawableTint, compoundDrawableTintMasks);
        masksByAttribute.put(ThemeAttributes.dynamicProgressBarTint,      progressBarTintMasks);
        masksByAttribute.put(ThemeAttributes.dynamicSwitchTint,           switchTintMasks);
        masksByAttribute.put(ThemeAttributes.dynamicTabIndicatorColor,    tabIndicatorColorMasks);
        masksByAttribute.put(ThemeAttributes.dynamicTint,                 tintMasks);
    }
}
