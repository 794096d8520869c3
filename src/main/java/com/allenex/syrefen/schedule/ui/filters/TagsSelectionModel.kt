/*
 * Keeps the set of tag ids picked on a filter screen for one event and turns the event's tags into
 * adapter rows. items() combines the event's tags, the in-memory selection relay and the
 * countFavorites result, so each toggle made through selectItem re-emits the whole list with a
 * header row first. load() seeds the relay from the stored selection, or from every tag id of the
 * event when nothing is stored. confirm() writes the relay back, clear() deletes the stored links
 * and dispose() cancels pending loads.
 */
package com.allenex.syrefen.schedule.ui.filters

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.content.ContextCompat
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.Tag2
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.data.ScheduleState
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.schedule.data.ScheduleRecordDao
import com.minyushov.adapter.AdapterItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class TagsSelectionModel(
    private val context: Context,
    private val eventId: Long,
    private val canSkip: Boolean
) : TagsModel, KoinComponent {

    private val tags by inject<ScheduleRecordDao>()
    private val sessions by inject<SessionDao>()
    private val preferences by inject<ScheduleState>()

    /**
     * Starts empty so combineLatest in items() can emit before load() answers; being a
     * BehaviorRelay, it replays the latest selection to each new subscriber.
     */
    private val selectedTagIds = BehaviorRelay.createDefault<Collection<Long>>(emptyList())
    private val disposables = CompositeDisposable()

    override fun canSkip() = Single.just(canSkip)

    @SuppressLint("CheckResult")
    override fun items(): Observable<List<AdapterItem>> = Observable
        .combineLatest(
            tags.getSessionSpeakers(eventId),
            selectedTagIds,
            sessions.countFavorites(eventId),
            Function3<List<Tag2>, Collection<Long>, Long, List<TagItem>> { tags, selectedIds, countOfSessionsWithoutTags ->
                tags
                    // -1 marks the pseudo-tag for sessions without any tag
                    .filterNot { it.serverId == -1L && countOfSessionsWithoutTags <= 0 }
                    .map { tag ->
                        when (tag.serverId) {
                            -1L -> {

                                // The -1 row takes its label and grey color from resources rather
                                // than from the tag record, and it is dropped above when the count
                                // is zero or less.
                                val name = context.resources.getString(R.string.schedule_filters_empty)
                                val color = Color(ContextCompat.getColor(context, R.color.pale_grey))
                                // Selection is matched by serverId, so the -1 row toggles like any
                                // other tag.
                                selectedIds.contains(tag.serverId).let {
                                    tag.toSelectionEmptyItem(name, color, it)
                                }
                            }
                            else -> {

                                tag.toSelectionItem(selectedIds.contains(tag.serverId))
                            }
                        }

                    }
            }
        )
        .map(WithAllItemMapper)

    override fun selectItem(item: TagItem) {
        // Each toggle pushes a new collection into the relay, which makes items() and
        // selectedCount() emit again.
        if (item.isSelected) {

            selectedTagIds.accept(selectedTagIds.value.orEmpty().filterNot { it == item.id })
        } else {

            // Appending builds a new list; the relay's current value is never changed in place.
            selectedTagIds.accept(selectedTagIds.value.orEmpty() + item.id)
        }
    }

    /**
     * Stores whatever the relay holds at call time, which is an empty collection if nothing was
     * picked.
     */
    override fun confirm() = tags.linkSpeakers(eventId, selectedTagIds.value.orEmpty())

    /**
     * The preference state is cleared only after the stored links are deleted without error.
     */
    override fun clear() = tags
        .deleteSpeaker(eventId)
        .andThen(Completable.fromAction { preferences.clearCurrent(eventId) })

    /**
     * Counts the relay's contents; after a union in load() an id appears only once, so stored [1,
     * 3] merged with a toggled {3} counts 2.
     */
    override fun selectedCount() = selectedTagIds.map { it.count() }

    @Suppress("CheckResult")
    override fun load() {

        // Reads only the first stored emission; the union keeps toggles made before the query
        // returns, so current {3} with stored [1, 3] becomes {3, 1}.
        tags
            .getSpeakers(eventId)
            .map(SelectedTagIdsMapper)
            .firstOrError()
            // Joined with what is already chosen, on the main thread as the merge below and the
            // user's toggles: the two queries emit on io threads, and either may land first.
            .observeOn(AndroidSchedulers.mainThread())
            .map { stored -> selectedTagIds.value.orEmpty().union(stored) }
            .subscribe(selectedTagIds)
            .let {
                // Both load subscriptions go into one container, so dispose() cancels whichever
                // has not finished.
                disposables.add(it)
            }

        // merges all tag ids of the event into the current selection when none is stored
        tags
            .getSessionSpeakers(eventId)
            .map(TagIdsMapper)
            .firstOrError()
            .zipWith(
                tags.getSpeakers(eventId).firstOrError(),
                BiFunction<List<Long>, List<Tag2>, List<Long>> { tagIds, stored ->
                    if (stored.isEmpty()) tagIds else emptyList()
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .map { tagIds -> selectedTagIds.value.orEmpty().union(tagIds) }
            .subscribe(selectedTagIds)
            .let {
                disposables.add(it)
            }
    }

    override fun dispose() = disposables.clear()

    /**
     * Includes the -1 pseudo-tag whenever the query returns it, so the default of selecting every
     * tag selects it too.
     */
    private object TagIdsMapper : Function<List<Tag2>, List<Long>> {

        override fun apply(tags: List<Tag2>): List<Long> {

            return tags.map { tag -> tag.serverId }
        }
    }

    private object SelectedTagIdsMapper : Function<List<Tag2>, List<Long>> {

        override fun apply(selectedTags: List<Tag2>): List<Long> {

            return selectedTags.map { tag -> tag.serverId }
        }
    }

    private object WithAllItemMapper : Function<List<TagItem>, List<AdapterItem>> {

        override fun apply(tags: List<TagItem>): List<AdapterItem> {

            return arrayListOf<AdapterItem>().apply {

                // The header is always the first row, so the adapter list is never empty even when
                // the event has no tags.
                add(FiltersHeaderModule.HeaderItem)
                addAll(tags)
            }
        }
    }
}
