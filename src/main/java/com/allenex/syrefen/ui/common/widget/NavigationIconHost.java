/*
 * Exposes a navigation icon drawable and declares badge callbacks for binding, unbinding and
 * attaching a badge.
 */
package com.allenex.syrefen.ui.common.widget;

import android.graphics.drawable.Drawable;

public interface NavigationIconHost
{
    Drawable getNavigationIcon();

    interface BadgeCallbacks
    {
        void bind();

        void unbind();

        void setBadge(Drawable icon);
    }
}
