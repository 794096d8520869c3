/*
 * Holds the current notification tags, streams them, and supports adding, removing and
 * pattern-based replacement of tags.
 */
package com.allenex.syrefen.services.notifications

import io.reactivex.Observable

interface TagStore {
    val tags: Collection<NotificationTag>

    fun observeTags(): Observable<Collection<NotificationTag>>

    fun addTag(tag: NotificationTag)

    fun removeTag(tag: NotificationTag)

    fun addAll(tags: Collection<NotificationTag>)

    fun replaceTagsMatching(exp: String, tag: NotificationTag)
}
