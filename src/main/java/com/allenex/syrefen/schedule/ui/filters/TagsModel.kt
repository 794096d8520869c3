/*
 * Data side of the tag screen: it offers row and selected-count streams, a skip flag, selection
 * toggling, and confirm and clear. The presenter calls load before subscribing and dispose on
 * detach.
 */
package com.allenex.syrefen.schedule.ui.filters

import com.minyushov.adapter.AdapterItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface TagsModel {
    fun items(): Observable<List<AdapterItem>>

    fun canSkip(): Single<Boolean>

    fun load()

    fun selectItem(item: TagItem)

    fun confirm(): Completable

    fun clear(): Completable

    fun selectedCount(): Observable<Int>

    fun dispose()
}
