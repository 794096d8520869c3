/*
 * Turns an app link whose first path segment is "poll" into opening a React screen for that poll.
 * handle parses the poll id, takes the open event from EventsManager and reads the first value of
 * that event's settings. It converts that value to PollsSettings and adds the poll id to its
 * properties. It then sets a ReactKey built from those settings on the context's Flow on the main
 * thread. An error at any step ends the returned Completable.
 */
package com.allenex.syrefen.ui.apppath

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.polls.data.PollsSettings
import com.allenex.syrefen.polls.data.getPollsSettings
import com.allenex.syrefen.react.ReactConfig
import com.allenex.syrefen.services.event.Event2
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.ui.ReactKey
import flow.Flow
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import org.koin.core.KoinComponent
import org.koin.core.inject

class PollUriHandler(
    private val context: Context
) : BaseUriHandler(), KoinComponent {

    private val events: EventsManager by inject()

    override fun canHandle(uri: Uri): Boolean {
        return super.canHandle(uri) && uri.pathSegments?.firstOrNull() == "poll"
    }

    override fun handle(uri: Uri, bundle: Bundle?): Completable {
        return Single.just(uri)
            .map(PollIdParser)

            .flatMapCompletable { pollId ->
                events.open()
                    .flatMapSingle(PollEventMapper(pollId))
                    .flatMapCompletable { settings ->
                        Completable.fromAction {
                            Flow.get(context)
                                .set(
                                    ReactKey(
                                        settings.eventId,
                                        null,
                                        ReactConfig(
                                            title = bundle?.getString("title") ?: pollId.toString(),
                                            path = settings.path,
                                            contentType = settings.contentType,
                                            viewType = settings.reactViewType,
                                            properties = settings.properties
                                        )
                                    )
                                )
                        }.subscribeOn(AndroidSchedulers.mainThread())
                    }
            }
    }

    // The poll id is the path segment that follows "poll".
    private object PollIdParser : Function<Uri, Long> {

        override fun apply(it: Uri): Long {
            // For "poll/7" this gives 7; a missing or non-numeric segment throws inside map, which
            // fails the Completable.
            return it.pathSegments[1].toLong()
        }
    }

    private class PollEventMapper(
        private val pollId: Long
    ) : Function<Event2, SingleSource<PollsSettings>> {

        override fun apply(event: Event2): SingleSource<PollsSettings> {
            // firstOrError takes the first settings value and signals an error if the stream ends
            // without one.
            return event.settings()
                .firstOrError()

                .map(PollSettingsMapper(event))
                .map { settings ->
                    val properties = settings.properties.orEmpty()
                    // Existing properties are kept and a "pollId" entry is added, replacing any
                    // entry with the same key.
                    settings.copy(properties = properties + ("pollId" to pollId))
                }
        }
    }

    private class PollSettingsMapper(
        private val event: Event2
    ) : Function<EventSettings, PollsSettings> {

        override fun apply(it: EventSettings): PollsSettings {
            // If no polls settings come back, the !! throws, and map turns that into an error of
            // the Single.
            return it.getPollsSettings(event.id, "0.59.5")!!
        }
    }

    companion object
}
