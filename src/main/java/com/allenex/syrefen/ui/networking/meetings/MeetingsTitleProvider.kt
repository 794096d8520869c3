/*
 * Supplies the meetings tab title from the current event's meetings component. For each event,
 * switchMap moves to that event's component list, so lists from an older event are ignored once a
 * newer event arrives. Events whose list holds no MeetingsComponent emit no title.
 */
package com.allenex.syrefen.ui.networking.meetings

import android.content.Context
import com.syrefen.pager.PagerTab
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.EventsFunctions
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.services.event.MeetingsComponent
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function
import ru.dumpkazan.R

class MeetingsTitleProvider(private val context: Context, private val events: EventsManager) : PagerTab.TitleSource {

    /**
     * Only reached after the is-check in flatMapMaybe has picked a MeetingsComponent, so this cast
     * cannot fail there.
     */
    private object ComponentIdentity : Function<EventComponent<*>, MeetingsComponent> {

        override fun apply(t: EventComponent<*>) = t as MeetingsComponent
    }

    // The meetings component's name is the title; without one the default title is used.
    override fun value(): Observable<CharSequence> = events
            .event()
            .compose<MeetingsComponent> { source ->
                source.switchMap(EventsFunctions.componentsOf)
                        .flatMapMaybe { components ->
                            val component = components
                                    .firstOrNull { c -> c is MeetingsComponent }

                            // Maybe.empty skips lists without a meetings component instead of
                            // emitting null, which RxJava 2 streams cannot carry.
                            if (component != null) Maybe.just(component) else Maybe.empty()
                        }
                        .map(ComponentIdentity)
            }
            .map { it.name ?: context.getString(R.string.meetings_title) }
}
