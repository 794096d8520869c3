/*
 * Keeps the device's notification tags as a set that is stored in the preferences under one key
 * and mirrored in a relay. Every change goes through update, which writes the preferences first
 * and then emits. Observers therefore get the current set when they subscribe, and then each later
 * change.
 */
package com.allenex.syrefen.services.notifications

import com.allenex.syrefen.services.app.PreferenceStore
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * The tags the device is registered with on the notification hub, kept in the preferences; observeTags
 * gives the current set and every change.
 */
class NotificationsPresenterImpl(private val preferences: PreferenceStore) : TagStore {

    private val relay = BehaviorRelay.createDefault<Collection<NotificationTag>>(
            preferences.getStringSet(KEY).map { NotificationTag(it) }.toSet())

    override val tags: Collection<NotificationTag>
        get() = relay.value.orEmpty()

    /**
     * An equal set is not emitted again; adding a tag that is already present, for example,
     * reaches no observer.
     */
    override fun observeTags(): Observable<Collection<NotificationTag>> = relay.distinctUntilChanged()

    override fun addTag(tag: NotificationTag) = update { it + tag }

    override fun removeTag(tag: NotificationTag) = update { it - tag }

    override fun addAll(tags: Collection<NotificationTag>) = update { it + tags }

    override fun replaceTagsMatching(exp: String, tag: NotificationTag) {
        val regex = Regex(exp)
        // Regex.matches needs a whole-name match. With exp "city_.*", tags {city_1, lang} and tag
        // city_2, the result is {lang, city_2}.
        update { current -> current.filterNot { regex.matches(it.name) }.toSet() + tag }
    }

    /**
     * Serialized, so two changes can't both read the same old set and lose one of them.
     */
    @Synchronized
    private fun update(change: (Set<NotificationTag>) -> Set<NotificationTag>) {
        val tags = change(tags.toSet())
        preferences.putStringSet(KEY, tags.map { it.name }.toSet())
        relay.accept(tags)
    }

    private companion object {
        const val KEY = "notifications.tags"
    }
}
