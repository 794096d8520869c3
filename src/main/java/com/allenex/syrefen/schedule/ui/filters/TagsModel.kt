package com.allenex.syrefen.schedule.ui.filters

import com.minyushov.adapter.f_2
import io.reactivex.Completable
import io.reactivex.n_2
import io.reactivex.u

/**
 * Tag selection state behind the filter screen. The presenter subscribes to its streams.
 */
interface TagsModel {
    fun items(): n_2<List<f_2>>

    fun canSkip(): u<Boolean>

    fun load()

    fun selectItem(item: TagItem)

    fun confirm(): Completable

    fun clear(): Completable

    fun selectedCount(): n_2<Int>

    fun dispose()
}
