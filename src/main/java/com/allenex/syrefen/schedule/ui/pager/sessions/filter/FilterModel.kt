/*
 * Supplies two streams to the filter presenter: the selected tags and whether filtering is
 * enabled.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions.filter

import com.allenex.syrefen.schedule.ui.filters.TagItem
import io.reactivex.Observable

internal interface FilterModel {
    fun observeSelectedTags(): Observable<List<TagItem>>
    fun observeEnabled(): Observable<Boolean>
}
