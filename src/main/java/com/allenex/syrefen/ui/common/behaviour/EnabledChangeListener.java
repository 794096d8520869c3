/*
 * Callback reporting an app bar's new enabled state.
 */
package com.allenex.syrefen.ui.common.behaviour;

import com.google.android.material.appbar.AppBarLayout;

public interface EnabledChangeListener {
    void onEnabledChanged(final AppBarLayout appBarLayout, boolean enabled);
}
