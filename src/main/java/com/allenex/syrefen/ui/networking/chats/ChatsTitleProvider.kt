/*
 * Supplies the chats tab title from the current event. Every event from EventsManager is switched
 * to its component list, and the first ChatsComponent in that list is passed on. Its name becomes
 * the title, or the chats_title string when the name is null.
 */
package com.allenex.syrefen.ui.networking.chats

import android.content.Context
import com.syrefen.pager.PagerTab
import com.allenex.syrefen.services.event.ChatsComponent
import com.allenex.syrefen.services.event.Event2
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.services.event.ComponentListMapper
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function
import ru.dumpkazan.R

class ChatsTitleProvider(
        private val context: Context,
        private val events: EventsManager
) : PagerTab.TitleSource {

    override fun value(): Observable<CharSequence> {
        return events.event()
                .compose(ChatComponentTransformer())
                .map { it.name ?: context.getString(R.string.chats_title) }
    }

    // Emits the event's chats component, if it has one
    private class ChatComponentTransformer : ObservableTransformer<Event2, ChatsComponent> {
        override fun apply(source: Observable<Event2>): ObservableSource<ChatsComponent> {
            // switchMap drops the previous event's component list as soon as a new event arrives.
            return source
                    .switchMap(ComponentListMapper)
                    .flatMapMaybe {
                        val chatComponent = it.find { it is ChatsComponent }
                        // A list without a ChatsComponent emits nothing, so no title is produced
                        // for it.
                        if (chatComponent != null) Maybe.just(chatComponent) else Maybe.empty()
                    }
                    .map(IdentityMapper)
        }

        private object IdentityMapper : Function<EventComponent<*>, ChatsComponent> {
            /**
             * The cast holds because only elements matched by the ChatsComponent check reach this
             * step.
             */
            override fun apply(it: EventComponent<*>): ChatsComponent = it as ChatsComponent
        }
    }
}
