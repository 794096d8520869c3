/*
 * Re-exports the shared widgets' styleables. Each int[] is passed to obtainStyledAttributes, and
 * each int next to it is the index of one attribute in that array. An array and its indexes belong
 * together, so an index must be used only with a TypedArray obtained from its own array.
 */
package com.allenex.syrefen.ui.attributes;

import ru.dumpkazan.R;

/** The styleables of the shared widgets (declared in res/values/common.xml). */
public final class StyleableIds {
    public static final int[] DotsView = R.styleable.DotsView;
    public static final int DotsView_dot = R.styleable.DotsView_dot;
    public static final int[] EditText = R.styleable.EditText;
    public static final int EditText_selectionEnabled = R.styleable.EditText_selectionEnabled;
    public static final int[] FastScrollerHandle = R.styleable.FastScrollerHandle;
    public static final int FastScrollerHandle_drawableGravity = R.styleable.FastScrollerHandle_drawableGravity;
    public static final int FastScrollerHandle_drawableHeight = R.styleable.FastScrollerHandle_drawableHeight;
    public static final int FastScrollerHandle_drawablePadding = R.styleable.FastScrollerHandle_drawablePadding;
    public static final int FastScrollerHandle_drawableWidth = R.styleable.FastScrollerHandle_drawableWidth;
    public static final int[] FastScrollerIndicator = R.styleable.FastScrollerIndicator;
    public static final int FastScrollerIndicator_verticalMargin = R.styleable.FastScrollerIndicator_verticalMargin;
    public static final int[] FastScrollerView = R.styleable.FastScrollerView;
    public static final int FastScrollerView_tint = R.styleable.FastScrollerView_tint;
    /**
     * FrameLayout, ImageView, TextView and EditText here are the widgets' own styleables, not the
     * platform classes of those names.
     */
    public static final int[] FrameLayout = R.styleable.FrameLayout;
    public static final int FrameLayout_cornerRadius = R.styleable.FrameLayout_cornerRadius;
    public static final int FrameLayout_dispatchWindowInsets = R.styleable.FrameLayout_dispatchWindowInsets;
    public static final int[] ImageView = R.styleable.ImageView;
    public static final int ImageView_cornerRadius = R.styleable.ImageView_cornerRadius;
    public static final int[] ProgressButton = R.styleable.ProgressButton;
    /**
     * These indexes read the platform's android:text and android:textColor from the same
     * TypedArray as the custom attributes.
     */
    public static final int ProgressButton_android_text = R.styleable.ProgressButton_android_text;
    public static final int ProgressButton_android_textColor = R.styleable.ProgressButton_android_textColor;
    public static final int ProgressButton_hasProgress = R.styleable.ProgressButton_hasProgress;
    public static final int ProgressButton_progressText = R.styleable.ProgressButton_progressText;
    public static final int ProgressButton_tint = R.styleable.ProgressButton_tint;
    public static final int[] TextView = R.styleable.TextView;
    public static final int TextView_scrollEnabled = R.styleable.TextView_scrollEnabled;
    /** Named CommonToolbar in the resources: appcompat already declares a Toolbar styleable. */
    public static final int[] Toolbar = R.styleable.CommonToolbar;
    /**
     * An index into the CommonToolbar array, which is re-exported as Toolbar above.
     */
    public static final int Toolbar_defaultNavigationEnabled = R.styleable.CommonToolbar_defaultNavigationEnabled;

    private StyleableIds() {
    }
}
