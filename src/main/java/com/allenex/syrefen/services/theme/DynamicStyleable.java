/*
 * Re-exports the DynamicStyle styleable for the theme package. It holds the attribute array and
 * the index of each attribute within that array; the two are used together when a view's layout
 * attributes are read.
 */
package com.allenex.syrefen.services.theme;

import ru.dumpkazan.R;

/**
 * The dynamic style attributes a view declares in its layout (declare-styleable DynamicStyle).
 */
final class DynamicStyleable {

    /**
     * Passed to obtainStyledAttributes, which returns a TypedArray in this array's order. The
     * field refers to the same array and does not copy it, so it must not be modified.
     */
    static final int[] DynamicStyle = R.styleable.DynamicStyle;

    /**
     * Each constant is an index into the TypedArray obtained with DynamicStyle, not an attribute
     * id. Using it with a TypedArray from another styleable reads the wrong attribute.
     */
    static final int DynamicStyle_dynamicBackground = R.styleable.DynamicStyle_dynamicBackground;
    static final int DynamicStyle_dynamicBackgroundTint = R.styleable.DynamicStyle_dynamicBackgroundTint;
    static final int DynamicStyle_dynamicBackgroundTintTransformer = R.styleable.DynamicStyle_dynamicBackgroundTintTransformer;
    static final int DynamicStyle_dynamicBackgroundTransformer = R.styleable.DynamicStyle_dynamicBackgroundTransformer;
    static final int DynamicStyle_dynamicCompoundDrawableTint = R.styleable.DynamicStyle_dynamicCompoundDrawableTint;
    static final int DynamicStyle_dynamicCompoundDrawableTintTransformer = R.styleable.DynamicStyle_dynamicCompoundDrawableTintTransformer;
    static final int DynamicStyle_dynamicImageTint = R.styleable.DynamicStyle_dynamicImageTint;
    static final int DynamicStyle_dynamicImageTintTransformer = R.styleable.DynamicStyle_dynamicImageTintTransformer;
    static final int DynamicStyle_dynamicProgressBarTint = R.styleable.DynamicStyle_dynamicProgressBarTint;
    static final int DynamicStyle_dynamicSwitchTint = R.styleable.DynamicStyle_dynamicSwitchTint;
    static final int DynamicStyle_dynamicTabIndicatorColor = R.styleable.DynamicStyle_dynamicTabIndicatorColor;
    static final int DynamicStyle_dynamicTextColor = R.styleable.DynamicStyle_dynamicTextColor;
    static final int DynamicStyle_dynamicTextColorHint = R.styleable.DynamicStyle_dynamicTextColorHint;
    static final int DynamicStyle_dynamicTextColorTransformer = R.styleable.DynamicStyle_dynamicTextColorTransformer;
    static final int DynamicStyle_dynamicTint = R.styleable.DynamicStyle_dynamicTint;

    /**
     * No instances; the class only carries constants.
     */
    private DynamicStyleable() { }
}
