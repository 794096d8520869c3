package com.allenex.syrefen.profile.ui.hide

import io.reactivex.Completable

internal interface HideProfileSource {

    /**
     * Changes user presence status.
     */
    fun hide(): Completable

    /**
     * Records analytics once hiding has completed.
     */
    fun trackHide()
}
