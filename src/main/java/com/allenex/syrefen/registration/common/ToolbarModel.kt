package com.allenex.syrefen.registration.common

import io.reactivex.Single

/**

This model returns state for toolbars.
 */
interface ToolbarModel {
    /**
     * Every emitted state is applied in full to the bound view.
     */
    fun state(): Single<ToolbarState>
}
