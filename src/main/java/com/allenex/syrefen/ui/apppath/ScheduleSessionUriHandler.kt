/*
 * Recognises syrefen schedule links that carry a location or tag id and navigates to the sessions
 * list for them. canHandle filters the link. handle parses the id, reads the current event id from
 * the injected EventsManager, and sets a SessionsKey on the Flow for the context on the main
 * thread. Nothing runs until the returned Completable is subscribed.
 */
package com.allenex.syrefen.ui.apppath

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.allenex.syrefen.schedule.ui.list.Sessions
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.ui.sessions.SessionsKey
import flow.Flow
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

class ScheduleSessionUriHandler(private val context: Context) : BaseUriHandler(), KoinComponent {
    private val events: EventsManager by inject()

    override fun canHandle(uri: Uri): Boolean {
        return super.canHandle(uri) && uri.pathSegments?.last() == "schedule" &&
                (uri.getQueryParameter("location") != null || uri.getQueryParameter("tag") != null)
    }

    override fun handle(uri: Uri, args: Bundle?): Completable {
        return Single.just(uri)
                .map {
                    // When both parameters are present, location wins: ?location=5&tag=7 yields 5
                    // to LOCATION. A non-numeric id makes toLong throw, and the map turns that
                    // into an error of the Completable.
                    it.getQueryParameter("location")?.let {
                        it.toLong() to Sessions.Type.LOCATION
                    } ?: it.getQueryParameter("tag")?.let {
                        it.toLong() to Sessions.Type.TAG
                    } ?: throw IllegalArgumentException("Uri $uri parameters are not supported")
                }
                .flatMapCompletable { (entityId, type) ->
                    events.open().map { it.id }.flatMapCompletable { eventId ->
                        Completable.fromAction {
                            Flow.get(context).set(SessionsKey(eventId, entityId, type))
                        }.subscribeOn(AndroidSchedulers.mainThread())
                    }
                }
    }

    private companion object
}
