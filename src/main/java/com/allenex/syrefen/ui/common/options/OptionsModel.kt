/*
 * The source an options presenter subscribes to for the current list of menu entries.
 */
package com.allenex.syrefen.ui.common.options

import io.reactivex.Observable

/** Where an options menu gets its entries. */
interface OptionsModel {
    fun observeOptions(): Observable<List<Option>>
}
