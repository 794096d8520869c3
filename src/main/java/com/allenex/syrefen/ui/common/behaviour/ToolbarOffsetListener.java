/*
 * Moves a title view vertically as an AppBarLayout scrolls, so the title rides the edge of the
 * content below the bar. Once the bar is fully collapsed, the title is reset to no translation.
 */
package com.allenex.syrefen.ui.common.behaviour;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private final Toolbar toolbar;
    private final View titleView;
    private final View contentView;

    public ToolbarOffsetListener(final Toolbar toolbar, final View titleView, final View contentView) {
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.contentView = contentView;
    }

    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, int verticalOffset) {
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            titleView.setTranslationY(0);
        } else {
            // verticalOffset is zero or negative. For example, content top 300, title height 40,
            // toolbar height 56 and offset -100 give 300 + 20 + 28 - 100 = 248.
            final float shift = contentView.getTop() + titleView.getHeight() / 2f + toolbar.getHeight() / 2f + verticalOffset;

            // A negative shift is clamped to zero, and the reset is skipped when the translation
            // is already zero or less.
            if (shift >= 0) {
                titleView.setTranslationY(shift);
            } else if (titleView.getTranslationY() > 0) {
                titleView.setTranslationY(0);
            }
        }
    }
}
